/*
 * Wraps a footer card view tree: bind checks that the card and its title exist under the given
 * root, then keeps the root, card and title in final fields for direct access. A missing child
 * stops bind with a NullPointerException naming it, so a FooterCardBinding never holds a null
 * view.
 */
package com.synevik.library;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class FooterCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HcOptRoundCardView footerCard;

  @NonNull
  public final AppCompatTextView footerTitle;

  private FooterCardBinding(@NonNull FrameLayout rootView, @NonNull HcOptRoundCardView footerCard,
      @NonNull AppCompatTextView footerTitle) {
    this.rootView = rootView;
    this.footerCard = footerCard;
    this.footerTitle = footerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view passed to bind, typed as FrameLayout.
    return rootView;
  }

  /**
   * Looks up each required child in order. id keeps the last one tried, so the exception names the
   * first missing view.
   */
  @NonNull
  public static FooterCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footerCard;
      HcOptRoundCardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      id = R.id.footerTitle;
      AppCompatTextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new FooterCardBinding((FrameLayout) rootView, footerCard, footerTitle);
    }
    // The full resource name makes the message read like "package:id/footerTitle" rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for an item whose root is an HcOptRoundCardView. bind takes an already inflated
 * root, looks up the indicator and title children by id, and keeps them with the root as final
 * fields. When either child is missing, it throws with that id's resource name.
 */
package com.synevik.library;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class ItemKbSectionBinding implements ViewBinding {
  @NonNull
  private final HcOptRoundCardView rootView;

  @NonNull
  public final HcOptRoundCardView card;

  @NonNull
  public final View sectionIndicator;

  @NonNull
  public final AppCompatTextView sectionTitle;

  private ItemKbSectionBinding(@NonNull HcOptRoundCardView rootView,
      @NonNull HcOptRoundCardView card, @NonNull View sectionIndicator,
      @NonNull AppCompatTextView sectionTitle) {
    this.rootView = rootView;
    this.card = card;
    this.sectionIndicator = sectionIndicator;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public HcOptRoundCardView getRoot() {
    return rootView;
  }

  /**
   * The root itself is the card, so getRoot() and card return the same object and no lookup is needed
   * for it. A root of another type throws ClassCastException.
   */
  @NonNull
  public static ItemKbSectionBinding bind(@NonNull View rootView) {
    // id always holds the last lookup tried, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      HcOptRoundCardView card = (HcOptRoundCardView) rootView;

      id = R.id.sectionIndicator;
      View sectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sectionIndicator == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      AppCompatTextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      return new ItemKbSectionBinding(card, card, sectionIndicator, sectionTitle);
    }
    // Resolves the id to its full resource name for the message; for example, a missing title
    // reports the sectionTitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.synevik.library;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class a6 implements ViewBinding {
  @NonNull
  private final FrameLayout a;

  @NonNull
  public final HcOptRoundCardView b;

  @NonNull
  public final AppCompatTextView c;

  private a6(@NonNull FrameLayout rootView, @NonNull HcOptRoundCardView footerCard,
      @NonNull AppCompatTextView footerTitle) {
    this.a = rootView;
    this.b = footerCard;
    this.c = footerTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return a;
  }

  /**
   * Looks up each required child in order. id keeps the last one tried, so the exception names the
   * first missing view.
   */
  @NonNull
  public static a6 a(@NonNull View rootView) {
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
      return new a6((FrameLayout) rootView, footerCard, footerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

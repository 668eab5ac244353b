package com.synevik.library;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class b6 implements ViewBinding {
  @NonNull
  private final HcOptRoundCardView a;

  @NonNull
  public final HcOptRoundCardView b;

  @NonNull
  public final View c;

  @NonNull
  public final AppCompatTextView d;

  private b6(@NonNull HcOptRoundCardView rootView,
      @NonNull HcOptRoundCardView card, @NonNull View sectionIndicator,
      @NonNull AppCompatTextView sectionTitle) {
    this.a = rootView;
    this.b = card;
    this.c = sectionIndicator;
    this.d = sectionTitle;
  }

  @Override
  @NonNull
  public HcOptRoundCardView getRoot() {
    return a;
  }

  /**
   * The root itself is the card, so getRoot() and b return the same object and no lookup is needed
   * for it. A root of another type throws ClassCastException.
   */
  @NonNull
  public static b6 a(@NonNull View rootView) {
    int id;
    // id holds the last child tried, so the error names the first one missing.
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

      return new b6(card, card, sectionIndicator, sectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

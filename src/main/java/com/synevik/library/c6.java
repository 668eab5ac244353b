package com.synevik.library;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class c6 implements ViewBinding {
  @NonNull
  private final HcOptRoundCardView a;

  @NonNull
  public final HcOptRoundCardView b;

  @NonNull
  public final AppCompatTextView c;

  @NonNull
  public final AppCompatImageView d;

  @NonNull
  public final AppCompatTextView e;

  private c6(@NonNull HcOptRoundCardView rootView, @NonNull HcOptRoundCardView card,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView title) {
    this.a = rootView;
    this.b = card;
    this.c = description;
    this.d = icon;
    this.e = title;
  }

  @Override
  @NonNull
  public HcOptRoundCardView getRoot() {
    return a;
  }

  /**
   * The root is the card itself, so a and b are the same view. description, icon and title must
   * all be present, and the exception names the first one absent.
   */
  @NonNull
  public static c6 a(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not an HcOptRoundCardView.
      HcOptRoundCardView card = (HcOptRoundCardView) rootView;

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new c6(card, card, description, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

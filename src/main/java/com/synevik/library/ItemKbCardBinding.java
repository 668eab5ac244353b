/*
 * Holds typed references to the views of a knowledge-base card row. bind looks up three children
 * under a given root and returns an instance, or throws NullPointerException naming a child it
 * could not find. The root and the card field are the same view object. All fields are final, so a
 * binding is built once from a row view and then read by whoever fills in the card.
 */
package com.synevik.library;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView;

public final class ItemKbCardBinding implements ViewBinding {
  @NonNull
  private final HcOptRoundCardView rootView;

  @NonNull
  public final HcOptRoundCardView card;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private ItemKbCardBinding(@NonNull HcOptRoundCardView rootView, @NonNull HcOptRoundCardView card,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.card = card;
    this.description = description;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public HcOptRoundCardView getRoot() {
    return rootView;
  }

  /**
   * The root is the card itself, so rootView and card are the same view. description, icon and title must
   * all be present, and the exception names the first one absent.
   */
  @NonNull
  public static ItemKbCardBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block. A failed lookup leaves it with break, skips the return, and falls through
    // to the error path below with id still set.
    missingId: {
      // The cast throws ClassCastException if the root is not an HcOptRoundCardView.
      HcOptRoundCardView card = (HcOptRoundCardView) rootView;

      // Lookups run in the order description, icon, title. If description and title are both
      // missing, only description is named.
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

      return new ItemKbCardBinding(card, card, description, icon, title);
    }
    // getResourceName turns the numeric ID into a package:type/entry string, so the message names
    // the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

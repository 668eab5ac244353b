/*
 * View binding for layout_fab_down, a FrameLayout holding a text view and an image button. inflate
 * creates the layout and hands it to bind. bind looks up both children by id and throws with the
 * missing id's name if either is absent.
 */
package com.synevik.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutFabDownBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView fabBatch;

  @NonNull
  public final AppCompatImageButton fabButton;

  private LayoutFabDownBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView fabBatch,
      @NonNull AppCompatImageButton fabButton) {
    this.rootView = rootView;
    this.fabBatch = fabBatch;
    this.fabButton = fabButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFabDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the layout root itself is returned, then adds it by
    // hand. With attachToParent true, a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_fab_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFabDownBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id set to the missing view, so
    // both checks share one error path.
    missingId: {
      id = R.id.fab_batch;
      AppCompatTextView fabBatch = ViewBindings.findChildViewById(rootView, id);
      if (fabBatch == null) {
        break missingId;
      }

      id = R.id.fab_button;
      AppCompatImageButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException.
      return new LayoutFabDownBinding((FrameLayout) rootView, fabBatch, fabButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The check runs in order, so when both views are missing only fab_batch is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

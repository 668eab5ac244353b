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

public final class b7 implements ViewBinding {
  @NonNull
  private final FrameLayout a;

  @NonNull
  public final AppCompatTextView b;

  @NonNull
  public final AppCompatImageButton c;

  private b7(@NonNull FrameLayout rootView, @NonNull AppCompatTextView fabBatch,
      @NonNull AppCompatImageButton fabButton) {
    this.a = rootView;
    this.b = fabBatch;
    this.c = fabButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return a;
  }

  /**
   * Inflates layout_fab_down without attaching, then adds it to parent only when asked. In that
   * case parent must not be null.
   */
  @NonNull
  public static b7 a(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fab_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  @NonNull
  public static b7 a(@NonNull View rootView) {
    int id;
    // Both fab_batch and fab_button are required. id keeps the one being checked, so the thrown
    // message names it.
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

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new b7((FrameLayout) rootView, fabBatch, fabButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

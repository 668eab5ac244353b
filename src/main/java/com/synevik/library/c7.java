package com.synevik.library;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class c7 implements ViewBinding {
  @NonNull
  private final CoordinatorLayout a;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final FrameLayout c;

  /**
   * toolsFragmentContainer is required by the lookup but is not stored.
   */
  private c7(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomContent, @NonNull FrameLayout sliderHeader,
      @NonNull FragmentContainerView toolsFragmentContainer) {
    this.a = rootView;
    this.b = bottomContent;
    this.c = sliderHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return a;
  }

  @NonNull
  public static c7 a(@NonNull View rootView) {
    int id;
    // Three children are required. id holds the one that failed, for the exception message.
    missingId: {
      id = R.id.layout_bottom_content;
      LinearLayout bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.slider_header;
      FrameLayout sliderHeader = ViewBindings.findChildViewById(rootView, id);
      if (sliderHeader == null) {
        break missingId;
      }

      id = R.id.tools_fragment_container;
      FragmentContainerView toolsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsFragmentContainer == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout or the cast throws ClassCastException.
      return new c7((CoordinatorLayout) rootView, bottomContent, sliderHeader,
          toolsFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

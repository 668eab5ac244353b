/*
 * Binds the tools slider layout. bind looks up three required children under the given root, casts
 * the root to CoordinatorLayout and keeps the root, the bottom content and the slider header. A
 * missing child makes bind throw a NullPointerException naming that child's resource; getRoot
 * returns the root bind was given.
 */
package com.synevik.library;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolsSliderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final FrameLayout sliderHeader;

  /**
   * toolsFragmentContainer is required by the lookup but is not stored.
   */
  private ToolsSliderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomContent, @NonNull FrameLayout sliderHeader,
      @NonNull FragmentContainerView toolsFragmentContainer) {
    this.rootView = rootView;
    this.bottomContent = bottomContent;
    this.sliderHeader = sliderHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root should be the view inflated from the slider layout; findChildViewById searches the
   * views below it for each id.
   */
  @NonNull
  public static ToolsSliderBinding bind(@NonNull View rootView) {
    int id;
    // Three children are required. id holds the one that failed, for the exception message.
    missingId: {
      // The lookups run in this order and stop at the first missing view, so only that id is
      // reported even when several are absent.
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
      return new ToolsSliderBinding((CoordinatorLayout) rootView, bottomContent, sliderHeader,
          toolsFragmentContainer);
    }
    // getResourceName gives the full "package:type/entry" name, so the message names the exact
    // view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

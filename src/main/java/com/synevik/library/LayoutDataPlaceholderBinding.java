/*
 * Holds the views of the data placeholder layout: a progress container with its loading indicator,
 * and a container with an icon, a title and a subtitle. inflate creates the layout and passes it
 * to bind. bind looks up each child under the root in a fixed order and returns a binding, or
 * throws NullPointerException naming the first child it could not find. The root is cast to
 * FrameLayout only after all six lookups succeed, so a missing child is reported ahead of a wrong
 * root type.
 */
package com.synevik.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.indicator.AVLoadingIndicatorView;

/**
 * Binding for layout_data_placeholder. All six children are required and held as fields.
 */
public final class LayoutDataPlaceholderBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows ViewBinding's View to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout placeholderContainer;

  @NonNull
  public final AppCompatImageView placeholderIcon;

  @NonNull
  public final EmojiAppCompatTextView placeholdersSubtitle;

  @NonNull
  public final EmojiAppCompatTextView placeholdersTitle;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final AVLoadingIndicatorView progressIndicator;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LayoutDataPlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout placeholderContainer, @NonNull AppCompatImageView placeholderIcon,
      @NonNull EmojiAppCompatTextView placeholdersSubtitle,
      @NonNull EmojiAppCompatTextView placeholdersTitle, @NonNull FrameLayout progressContainer,
      @NonNull AVLoadingIndicatorView progressIndicator) {
    this.rootView = rootView;
    this.placeholderContainer = placeholderContainer;
    this.placeholderIcon = placeholderIcon;
    this.placeholdersSubtitle = placeholdersSubtitle;
    this.placeholdersTitle = placeholdersTitle;
    this.progressContainer = progressContainer;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDataPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached. Attaching is done explicitly,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_data_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Exceptions from bind pass straight to the caller. With attachToParent true, the root has
    // already been added to parent by then.
    return bind(root);
  }

  @NonNull
  public static LayoutDataPlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first missing child. id then holds that child's ID for the error message.
    missingId: {
      // Order matters only for the message: if placeholder_container and progress_indicator are
      // both absent, placeholder_container is named.
      id = R.id.placeholder_container;
      // findChildViewById searches the root's descendants, not only its direct children, so nested
      // views such as the icon inside its container are found.
      LinearLayout placeholderContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeholderContainer == null) {
        break missingId;
      }

      id = R.id.placeholder_icon;
      AppCompatImageView placeholderIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeholderIcon == null) {
        break missingId;
      }

      id = R.id.placeholders_subtitle;
      EmojiAppCompatTextView placeholdersSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholdersSubtitle == null) {
        break missingId;
      }

      id = R.id.placeholders_title;
      EmojiAppCompatTextView placeholdersTitle = ViewBindings.findChildViewById(rootView, id);
      if (placeholdersTitle == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      AVLoadingIndicatorView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new LayoutDataPlaceholderBinding((FrameLayout) rootView, placeholderContainer,
          placeholderIcon, placeholdersSubtitle, placeholdersTitle, progressContainer,
          progressIndicator);
    }
    // The message holds the full resource name of the form package:id/entry, not the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

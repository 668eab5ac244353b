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
 * Binding for layout_data_placeholder. All six children are required and held as fields b to g.
 */
public final class a7 implements ViewBinding {
  @NonNull
  private final FrameLayout a;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final AppCompatImageView c;

  @NonNull
  public final EmojiAppCompatTextView d;

  @NonNull
  public final EmojiAppCompatTextView e;

  @NonNull
  public final FrameLayout f;

  @NonNull
  public final AVLoadingIndicatorView g;

  private a7(@NonNull FrameLayout rootView,
      @NonNull LinearLayout placeholderContainer, @NonNull AppCompatImageView placeholderIcon,
      @NonNull EmojiAppCompatTextView placeholdersSubtitle,
      @NonNull EmojiAppCompatTextView placeholdersTitle, @NonNull FrameLayout progressContainer,
      @NonNull AVLoadingIndicatorView progressIndicator) {
    this.a = rootView;
    this.b = placeholderContainer;
    this.c = placeholderIcon;
    this.d = placeholdersSubtitle;
    this.e = placeholdersTitle;
    this.f = progressContainer;
    this.g = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return a;
  }

  @NonNull
  public static a7 a(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached. Attaching is done explicitly,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.layout_data_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return a(root);
  }

  @NonNull
  public static a7 a(@NonNull View rootView) {
    int id;
    // Stops at the first missing child. id then holds that child's ID for the error message.
    missingId: {
      id = R.id.placeholder_container;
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
      return new a7((FrameLayout) rootView, placeholderContainer,
          placeholderIcon, placeholdersSubtitle, placeholdersTitle, progressContainer,
          progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

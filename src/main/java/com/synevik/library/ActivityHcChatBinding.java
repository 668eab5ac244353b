/*
 * Wraps the view tree of activity_hc_chat so callers get typed children without repeated lookups.
 * inflate builds the tree, can add it to a parent, and hands the root to bind. bind finds each
 * required child by id and throws as soon as one is absent, so a binding is only ever built
 * complete. The resulting object exposes the root and four children as final fields, which
 * ChatActivity reads when theming and switching screens.
 */
package com.synevik.library;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.synevik.library.utils.views.HCBrandingView;
import com.synevik.library.utils.views.placeholder.HcPlaceholderView;

/**
 * Binding for activity_hc_chat.
 */
public final class ActivityHcChatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Thin strip that ChatActivity colours with the toolbar outline colour.
   */
  @NonNull
  public final View bottomOutline;

  @NonNull
  public final HCBrandingView hcBrandingView;

  /**
   * Row holding the chat and knowledge-base navigation items; ChatActivity paints it with the chat
   * area background.
   */
  @NonNull
  public final LinearLayout navigationChatKb;

  @NonNull
  public final HcPlaceholderView placeholder;

  /**
   * The three container views are required but not kept as fields. Only the root, bottomOutline,
   * hcBrandingView, navigationChatKb and placeholder are stored.
   */
  private ActivityHcChatBinding(@NonNull FrameLayout rootView, @NonNull View bottomOutline,
      @NonNull FragmentContainerView chatFragmentContainer, @NonNull FrameLayout contentContainer,
      @NonNull FragmentContainerView fragmentContainer, @NonNull HCBrandingView hcBrandingView,
      @NonNull LinearLayout navigationChatKb, @NonNull HcPlaceholderView placeholder) {
    this.rootView = rootView;
    this.bottomOutline = bottomOutline;
    this.hcBrandingView = hcBrandingView;
    this.navigationChatKb = navigationChatKb;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view that bind received, typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityHcChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against one and it is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHcChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the root's layout params are built for it, but attaching is
    // always done separately below.
    View root = inflater.inflate(R.layout.activity_hc_chat, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHcChatBinding bind(@NonNull View rootView) {
    int id;
    // Seven children are checked in order. The first null ends the block, and id names that child
    // in the exception.
    missingId: {
      id = R.id.bottomOutline;
      // findChildViewById searches the views under the root, not the root itself; a null here
      // means this layout lacks the id.
      View bottomOutline = ViewBindings.findChildViewById(rootView, id);
      if (bottomOutline == null) {
        break missingId;
      }

      id = R.id.chat_fragment_container;
      FragmentContainerView chatFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatFragmentContainer == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hc_branding_view;
      HCBrandingView hcBrandingView = ViewBindings.findChildViewById(rootView, id);
      if (hcBrandingView == null) {
        break missingId;
      }

      id = R.id.navigationChatKb;
      LinearLayout navigationChatKb = ViewBindings.findChildViewById(rootView, id);
      if (navigationChatKb == null) {
        break missingId;
      }

      id = R.id.placeholder;
      HcPlaceholderView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new ActivityHcChatBinding((FrameLayout) rootView, bottomOutline,
          chatFragmentContainer, contentContainer, fragmentContainer, hcBrandingView,
          navigationChatKb, placeholder);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so bind never returns a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

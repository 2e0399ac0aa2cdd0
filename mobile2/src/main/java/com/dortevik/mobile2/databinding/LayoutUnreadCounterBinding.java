/*
 * Gives typed access to the unread-counter layout: a FrameLayout root holding a badge LinearLayout
 * and the counter text. inflate makes the tree and calls bind on it. bind finds the badge first
 * and then the counter, and it stops at the first one that is missing. As a result, every instance
 * it returns holds both children.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutUnreadCounterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout badgeLayout;

  @NonNull
  public final TextView unreadCounter;

  private LayoutUnreadCounterBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout badgeLayout, @NonNull TextView unreadCounter) {
    this.rootView = rootView;
    this.badgeLayout = badgeLayout;
    this.unreadCounter = unreadCounter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnreadCounterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnreadCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the layout params but is not attached to here.
    View root = inflater.inflate(R.layout.layout_unread_counter, parent, false);
    // attachToParent set to true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnreadCounterBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.badgeLayout;
      // The lookup searches all descendants of the root, so the badge need not be a direct child.
      LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.unread_counter;
      // This lookup runs only after the badge is found, so a missing badge is reported ahead of a
      // missing counter.
      TextView unreadCounter = ViewBindings.findChildViewById(rootView, id);
      if (unreadCounter == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new LayoutUnreadCounterBinding((FrameLayout) rootView, badgeLayout, unreadCounter);
    }
    // Reports only the single failed id, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

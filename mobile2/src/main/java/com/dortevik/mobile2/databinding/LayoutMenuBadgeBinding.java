/*
 * Gives typed access to the menu badge layout: a FrameLayout root holding an image view and a text
 * view, both required. inflate builds the tree and passes its root to bind. bind looks up the two
 * children by id and wraps them; a missing child stops binding with an exception naming its id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutMenuBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeImageview;

  @NonNull
  public final TextView badgeTextview;

  private LayoutMenuBadgeBinding(@NonNull FrameLayout rootView, @NonNull ImageView badgeImageview,
      @NonNull TextView badgeTextview) {
    this.rootView = rootView;
    this.badgeImageview = badgeImageview;
    this.badgeTextview = badgeTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root not attached to anything; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the returned view this layout's root; the parent, if any, only gives
    // layout parameters.
    View root = inflater.inflate(R.layout.layout_menu_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.badgeImageview;
      ImageView badgeImageview = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageview == null) {
        break missingId;
      }

      // Reached only when badgeImageview was found; otherwise the error names the image view's id
      // and this lookup never runs.
      id = R.id.badgeTextview;
      TextView badgeTextview = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextview == null) {
        break missingId;
      }

      // Requires a FrameLayout root; otherwise ClassCastException.
      return new LayoutMenuBadgeBinding((FrameLayout) rootView, badgeImageview, badgeTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

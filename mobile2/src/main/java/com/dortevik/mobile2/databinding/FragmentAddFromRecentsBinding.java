/*
 * Binds the fragment_add_from_recents layout, whose root is a FrameLayout, to its RecyclerView and
 * an ImageView. inflate creates the tree and passes it to bind. bind builds the instance only if
 * both children exist, and otherwise throws naming the absent one.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentAddFromRecentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView addFromRecentsRecyclerView;

  @NonNull
  public final ImageView noRecentCallsImageView;

  /**
   * Private; bind constructs only after both lookups have returned non-null.
   */
  private FragmentAddFromRecentsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView addFromRecentsRecyclerView, @NonNull ImageView noRecentCallsImageView) {
    this.rootView = rootView;
    this.addFromRecentsRecyclerView = addFromRecentsRecyclerView;
    this.noRecentCallsImageView = noRecentCallsImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFromRecentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFromRecentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching happens through addView, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_add_from_recents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFromRecentsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // The RecyclerView is searched first, so if both children are absent its id is the one
    // reported.
    missingId: {
      id = R.id.addFromRecentsRecyclerView;
      RecyclerView addFromRecentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noRecentCallsImageView;
      ImageView noRecentCallsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noRecentCallsImageView == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentAddFromRecentsBinding((FrameLayout) rootView, addFromRecentsRecyclerView,
          noRecentCallsImageView);
    }
    // Builds a package:id/entry name from the last id tried for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the permission item layout: a root ConstraintLayout holding a description
 * text, an image and a title text. A caller either inflates the layout, which passes the new tree
 * straight to bind, or calls bind on a tree it already holds. bind looks up each child once and
 * throws if any is absent, so an instance never exists with a field unset. getRoot hands back the
 * same root that bind received.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutPermissionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView permissionOnBoardingDescriptionTextView;

  @NonNull
  public final ImageView permissionOnBoardingImageView;

  @NonNull
  public final TextView permissionOnBoardingTitleTextView;

  private LayoutPermissionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView permissionOnBoardingDescriptionTextView,
      @NonNull ImageView permissionOnBoardingImageView,
      @NonNull TextView permissionOnBoardingTitleTextView) {
    this.rootView = rootView;
    this.permissionOnBoardingDescriptionTextView = permissionOnBoardingDescriptionTextView;
    this.permissionOnBoardingImageView = permissionOnBoardingImageView;
    this.permissionOnBoardingTitleTextView = permissionOnBoardingTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and it stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params that suit that parent
    // without attaching the root. The attach is then done by hand, so bind runs on the same tree
    // either way.
    View root = inflater.inflate(R.layout.layout_permission_item, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPermissionItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.permissionOnBoardingDescriptionTextView;
      TextView permissionOnBoardingDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (permissionOnBoardingDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.permissionOnBoardingImageView;
      ImageView permissionOnBoardingImageView = ViewBindings.findChildViewById(rootView, id);
      if (permissionOnBoardingImageView == null) {
        break missingId;
      }

      id = R.id.permissionOnBoardingTitleTextView;
      TextView permissionOnBoardingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (permissionOnBoardingTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout,
      // even when all three children were found.
      return new LayoutPermissionItemBinding((ConstraintLayout) rootView,
          permissionOnBoardingDescriptionTextView, permissionOnBoardingImageView,
          permissionOnBoardingTitleTextView);
    }
    // id still holds the lookup that failed, and only that one is reported. If the description and
    // the title are both missing, the message names the description because it is checked first.
    // getResourceName returns the package:type/name form, so the text ends in
    // id/permissionOnBoardingDescriptionTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

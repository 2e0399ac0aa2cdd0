/*
 * Binds the row_call_logs layout: a LinearLayout root with five TextViews, three ImageViews and
 * one ShapeableImageView. Both inflate overloads hand the inflated root to bind, which checks the
 * nine ids in a fixed order and builds the holder only if all resolve. The holder cannot change
 * after construction and exposes each child as a public final field alongside getRoot.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class RowCallLogsBinding implements ViewBinding {
  /**
   * The LinearLayout given to bind; getRoot returns this same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recentsCNameTextView;

  @NonNull
  public final TextView recentsCallDateTime;

  @NonNull
  public final ImageView recentsCallTypeImageView;

  @NonNull
  public final ShapeableImageView recentsContactImageView;

  @NonNull
  public final TextView recentsContactNameTextView;

  @NonNull
  public final TextView recentsDotTextView;

  @NonNull
  public final ImageView recentsFavoriteImageView;

  @NonNull
  public final ImageView recentsInfoImageView;

  @NonNull
  public final TextView recentsPhoneTypeTextView;

  /**
   * Parameter order mirrors the call in bind; several adjacent parameters share TextView or
   * ImageView, so a reordering would compile yet bind the wrong views.
   */
  private RowCallLogsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView recentsCNameTextView, @NonNull TextView recentsCallDateTime,
      @NonNull ImageView recentsCallTypeImageView,
      @NonNull ShapeableImageView recentsContactImageView,
      @NonNull TextView recentsContactNameTextView, @NonNull TextView recentsDotTextView,
      @NonNull ImageView recentsFavoriteImageView, @NonNull ImageView recentsInfoImageView,
      @NonNull TextView recentsPhoneTypeTextView) {
    this.rootView = rootView;
    this.recentsCNameTextView = recentsCNameTextView;
    this.recentsCallDateTime = recentsCallDateTime;
    this.recentsCallTypeImageView = recentsCallTypeImageView;
    this.recentsContactImageView = recentsContactImageView;
    this.recentsContactNameTextView = recentsContactNameTextView;
    this.recentsDotTextView = recentsDotTextView;
    this.recentsFavoriteImageView = recentsFavoriteImageView;
    this.recentsInfoImageView = recentsInfoImageView;
    this.recentsPhoneTypeTextView = recentsPhoneTypeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCallLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false; passing true here would reach addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCallLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent with attach false gives LayoutParams matching that parent yet returns the inflated
    // row, not the parent, which bind needs as its root.
    View root = inflater.inflate(R.layout.row_call_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCallLogsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.recentsCNameTextView;
      TextView recentsCNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentsCNameTextView == null) {
        break missingId;
      }

      id = R.id.recentsCallDateTime;
      TextView recentsCallDateTime = ViewBindings.findChildViewById(rootView, id);
      if (recentsCallDateTime == null) {
        break missingId;
      }

      id = R.id.recentsCallTypeImageView;
      ImageView recentsCallTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (recentsCallTypeImageView == null) {
        break missingId;
      }

      id = R.id.recentsContactImageView;
      // A view with this id that is not a ShapeableImageView fails the implicit cast with
      // ClassCastException rather than being reported as missing.
      ShapeableImageView recentsContactImageView = ViewBindings.findChildViewById(rootView, id);
      if (recentsContactImageView == null) {
        break missingId;
      }

      id = R.id.recentsContactNameTextView;
      TextView recentsContactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentsContactNameTextView == null) {
        break missingId;
      }

      id = R.id.recentsDotTextView;
      TextView recentsDotTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentsDotTextView == null) {
        break missingId;
      }

      id = R.id.recentsFavoriteImageView;
      ImageView recentsFavoriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (recentsFavoriteImageView == null) {
        break missingId;
      }

      id = R.id.recentsInfoImageView;
      ImageView recentsInfoImageView = ViewBindings.findChildViewById(rootView, id);
      if (recentsInfoImageView == null) {
        break missingId;
      }

      id = R.id.recentsPhoneTypeTextView;
      TextView recentsPhoneTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentsPhoneTypeTextView == null) {
        break missingId;
      }

      // Only reached when all nine lookups succeed; the root cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new RowCallLogsBinding((LinearLayout) rootView, recentsCNameTextView,
          recentsCallDateTime, recentsCallTypeImageView, recentsContactImageView,
          recentsContactNameTextView, recentsDotTextView, recentsFavoriteImageView,
          recentsInfoImageView, recentsPhoneTypeTextView);
    }
    // Example: if recentsInfoImageView alone is missing, the first seven lookups pass, id holds
    // R.id.recentsInfoImageView, and recentsPhoneTypeTextView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

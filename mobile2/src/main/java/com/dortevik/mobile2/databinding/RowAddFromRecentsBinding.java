/*
 * Binds the row_add_from_recents layout, a LinearLayout root with nine children: five TextViews,
 * three ImageViews and one ShapeableImageView. The inflate overloads create the view tree and pass
 * its root to bind. bind resolves the children by id in a fixed order and builds the holder only
 * when every one is present. The fields are final and set once in the private constructor, so a
 * holder keeps pointing at the same views for its whole life.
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

public final class RowAddFromRecentsBinding implements ViewBinding {
  /**
   * Kept as the LinearLayout that bind received and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFromRecentsCNameTextView;

  @NonNull
  public final TextView addFromRecentsCallDateTime;

  @NonNull
  public final ImageView addFromRecentsCallTypeImageView;

  @NonNull
  public final ShapeableImageView addFromRecentsContactImageView;

  @NonNull
  public final TextView addFromRecentsContactNameTextView;

  @NonNull
  public final TextView addFromRecentsDotTextView;

  @NonNull
  public final ImageView addFromRecentsFavoriteImageView;

  @NonNull
  public final ImageView addFromRecentsForwardImageView;

  @NonNull
  public final TextView addFromRecentsPhoneTypeTextView;

  /**
   * Parameter order must match the argument order in bind, since several neighbours share a type
   * and a swap would still compile.
   */
  private RowAddFromRecentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addFromRecentsCNameTextView, @NonNull TextView addFromRecentsCallDateTime,
      @NonNull ImageView addFromRecentsCallTypeImageView,
      @NonNull ShapeableImageView addFromRecentsContactImageView,
      @NonNull TextView addFromRecentsContactNameTextView,
      @NonNull TextView addFromRecentsDotTextView,
      @NonNull ImageView addFromRecentsFavoriteImageView,
      @NonNull ImageView addFromRecentsForwardImageView,
      @NonNull TextView addFromRecentsPhoneTypeTextView) {
    this.rootView = rootView;
    this.addFromRecentsCNameTextView = addFromRecentsCNameTextView;
    this.addFromRecentsCallDateTime = addFromRecentsCallDateTime;
    this.addFromRecentsCallTypeImageView = addFromRecentsCallTypeImageView;
    this.addFromRecentsContactImageView = addFromRecentsContactImageView;
    this.addFromRecentsContactNameTextView = addFromRecentsContactNameTextView;
    this.addFromRecentsDotTextView = addFromRecentsDotTextView;
    this.addFromRecentsFavoriteImageView = addFromRecentsFavoriteImageView;
    this.addFromRecentsForwardImageView = addFromRecentsForwardImageView;
    this.addFromRecentsPhoneTypeTextView = addFromRecentsPhoneTypeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddFromRecentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the returned root has no parent until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAddFromRecentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root LayoutParams suited to that parent and
    // returns the root rather than the parent; it is then added explicitly only when asked.
    // Calling with attachToParent true and a null parent throws at addView.
    View root = inflater.inflate(R.layout.row_add_from_recents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAddFromRecentsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.addFromRecentsCNameTextView;
      TextView addFromRecentsCNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsCNameTextView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsCallDateTime;
      TextView addFromRecentsCallDateTime = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsCallDateTime == null) {
        break missingId;
      }

      id = R.id.addFromRecentsCallTypeImageView;
      ImageView addFromRecentsCallTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsCallTypeImageView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsContactImageView;
      // If the view with this id is a plain ImageView, the implicit cast on assignment throws
      // ClassCastException rather than taking the missing-view path.
      ShapeableImageView addFromRecentsContactImageView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsContactImageView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsContactNameTextView;
      TextView addFromRecentsContactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsContactNameTextView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsDotTextView;
      TextView addFromRecentsDotTextView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsDotTextView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsFavoriteImageView;
      ImageView addFromRecentsFavoriteImageView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsFavoriteImageView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsForwardImageView;
      ImageView addFromRecentsForwardImageView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsForwardImageView == null) {
        break missingId;
      }

      id = R.id.addFromRecentsPhoneTypeTextView;
      TextView addFromRecentsPhoneTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (addFromRecentsPhoneTypeTextView == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new RowAddFromRecentsBinding((LinearLayout) rootView, addFromRecentsCNameTextView,
          addFromRecentsCallDateTime, addFromRecentsCallTypeImageView,
          addFromRecentsContactImageView, addFromRecentsContactNameTextView, addFromRecentsDotTextView,
          addFromRecentsFavoriteImageView, addFromRecentsForwardImageView,
          addFromRecentsPhoneTypeTextView);
    }
    // Example: if the call type image is absent, id was last set to
    // R.id.addFromRecentsCallTypeImageView, so that name is reported and the six later ids are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

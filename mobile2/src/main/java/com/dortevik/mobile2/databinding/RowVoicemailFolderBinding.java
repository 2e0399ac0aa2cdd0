/*
 * Binds the row_voicemail_folder layout to typed fields: folderNameTextView, newVMCountTextview
 * and tickImageView under a LinearLayout root. Inflating routes through bind, which finds the
 * three children by id and constructs the binding only when all are present. Otherwise it throws
 * NullPointerException with the resource name of the first missing id.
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

import com.dortevik.mobile2.R;

public final class RowVoicemailFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView folderNameTextView;

  @NonNull
  public final TextView newVMCountTextview;

  @NonNull
  public final ImageView tickImageView;

  private RowVoicemailFolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView folderNameTextView, @NonNull TextView newVMCountTextview,
      @NonNull ImageView tickImageView) {
    this.rootView = rootView;
    this.folderNameTextView = folderNameTextView;
    this.newVMCountTextview = newVMCountTextview;
    this.tickImageView = tickImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVoicemailFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent to supply layout params for its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVoicemailFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; the addView below attaches, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_voicemail_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVoicemailFolderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.folderNameTextView;
      TextView folderNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTextView == null) {
        break missingId;
      }

      id = R.id.newVMCountTextview;
      TextView newVMCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (newVMCountTextview == null) {
        break missingId;
      }

      id = R.id.tickImageView;
      // The result is cast to ImageView at assignment; a view with this id of an unrelated class
      // throws ClassCastException instead of taking the break.
      ImageView tickImageView = ViewBindings.findChildViewById(rootView, id);
      if (tickImageView == null) {
        break missingId;
      }

      return new RowVoicemailFolderBinding((LinearLayout) rootView, folderNameTextView,
          newVMCountTextview, tickImageView);
    }
    // With folderNameTextView found and newVMCountTextview absent, id is R.id.newVMCountTextview,
    // so the message ends in id/newVMCountTextview and tickImageView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

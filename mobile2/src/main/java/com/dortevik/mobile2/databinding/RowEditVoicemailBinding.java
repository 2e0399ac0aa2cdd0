/*
 * Binds the row_edit_voicemail layout to typed fields: two ImageViews and folderNameTextview under
 * a LinearLayout root. The inflate overloads create the views and hand the root to bind, which
 * resolves each child by id and either builds an instance with every field set or throws
 * NullPointerException naming the first child not found.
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

public final class RowEditVoicemailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteFolderImageview;

  @NonNull
  public final ImageView editFolderImageview;

  @NonNull
  public final TextView folderNameTextview;

  private RowEditVoicemailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteFolderImageview, @NonNull ImageView editFolderImageview,
      @NonNull TextView folderNameTextview) {
    this.rootView = rootView;
    this.deleteFolderImageview = deleteFolderImageview;
    this.editFolderImageview = editFolderImageview;
    this.folderNameTextview = folderNameTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowEditVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEditVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params so
    // the root's layout_ attributes apply, and addView attaches only on request, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.row_edit_voicemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEditVoicemailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Each failed check breaks out with id set to that child: if only editFolderImageview is
    // absent, deleteFolderImageview passes, id becomes R.id.editFolderImageview, and the
    // folderNameTextview lookup never runs.
    missingId: {
      id = R.id.deleteFolderImageview;
      ImageView deleteFolderImageview = ViewBindings.findChildViewById(rootView, id);
      if (deleteFolderImageview == null) {
        break missingId;
      }

      id = R.id.editFolderImageview;
      ImageView editFolderImageview = ViewBindings.findChildViewById(rootView, id);
      if (editFolderImageview == null) {
        break missingId;
      }

      id = R.id.folderNameTextview;
      TextView folderNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (folderNameTextview == null) {
        break missingId;
      }

      return new RowEditVoicemailBinding((LinearLayout) rootView, deleteFolderImageview,
          editFolderImageview, folderNameTextview);
    }
    // getResourceName turns the int id into a package:type/entry string, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the folder actions layout: a LinearLayout root with an edit-folder row, a
 * new-folder row and a separator, all required. inflate builds the tree and passes its root to
 * bind. bind resolves the three children by id and builds an instance whose final fields never
 * change.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutFolderActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editFolderTextView;

  @NonNull
  public final TextView newFolderTextView;

  @NonNull
  public final View separator;

  private LayoutFolderActionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editFolderTextView, @NonNull TextView newFolderTextView,
      @NonNull View separator) {
    this.rootView = rootView;
    this.editFolderTextView = editFolderTextView;
    this.newFolderTextView = newFolderTextView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFolderActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFolderActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root; parent, if non-null, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_folder_actions, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFolderActionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editFolderTextView;
      TextView editFolderTextView = ViewBindings.findChildViewById(rootView, id);
      if (editFolderTextView == null) {
        break missingId;
      }

      // Reached only if editFolderTextView was found; once one view is missing, the later views
      // are not looked up.
      id = R.id.newFolderTextView;
      TextView newFolderTextView = ViewBindings.findChildViewById(rootView, id);
      if (newFolderTextView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutFolderActionsBinding((LinearLayout) rootView, editFolderTextView,
          newFolderTextView, separator);
    }
    // Builds the message from the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

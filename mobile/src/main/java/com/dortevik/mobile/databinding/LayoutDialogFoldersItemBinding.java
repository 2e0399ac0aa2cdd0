/*
 * Binds a folder list item whose whole layout is a single TextView, so the root and folderName are
 * the same object and no child lookup takes place.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class LayoutDialogFoldersItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same reference that getRoot returns; bind passes the cast root for both.
   */
  @NonNull
  public final TextView folderName;

  private LayoutDialogFoldersItemBinding(@NonNull TextView rootView,
      @NonNull TextView folderName) {
    this.rootView = rootView;
    this.folderName = folderName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogFoldersItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogFoldersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_folders_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogFoldersItemBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would yield a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    TextView folderName = (TextView) rootView;

    return new LayoutDialogFoldersItemBinding((TextView) rootView, folderName);
  }
}

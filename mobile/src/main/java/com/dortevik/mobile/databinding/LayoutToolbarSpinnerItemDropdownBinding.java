/*
 * Wraps a dropdown row whose RelativeLayout root holds two required TextViews, folder_name and
 * vm_count; inflate builds the tree and bind looks both up, yielding a wrapper or failing with the
 * name of the first missing one.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutToolbarSpinnerItemDropdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView folderName;

  @NonNull
  public final TextView vmCount;

  private LayoutToolbarSpinnerItemDropdownBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView folderName, @NonNull TextView vmCount) {
    this.rootView = rootView;
    this.folderName = folderName;
    this.vmCount = vmCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarSpinnerItemDropdownBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarSpinnerItemDropdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the row root; the manual addView needs parent
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_spinner_item_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarSpinnerItemDropdownBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first miss breaks out with its id, so if both children
    // are absent the message names folder_name, not vm_count.
    missingId: {
      TextView folderName = ViewBindings.findChildViewById(rootView, R.id.folder_name);
      if (folderName == null) {
        id = R.id.folder_name;
        break missingId;
      }
      TextView vmCount = ViewBindings.findChildViewById(rootView, R.id.vm_count);
      if (vmCount == null) {
        id = R.id.vm_count;
        break missingId;
      }
      return new LayoutToolbarSpinnerItemDropdownBinding((RelativeLayout) rootView, folderName,
          vmCount);
    }
    // The numeric id becomes its resource name, so the NullPointerException message names the
    // layout id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

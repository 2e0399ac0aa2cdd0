/*
 * Binds the fragment_vm_folders layout, a FrameLayout root holding a ProgressBar and a ListView;
 * inflate creates the tree and bind resolves both children or throws naming the missing one.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class FragmentVmFoldersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under the platform id android.R.id.empty rather than an app id, so the layout must
   * declare it with the android namespace id.
   */
  @NonNull
  public final ProgressBar empty;

  @NonNull
  public final ListView vmFoldersList;

  private FragmentVmFoldersBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar empty,
      @NonNull ListView vmFoldersList) {
    this.rootView = rootView;
    this.empty = empty;
    this.vmFoldersList = vmFoldersList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVmFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVmFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vm_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVmFoldersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the framework's R class while the next lookup uses the app's; when this view is
      // missing, the message gives the platform resource name, in the android:id/empty form.
      id = android.R.id.empty;
      ProgressBar empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.vm_folders_list;
      ListView vmFoldersList = ViewBindings.findChildViewById(rootView, id);
      if (vmFoldersList == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentVmFoldersBinding((FrameLayout) rootView, empty, vmFoldersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

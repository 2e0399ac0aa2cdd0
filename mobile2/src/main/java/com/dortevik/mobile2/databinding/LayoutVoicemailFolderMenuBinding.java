/*
 * Gives typed access to the voicemail folder menu, whose root is a RecyclerView. bind makes no
 * child lookups, so folderRecyclerview and getRoot refer to the same object. inflate passes its
 * new tree straight to bind.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile2.R;

public final class LayoutVoicemailFolderMenuBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView folderRecyclerview;

  private LayoutVoicemailFolderMenuBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView folderRecyclerview) {
    this.rootView = rootView;
    this.folderRecyclerview = folderRecyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoicemailFolderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the list is returned detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoicemailFolderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params, and attaching is handled just below.
    View root = inflater.inflate(R.layout.layout_voicemail_folder_menu, parent, false);
    // A null parent with attachToParent set to true fails in addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoicemailFolderMenuBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the message rootView before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    RecyclerView folderRecyclerview = (RecyclerView) rootView;

    return new LayoutVoicemailFolderMenuBinding((RecyclerView) rootView, folderRecyclerview);
  }
}

/*
 * Wraps a layout with no named children and keeps its root as a plain View, so any root type is
 * accepted and no cast can fail.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class ViewContactsListNoPermissionsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewContactsListNoPermissionsBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactsListNoPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactsListNoPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root; attaching happens here instead, requiring a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_contacts_list_no_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactsListNoPermissionsBinding bind(@NonNull View rootView) {
    // With no cast or lookup below, this check is the only thing stopping a null root from being
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewContactsListNoPermissionsBinding(rootView);
  }
}

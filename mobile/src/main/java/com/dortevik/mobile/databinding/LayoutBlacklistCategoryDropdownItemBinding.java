/*
 * Wraps R.layout.layout_blacklist_category_dropdown_item, whose root is itself a TextView. bind
 * therefore looks up no children, and the binding holds only that root.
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

public final class LayoutBlacklistCategoryDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutBlacklistCategoryDropdownItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlacklistCategoryDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlacklistCategoryDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_blacklist_category_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlacklistCategoryDropdownItemBinding bind(@NonNull View rootView) {
    // The explicit check makes a null view fail with the message rootView instead of a less
    // specific error later. The @NonNull annotation alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    return new LayoutBlacklistCategoryDropdownItemBinding((TextView) rootView);
  }
}

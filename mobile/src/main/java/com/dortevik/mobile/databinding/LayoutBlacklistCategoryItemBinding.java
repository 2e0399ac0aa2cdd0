/*
 * Holds the single TextView that forms the whole of R.layout.layout_blacklist_category_item,
 * reached through getRoot. inflate creates it and calls bind, which only null-checks and casts the
 * view.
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

public final class LayoutBlacklistCategoryItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutBlacklistCategoryItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlacklistCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlacklistCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and, when requested, added to parent afterwards, so
    // bind gets the TextView rather than parent.
    View root = inflater.inflate(R.layout.layout_blacklist_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlacklistCategoryItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type makes this cast throw ClassCastException.
    return new LayoutBlacklistCategoryItemBinding((TextView) rootView);
  }
}

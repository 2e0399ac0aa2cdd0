/*
 * Wraps the layout whose only view is a TextView, exposing it as both root and folderName; the
 * inflate overloads build the tree and bind wraps it without any child lookup.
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

public final class LayoutToolbarSpinnerItemActionbarBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView folderName;

  private LayoutToolbarSpinnerItemActionbarBinding(@NonNull TextView rootView,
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
  public static LayoutToolbarSpinnerItemActionbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarSpinnerItemActionbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the TextView itself rather than the parent; parent must
    // then be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_toolbar_spinner_item_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarSpinnerItemActionbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    TextView folderName = (TextView) rootView;

    return new LayoutToolbarSpinnerItemActionbarBinding((TextView) rootView, folderName);
  }
}

/*
 * Wraps the layout whose whole tree is one TextView, so the number field and the root are the same
 * object; both inflate overloads build the tree and pass it to bind, which wraps it.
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

public final class LayoutToolbarCallforwardWithoutDropDownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView number;

  private LayoutToolbarCallforwardWithoutDropDownBinding(@NonNull TextView rootView,
      @NonNull TextView number) {
    this.rootView = rootView;
    this.number = number;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarCallforwardWithoutDropDownBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarCallforwardWithoutDropDownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of the parent; attaching
    // happens by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_callforward_without_drop_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarCallforwardWithoutDropDownBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    TextView number = (TextView) rootView;

    return new LayoutToolbarCallforwardWithoutDropDownBinding((TextView) rootView, number);
  }
}

/*
 * Binds the call forward action bar layout, whose root is a TextView also exposed as number, so
 * number and getRoot return the same view.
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

public final class LayoutToolbarCallforwardActionbarBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView number;

  private LayoutToolbarCallforwardActionbarBinding(@NonNull TextView rootView,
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
  public static LayoutToolbarCallforwardActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarCallforwardActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; addView attaches only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_toolbar_callforward_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarCallforwardActionbarBinding bind(@NonNull View rootView) {
    // There are no child ids to report, so a null root is rejected with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup: number is the root itself, and this cast throws ClassCastException unless the
    // root is a TextView.
    TextView number = (TextView) rootView;

    return new LayoutToolbarCallforwardActionbarBinding((TextView) rootView, number);
  }
}

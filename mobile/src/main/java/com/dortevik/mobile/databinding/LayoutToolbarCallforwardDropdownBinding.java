/*
 * Binds the call forward dropdown layout: its root TextView is exposed both through getRoot and as
 * number, with no child views to find.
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

public final class LayoutToolbarCallforwardDropdownBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView number;

  private LayoutToolbarCallforwardDropdownBinding(@NonNull TextView rootView,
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
  public static LayoutToolbarCallforwardDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarCallforwardDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; the optional attach goes through addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_toolbar_callforward_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarCallforwardDropdownBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, since there is no resource id to name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // number and rootView are the same object, and a root that is not a TextView throws
    // ClassCastException on this cast.
    TextView number = (TextView) rootView;

    return new LayoutToolbarCallforwardDropdownBinding((TextView) rootView, number);
  }
}

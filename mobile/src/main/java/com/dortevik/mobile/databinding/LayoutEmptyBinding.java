/*
 * Binds a layout with no referenced children, holding only its FrameLayout root. inflate builds
 * the view and bind wraps it after a null check, so getRoot is the binding's single point of
 * access.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutEmptyBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    // No child lookup runs, so this check is the only guard against a null root; casting null
    // would otherwise succeed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type raises ClassCastException.
    return new LayoutEmptyBinding((FrameLayout) rootView);
  }
}

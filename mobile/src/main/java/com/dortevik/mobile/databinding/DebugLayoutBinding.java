/*
 * Wraps a layout whose only view is a FrameLayout at its root. inflate builds it from its layout
 * resource and passes it to bind, which casts the root and stores it both as rootView and as
 * debugContainer. There are no child lookups, so bind fails only on a null or wrongly typed root.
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

public final class DebugLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout debugContainer;

  private DebugLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout debugContainer) {
    this.rootView = rootView;
    this.debugContainer = debugContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so only layout params come from the parent; attaching by
    // hand then needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugLayoutBinding bind(@NonNull View rootView) {
    // Null is caught here with the message "rootView", since @NonNull is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // debugContainer is the root itself, so adding views to it changes the root FrameLayout.
    FrameLayout debugContainer = (FrameLayout) rootView;

    return new DebugLayoutBinding((FrameLayout) rootView, debugContainer);
  }
}

/*
 * Binds the drawer notification dot, a FrameLayout root holding one ImageView. inflate builds the
 * views and bind confirms the ImageView exists before constructing the binding, so counterSmall is
 * never null on a returned instance.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutDrawerNotifDotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView counterSmall;

  private LayoutDrawerNotifDotBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView counterSmall) {
    this.rootView = rootView;
    this.counterSmall = counterSmall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerNotifDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerNotifDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_drawer_notif_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerNotifDotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only ID checked, so any NullPointerException thrown by this method names
      // counter_small.
      id = R.id.counter_small;
      ImageView counterSmall = ViewBindings.findChildViewById(rootView, id);
      if (counterSmall == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new LayoutDrawerNotifDotBinding((FrameLayout) rootView, counterSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

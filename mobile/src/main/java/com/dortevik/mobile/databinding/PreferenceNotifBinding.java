/*
 * Wraps a layout that is a single ImageView, exposed as both root and notifDot; inflate builds it
 * and bind wraps it with no child lookup.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class PreferenceNotifBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView notifDot;

  private PreferenceNotifBinding(@NonNull ImageView rootView, @NonNull ImageView notifDot) {
    this.rootView = rootView;
    this.notifDot = notifDot;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceNotifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the ImageView itself; the manual addView requires parent non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.preference_notif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceNotifBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check is what stops a null root from being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an ImageView.
    ImageView notifDot = (ImageView) rootView;

    return new PreferenceNotifBinding((ImageView) rootView, notifDot);
  }
}

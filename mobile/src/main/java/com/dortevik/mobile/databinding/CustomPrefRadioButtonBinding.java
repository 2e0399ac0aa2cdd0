/*
 * Wraps a layout that is just one AppCompatRadioButton at its root, with no children to find.
 * inflate builds it from its layout resource and passes it to bind. bind only casts, so rootView
 * and customPrefRadioBtn hold the same button, and it has no missing-id path.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class CustomPrefRadioButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatRadioButton rootView;

  @NonNull
  public final AppCompatRadioButton customPrefRadioBtn;

  private CustomPrefRadioButtonBinding(@NonNull AppCompatRadioButton rootView,
      @NonNull AppCompatRadioButton customPrefRadioBtn) {
    this.rootView = rootView;
    this.customPrefRadioBtn = customPrefRadioBtn;
  }

  @Override
  @NonNull
  public AppCompatRadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPrefRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPrefRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.custom_pref_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPrefRadioButtonBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here with the
    // message "rootView" instead of failing later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AppCompatRadioButton fails here with ClassCastException.
    AppCompatRadioButton customPrefRadioBtn = (AppCompatRadioButton) rootView;

    return new CustomPrefRadioButtonBinding((AppCompatRadioButton) rootView, customPrefRadioBtn);
  }
}

/*
 * Wraps a layout whose LinearLayout root holds two TextInputLayouts, one for each server field.
 * inflate builds the tree from its layout resource and passes it to bind, or bind is used alone on
 * an existing tree. bind looks up both layouts by id in a fixed order and returns the holder only
 * if both are found. The first one missing stops the lookups and is named in the exception.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile.R;

public final class DialogCustomServersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout dlgCustomSipServerInputLayout;

  @NonNull
  public final TextInputLayout dlgCustomWebServerInputLayout;

  private DialogCustomServersBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout dlgCustomSipServerInputLayout,
      @NonNull TextInputLayout dlgCustomWebServerInputLayout) {
    this.rootView = rootView;
    this.dlgCustomSipServerInputLayout = dlgCustomSipServerInputLayout;
    this.dlgCustomWebServerInputLayout = dlgCustomWebServerInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomServersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only sets the root's layout params, and attachToParent
    // true then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_servers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomServersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress, so a break names the first missing view; e.g. if the sip
      // layout is found but the web one is not, the message names
      // dlg_custom_web_server_input_layout.
      id = R.id.dlg_custom_sip_server_input_layout;
      TextInputLayout dlgCustomSipServerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgCustomSipServerInputLayout == null) {
        break missingId;
      }

      id = R.id.dlg_custom_web_server_input_layout;
      TextInputLayout dlgCustomWebServerInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlgCustomWebServerInputLayout == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a wrong root type with both children
      // present fails here with ClassCastException.
      return new DialogCustomServersBinding((LinearLayout) rootView, dlgCustomSipServerInputLayout,
          dlgCustomWebServerInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName, not the raw int id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

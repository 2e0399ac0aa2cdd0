/*
 * Binds the dialpad layout, exposing its root LinearLayout, a DialpadView keypad and a
 * FixedEditText for the entered digits. inflate builds the tree and passes it to bind, which
 * locates both custom views by ID and throws NullPointerException naming the first one missing.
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

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.FixedEditText;
import com.dortevik.mobile.ui.dialpad.DialpadView;

public final class LayoutDialpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialpadView dialPad;

  @NonNull
  public final FixedEditText dialedDigits;

  private LayoutDialpadBinding(@NonNull LinearLayout rootView, @NonNull DialpadView dialPad,
      @NonNull FixedEditText dialedDigits) {
    this.rootView = rootView;
    this.dialPad = dialPad;
    this.dialedDigits = dialedDigits;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment happens below if requested.
    View root = inflater.inflate(R.layout.layout_dialpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialpadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the camel-case ID R.id.dialPad; the layout must declare that exact spelling for the
      // lookup to succeed.
      id = R.id.dialPad;
      DialpadView dialPad = ViewBindings.findChildViewById(rootView, id);
      if (dialPad == null) {
        break missingId;
      }

      id = R.id.dialed_digits;
      // findChildViewById returns the found view cast to the declared type, so a view with this ID
      // that is not a FixedEditText raises ClassCastException here rather than a missing-view
      // error.
      FixedEditText dialedDigits = ViewBindings.findChildViewById(rootView, id);
      if (dialedDigits == null) {
        break missingId;
      }

      return new LayoutDialpadBinding((LinearLayout) rootView, dialPad, dialedDigits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

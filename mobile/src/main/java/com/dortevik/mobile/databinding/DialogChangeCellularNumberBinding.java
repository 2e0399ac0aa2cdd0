/*
 * Wraps a layout whose root is a TextInputLayout holding a FixedEditText. inflate builds the tree
 * from its layout resource and passes it to bind. bind casts the root, finds the edit text by id
 * and exposes both; the root appears twice, as rootView and as cellularNumber. A missing edit text
 * makes bind throw with its resource name.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.FixedEditText;

public final class DialogChangeCellularNumberBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout cellularNumber;

  @NonNull
  public final FixedEditText cellularNumberEditText;

  private DialogChangeCellularNumberBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout cellularNumber, @NonNull FixedEditText cellularNumberEditText) {
    this.rootView = rootView;
    this.cellularNumber = cellularNumber;
    this.cellularNumberEditText = cellularNumberEditText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeCellularNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeCellularNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; with attachToParent true it must be non-null,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.dialog_change_cellular_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeCellularNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type fails with
      // ClassCastException, never with the missing-id exception.
      TextInputLayout cellularNumber = (TextInputLayout) rootView;

      // Only this one view is looked up, so a break always reports ext-free id
      // cellular_number_edit_text.
      id = R.id.cellular_number_edit_text;
      FixedEditText cellularNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (cellularNumberEditText == null) {
        break missingId;
      }

      return new DialogChangeCellularNumberBinding((TextInputLayout) rootView, cellularNumber,
          cellularNumberEditText);
    }
    // getResourceName converts the int id to its "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

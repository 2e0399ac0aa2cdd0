/*
 * Binds the dialog_time_picker layout so callers get its root LinearLayout and its two
 * NumberPicker fields, amPmPicker and hourPicker, without repeated id lookups. inflate builds the
 * view tree and passes it to bind, which resolves amPmPicker first and hourPicker second.
 * Whichever is absent first is reported by its resource name in a NullPointerException, and an
 * instance is created only when both are found.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker amPmPicker;

  @NonNull
  public final NumberPicker hourPicker;

  private DialogTimePickerBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker amPmPicker,
      @NonNull NumberPicker hourPicker) {
    this.rootView = rootView;
    this.amPmPicker = amPmPicker;
    this.hourPicker = hourPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.amPmPicker;
      NumberPicker amPmPicker = ViewBindings.findChildViewById(rootView, id);
      if (amPmPicker == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      return new DialogTimePickerBinding((LinearLayout) rootView, amPmPicker, hourPicker);
    }
    // Reached only after a break, so id is the lookup that failed: if amPmPicker is found but
    // hourPicker is not, the message names hourPicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

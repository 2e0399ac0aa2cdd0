/*
 * Binds the zero key from the aosp_dialpad_key_zero layout: a DialpadKeyButton root with a letters
 * ImageView and a number DialpadTextView, like the digit keys. Unlike them, the root is also
 * exposed as zero. bind looks up both children, then casts the root once more for rootView and
 * zero.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadKeyButton;
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadTextView;

public final class AospDialpadKeyZeroBinding implements ViewBinding {
  @NonNull
  private final DialpadKeyButton rootView;

  /**
   * Required here; a zero-key layout without dialpad_key_letters fails bind.
   */
  @NonNull
  public final ImageView dialpadKeyLetters;

  @NonNull
  public final DialpadTextView dialpadKeyNumber;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final DialpadKeyButton zero;

  private AospDialpadKeyZeroBinding(@NonNull DialpadKeyButton rootView,
      @NonNull ImageView dialpadKeyLetters, @NonNull DialpadTextView dialpadKeyNumber,
      @NonNull DialpadKeyButton zero) {
    this.rootView = rootView;
    this.dialpadKeyLetters = dialpadKeyLetters;
    this.dialpadKeyNumber = dialpadKeyNumber;
    this.zero = zero;
  }

  @Override
  @NonNull
  public DialpadKeyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AospDialpadKeyZeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AospDialpadKeyZeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not by the inflater, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.aosp_dialpad_key_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadKeyZeroBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Letters come first, so a key lacking both children reports dialpad_key_letters.
      id = R.id.dialpad_key_letters;
      ImageView dialpadKeyLetters = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyLetters == null) {
        break missingId;
      }

      id = R.id.dialpad_key_number;
      DialpadTextView dialpadKeyNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyNumber == null) {
        break missingId;
      }

      // The root cast happens after both lookups, so ClassCastException for a wrong root type
      // appears only when both children exist.
      DialpadKeyButton zero = (DialpadKeyButton) rootView;

      return new AospDialpadKeyZeroBinding((DialpadKeyButton) rootView, dialpadKeyLetters,
          dialpadKeyNumber, zero);
    }
    // id still holds the lookup that returned null; getResourceName turns it into a
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

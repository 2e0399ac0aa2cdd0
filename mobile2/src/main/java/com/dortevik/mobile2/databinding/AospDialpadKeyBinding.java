/*
 * Binds one dialpad key: the root must be a DialpadKeyButton, and bind collects its letters
 * ImageView and its number DialpadTextView. AospDialpadBinding.bind calls bind here on each of its
 * nine key views. inflate builds a standalone key from the aosp_dialpad_key layout.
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

public final class AospDialpadKeyBinding implements ViewBinding {
  /**
   * This is the key button itself. bind casts it only after both children are found, so a wrong
   * root type surfaces as ClassCastException only when the children exist.
   */
  @NonNull
  private final DialpadKeyButton rootView;

  @NonNull
  public final ImageView dialpadKeyLetters;

  @NonNull
  public final DialpadTextView dialpadKeyNumber;

  private AospDialpadKeyBinding(@NonNull DialpadKeyButton rootView,
      @NonNull ImageView dialpadKeyLetters, @NonNull DialpadTextView dialpadKeyNumber) {
    this.rootView = rootView;
    this.dialpadKeyLetters = dialpadKeyLetters;
    this.dialpadKeyNumber = dialpadKeyNumber;
  }

  @Override
  @NonNull
  public DialpadKeyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AospDialpadKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AospDialpadKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.aosp_dialpad_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadKeyBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Letters are checked before number, so a view missing both reports dialpad_key_letters.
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

      return new AospDialpadKeyBinding((DialpadKeyButton) rootView, dialpadKeyLetters,
          dialpadKeyNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated key layout whose root is a DialpadKeyButton holding a letters TextView and a
 * number DialpadTextView. inflate builds the tree from its layout resource and passes it to bind;
 * bind can also be called directly on a tree that already exists. bind looks up the two children
 * in a fixed order and exposes the root both as rootView and as the public zero field. The first
 * child not found makes it throw with that child's resource name.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.dialpad.DialpadKeyButton;
import com.dortevik.mobile.ui.dialpad.DialpadTextView;

public final class AospDialpadKeyZeroBinding implements ViewBinding {
  @NonNull
  private final DialpadKeyButton rootView;

  @NonNull
  public final TextView dialpadKeyLetters;

  @NonNull
  public final DialpadTextView dialpadKeyNumber;

  @NonNull
  public final DialpadKeyButton zero;

  private AospDialpadKeyZeroBinding(@NonNull DialpadKeyButton rootView,
      @NonNull TextView dialpadKeyLetters, @NonNull DialpadTextView dialpadKeyNumber,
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
    // Passing the parent while keeping attach false gives the root correct layout params; the
    // manual addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.aosp_dialpad_key_zero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadKeyZeroBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so it names the failing one; e.g. letters present and
    // number absent leaves id at dialpad_key_number when control jumps out.
    missingId: {
      id = R.id.dialpad_key_letters;
      TextView dialpadKeyLetters = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyLetters == null) {
        break missingId;
      }

      id = R.id.dialpad_key_number;
      DialpadTextView dialpadKeyNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyNumber == null) {
        break missingId;
      }

      // zero is the root view itself, so zero and getRoot() are one object; the cast throws
      // ClassCastException for any other root type.
      DialpadKeyButton zero = (DialpadKeyButton) rootView;

      return new AospDialpadKeyZeroBinding((DialpadKeyButton) rootView, dialpadKeyLetters,
          dialpadKeyNumber, zero);
    }
    // The resource name, not the raw int, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

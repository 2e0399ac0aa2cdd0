/*
 * Wraps one inflated dialpad key layout as typed references: the root key button, a letters text
 * view and a number text view found beneath it. Callers either use inflate, which builds the view
 * tree from the layout resource and passes it to bind, or call bind directly on a tree that
 * already exists. bind looks up each required child by id and returns the holder only when both
 * are present; otherwise it throws, naming the missing resource.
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

public final class AospDialpadKeyBinding implements ViewBinding {
  @NonNull
  private final DialpadKeyButton rootView;

  @NonNull
  public final TextView dialpadKeyLetters;

  @NonNull
  public final DialpadTextView dialpadKeyNumber;

  private AospDialpadKeyBinding(@NonNull DialpadKeyButton rootView,
      @NonNull TextView dialpadKeyLetters, @NonNull DialpadTextView dialpadKeyNumber) {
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
    // The parent is passed only so it can supply layout params for the root, with attach kept
    // false; attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.aosp_dialpad_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadKeyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id looked up last, so a break reports the first child not found; e.g. if
    // the letters view exists but the number view does not, id is dialpad_key_number at the break.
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

      // The cast throws ClassCastException if the layout root is not a DialpadKeyButton.
      return new AospDialpadKeyBinding((DialpadKeyButton) rootView, dialpadKeyLetters,
          dialpadKeyNumber);
    }
    // getResourceName turns the int id back into its full "package:type/entry" name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the star key from the aosp_dialpad_key_star layout: the root DialpadKeyButton and its
 * number DialpadTextView, with no letters image. The root is exposed both through getRoot and
 * through the star field.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadKeyButton;
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadTextView;

public final class AospDialpadKeyStarBinding implements ViewBinding {
  @NonNull
  private final DialpadKeyButton rootView;

  @NonNull
  public final DialpadTextView dialpadKeyNumber;

  /**
   * Refers to the same button as rootView.
   */
  @NonNull
  public final DialpadKeyButton star;

  private AospDialpadKeyStarBinding(@NonNull DialpadKeyButton rootView,
      @NonNull DialpadTextView dialpadKeyNumber, @NonNull DialpadKeyButton star) {
    this.rootView = rootView;
    this.dialpadKeyNumber = dialpadKeyNumber;
    this.star = star;
  }

  @Override
  @NonNull
  public DialpadKeyButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AospDialpadKeyStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AospDialpadKeyStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here; addView attaches the root, so a true
    // flag with a null parent fails.
    View root = inflater.inflate(R.layout.aosp_dialpad_key_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadKeyStarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, any missing-view error from this bind names dialpad_key_number.
      id = R.id.dialpad_key_number;
      DialpadTextView dialpadKeyNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyNumber == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type throws ClassCastException,
      // but only once the number child was found.
      DialpadKeyButton star = (DialpadKeyButton) rootView;

      return new AospDialpadKeyStarBinding((DialpadKeyButton) rootView, dialpadKeyNumber, star);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

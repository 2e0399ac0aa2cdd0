/*
 * Wraps one inflated key layout whose root is a DialpadKeyButton holding a single DialpadTextView
 * for the number. inflate creates the tree from its layout resource and then calls bind, or bind
 * can be used alone on an existing tree. bind finds the number view by id and exposes the root
 * both through getRoot() and through the public star field. A missing number view makes bind throw
 * with the id's resource name.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.dialpad.DialpadKeyButton;
import com.dortevik.mobile.ui.dialpad.DialpadTextView;

public final class AospDialpadKeyStarBinding implements ViewBinding {
  @NonNull
  private final DialpadKeyButton rootView;

  @NonNull
  public final DialpadTextView dialpadKeyNumber;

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
    // The parent gives the root its layout params without attaching; attaching happens below only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.aosp_dialpad_key_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadKeyStarBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is looked up, so any break leaves id at dialpad_key_number.
    missingId: {
      id = R.id.dialpad_key_number;
      DialpadTextView dialpadKeyNumber = ViewBindings.findChildViewById(rootView, id);
      if (dialpadKeyNumber == null) {
        break missingId;
      }

      // star is the same object as the root; a root that is not a DialpadKeyButton fails here with
      // ClassCastException.
      DialpadKeyButton star = (DialpadKeyButton) rootView;

      return new AospDialpadKeyStarBinding((DialpadKeyButton) rootView, dialpadKeyNumber, star);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

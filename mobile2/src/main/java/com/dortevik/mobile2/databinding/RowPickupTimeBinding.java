/*
 * Binds the row_pickup_time layout to typed fields: an AppCompatRadioButton and two TextViews
 * under a LinearLayout root. Both inflate overloads route the inflated root into bind, which looks
 * up each child by id and only builds the instance after all three are found.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class RowPickupTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Any view with this id that is not an AppCompatRadioButton throws ClassCastException at its
   * lookup in bind, before the null check.
   */
  @NonNull
  public final AppCompatRadioButton pickupTimeRadio;

  @NonNull
  public final TextView pickupTimeSecondTextView;

  /**
   * pickupTimeSecondTextView and pickupTimeSecondsText are distinct ids and fields; both are
   * required, so either one being absent stops bind.
   */
  @NonNull
  public final TextView pickupTimeSecondsText;

  private RowPickupTimeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton pickupTimeRadio,
      @NonNull TextView pickupTimeSecondTextView, @NonNull TextView pickupTimeSecondsText) {
    this.rootView = rootView;
    this.pickupTimeRadio = pickupTimeRadio;
    this.pickupTimeSecondTextView = pickupTimeSecondTextView;
    this.pickupTimeSecondsText = pickupTimeSecondsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPickupTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPickupTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.row_pickup_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPickupTimeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.pickupTimeRadio;
      AppCompatRadioButton pickupTimeRadio = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeRadio == null) {
        break missingId;
      }

      id = R.id.pickupTimeSecondTextView;
      TextView pickupTimeSecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeSecondTextView == null) {
        break missingId;
      }

      id = R.id.pickupTimeSecondsText;
      TextView pickupTimeSecondsText = ViewBindings.findChildViewById(rootView, id);
      if (pickupTimeSecondsText == null) {
        break missingId;
      }

      return new RowPickupTimeBinding((LinearLayout) rootView, pickupTimeRadio,
          pickupTimeSecondTextView, pickupTimeSecondsText);
    }
    // id still holds the failed lookup: if the radio button is found but pickupTimeSecondTextView
    // is not, the message ends in id/pickupTimeSecondTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

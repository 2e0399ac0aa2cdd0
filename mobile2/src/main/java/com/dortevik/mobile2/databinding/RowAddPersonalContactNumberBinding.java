/*
 * Binds the row_add_personal_contact_number layout: a LinearLayout root with three TextViews and a
 * MaterialRadioButton. bind checks the four ids in order and builds the holder only when all
 * exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.dortevik.mobile2.R;

public final class RowAddPersonalContactNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockedTextView;

  /**
   * Holds a MaterialRadioButton despite the name, so code using it gets RadioButton behaviour, not
   * CheckBox behaviour.
   */
  @NonNull
  public final MaterialRadioButton numberCheckBox;

  @NonNull
  public final TextView numberTextView;

  @NonNull
  public final TextView numberTypeTextView;

  /**
   * Private; bind is the only caller and passes the views in field order.
   */
  private RowAddPersonalContactNumberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blockedTextView, @NonNull MaterialRadioButton numberCheckBox,
      @NonNull TextView numberTextView, @NonNull TextView numberTypeTextView) {
    this.rootView = rootView;
    this.blockedTextView = blockedTextView;
    this.numberCheckBox = numberCheckBox;
    this.numberTextView = numberTextView;
    this.numberTypeTextView = numberTypeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAddPersonalContactNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAddPersonalContactNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the row itself with LayoutParams for that
    // parent; with attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.row_add_personal_contact_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAddPersonalContactNumberBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.blockedTextView;
      TextView blockedTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockedTextView == null) {
        break missingId;
      }

      id = R.id.numberCheckBox;
      // If the view with this id exists but is not a MaterialRadioButton, the assignment's
      // implicit cast throws ClassCastException instead of breaking out.
      MaterialRadioButton numberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (numberCheckBox == null) {
        break missingId;
      }

      id = R.id.numberTextView;
      TextView numberTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTextView == null) {
        break missingId;
      }

      id = R.id.numberTypeTextView;
      TextView numberTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (numberTypeTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all four lookups pass.
      return new RowAddPersonalContactNumberBinding((LinearLayout) rootView, blockedTextView,
          numberCheckBox, numberTextView, numberTypeTextView);
    }
    // Example: with only numberTypeTextView missing, the first three lookups pass, id ends as
    // R.id.numberTypeTextView, and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

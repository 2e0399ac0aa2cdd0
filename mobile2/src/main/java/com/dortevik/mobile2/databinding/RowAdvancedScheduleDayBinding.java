/*
 * Binds the row_advanced_schedule_day layout: a LinearLayout row with a day checkbox and two
 * Material chips for start and end times. inflate creates the row and delegates to bind. bind
 * resolves the three children in the order dayCheckBox, endTimeChip, startTimeChip and then builds
 * the binding through the private constructor.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.dortevik.mobile2.R;

public final class RowAdvancedScheduleDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox dayCheckBox;

  @NonNull
  public final Chip endTimeChip;

  @NonNull
  public final Chip startTimeChip;

  private RowAdvancedScheduleDayBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox dayCheckBox, @NonNull Chip endTimeChip,
      @NonNull Chip startTimeChip) {
    this.rootView = rootView;
    this.dayCheckBox = dayCheckBox;
    this.endTimeChip = endTimeChip;
    this.startTimeChip = startTimeChip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAdvancedScheduleDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAdvancedScheduleDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the row's container as parent gives the root its layout params. When attachToParent
    // is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.row_advanced_schedule_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAdvancedScheduleDayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dayCheckBox;
      AppCompatCheckBox dayCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dayCheckBox == null) {
        break missingId;
      }

      // End time is looked up before start time, so a row missing both chips is reported as
      // missing endTimeChip.
      id = R.id.endTimeChip;
      Chip endTimeChip = ViewBindings.findChildViewById(rootView, id);
      if (endTimeChip == null) {
        break missingId;
      }

      id = R.id.startTimeChip;
      Chip startTimeChip = ViewBindings.findChildViewById(rootView, id);
      if (startTimeChip == null) {
        break missingId;
      }

      // The constructor arguments follow the order of the lookups. The root cast throws
      // ClassCastException for a root that is not a LinearLayout.
      return new RowAdvancedScheduleDayBinding((LinearLayout) rootView, dayCheckBox, endTimeChip,
          startTimeChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_quiet_hours layout, whose ConstraintLayout root holds one text view. bind takes
 * the root itself as quietHoursRootLayout and looks up only the text view by id. Both the private
 * rootView and the public quietHoursRootLayout field therefore point at the same object.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutQuietHoursBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout quietHoursRootLayout;

  @NonNull
  public final TextView quietHoursTextView;

  private LayoutQuietHoursBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout quietHoursRootLayout, @NonNull TextView quietHoursTextView) {
    this.rootView = rootView;
    this.quietHoursRootLayout = quietHoursRootLayout;
    this.quietHoursTextView = quietHoursTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuietHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuietHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_quiet_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuietHoursBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast directly rather than found by id, so a root of another type throws
      // ClassCastException before any lookup runs.
      ConstraintLayout quietHoursRootLayout = (ConstraintLayout) rootView;

      id = R.id.quietHoursTextView;
      TextView quietHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (quietHoursTextView == null) {
        break missingId;
      }

      return new LayoutQuietHoursBinding((ConstraintLayout) rootView, quietHoursRootLayout,
          quietHoursTextView);
    }
    // Only the quietHoursTextView lookup can break to this point, so the message always ends in
    // id/quietHoursTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a preference row layout whose LinearLayout root holds icon, icon frame, summary, title and
 * widget frame views; inflate builds it from tmp_layout_preference and bind resolves all five
 * children, returning the wrapper or throwing with the first missing id. It has the same fields
 * and lookup order as the not-selectable variant, differing only in the layout resource it
 * inflates.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.internal.PreferenceImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class TmpLayoutPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PreferenceImageView icon;

  @NonNull
  public final LinearLayout iconFrame;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout widgetFrame;

  private TmpLayoutPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull PreferenceImageView icon, @NonNull LinearLayout iconFrame,
      @NonNull TextView summary, @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.icon = icon;
    this.iconFrame = iconFrame;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmpLayoutPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmpLayoutPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the row root rather than parent; parent must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.tmp_layout_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmpLayoutPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup records its id and breaks out; only when all five are found does the
    // return run.
    missingId: {
      // A view found under android.R.id.icon must be a PreferenceImageView or the assignment
      // throws ClassCastException.
      PreferenceImageView icon = ViewBindings.findChildViewById(rootView, android.R.id.icon);
      if (icon == null) {
        id = android.R.id.icon;
        break missingId;
      }
      LinearLayout iconFrame = ViewBindings.findChildViewById(rootView, R.id.icon_frame);
      if (iconFrame == null) {
        id = R.id.icon_frame;
        break missingId;
      }
      TextView summary = ViewBindings.findChildViewById(rootView, android.R.id.summary);
      if (summary == null) {
        id = android.R.id.summary;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
      if (title == null) {
        id = android.R.id.title;
        break missingId;
      }
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView,
          android.R.id.widget_frame);
      if (widgetFrame == null) {
        id = android.R.id.widget_frame;
        break missingId;
      }
      return new TmpLayoutPreferenceBinding((LinearLayout) rootView, icon, iconFrame, summary,
          title, widgetFrame);
    }
    // The id resolves to a full resource name, so framework ids show the android package in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a preference row layout: a LinearLayout root holding an icon, its icon frame, summary,
 * title and widget frame. inflate builds the tree and calls bind, which finds all five children in
 * a fixed order and returns a wrapper holding them or throws naming the first one missing.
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

public final class TmpLayoutNotSelectablePreferenceBinding implements ViewBinding {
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

  private TmpLayoutNotSelectablePreferenceBinding(@NonNull LinearLayout rootView,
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
  public static TmpLayoutNotSelectablePreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmpLayoutNotSelectablePreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the row root; attaching by hand requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tmp_layout_not_selectable_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmpLayoutNotSelectablePreferenceBinding bind(@NonNull View rootView) {
    int id;
    // The lookups mix framework ids (android.R.id icon, summary, title, widget_frame) with the
    // app's icon_frame, so the layout must declare each under the matching namespace or bind
    // fails.
    missingId: {
      // The found view is assigned as PreferenceImageView, so a plain ImageView under this id
      // would fail with ClassCastException.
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
      // Summary is looked up before title, so if both are missing the message names summary.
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
      return new TmpLayoutNotSelectablePreferenceBinding((LinearLayout) rootView, icon, iconFrame,
          summary, title, widgetFrame);
    }
    // getResourceName gives the full resource name, including the android package for framework
    // ids, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

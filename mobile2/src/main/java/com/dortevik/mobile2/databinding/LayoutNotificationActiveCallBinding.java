/*
 * Gives typed access to the active call notification layout: a LinearLayout root with a
 * Chronometer, two text views, an ImageButton and an ImageView, all required. inflate builds the
 * tree and passes its root to bind. bind looks the children up by their snake_case ids in a fixed
 * order and builds an instance. A missing child ends binding with a NullPointerException naming
 * its id. The ids used here must match those declared in the layout; each field is the camelCase
 * form of its id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutNotificationActiveCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer activeCallChronometer;

  @NonNull
  public final TextView activeCallName;

  @NonNull
  public final TextView activeCallState;

  @NonNull
  public final ImageButton endCall;

  @NonNull
  public final ImageView lineView;

  private LayoutNotificationActiveCallBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer activeCallChronometer, @NonNull TextView activeCallName,
      @NonNull TextView activeCallState, @NonNull ImageButton endCall,
      @NonNull ImageView lineView) {
    this.rootView = rootView;
    this.activeCallChronometer = activeCallChronometer;
    this.activeCallName = activeCallName;
    this.activeCallState = activeCallState;
    this.endCall = endCall;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationActiveCallBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; add it to a parent yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationActiveCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false so the return value is this layout's root, which bind wraps.
    View root = inflater.inflate(R.layout.layout_notification_active_call, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationActiveCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.active_call_chronometer;
      Chronometer activeCallChronometer = ViewBindings.findChildViewById(rootView, id);
      if (activeCallChronometer == null) {
        break missingId;
      }

      id = R.id.active_call_name;
      TextView activeCallName = ViewBindings.findChildViewById(rootView, id);
      if (activeCallName == null) {
        break missingId;
      }

      id = R.id.active_call_state;
      TextView activeCallState = ViewBindings.findChildViewById(rootView, id);
      if (activeCallState == null) {
        break missingId;
      }

      // end_call is looked up as an ImageButton; a view of another class under this id makes the
      // assignment throw ClassCastException.
      id = R.id.end_call;
      ImageButton endCall = ViewBindings.findChildViewById(rootView, id);
      if (endCall == null) {
        break missingId;
      }

      id = R.id.line_view;
      ImageView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutNotificationActiveCallBinding((LinearLayout) rootView, activeCallChronometer,
          activeCallName, activeCallState, endCall, lineView);
    }
    // Reports the first missing id as a full resource name; for example, if only line_view is
    // absent, the other four lookups succeed and the message names line_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

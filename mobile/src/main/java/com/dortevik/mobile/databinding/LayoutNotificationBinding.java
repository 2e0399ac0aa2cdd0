/*
 * Binds the notification layout: a RelativeLayout root with an end-call button, two images, name
 * and state text views, and a chronometer. inflate builds the tree and passes it to bind. bind
 * resolves the six children in the order end_call, image, line_view, name, notif_chronometer,
 * state, and aborts at the first one that is absent with an exception naming it. Fields are set
 * once in the private constructor, so holders can read them without null checks.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton endCall;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView lineView;

  @NonNull
  public final TextView name;

  @NonNull
  public final Chronometer notifChronometer;

  @NonNull
  public final TextView state;

  /**
   * Private; the only caller is bind, after all six lookups have returned non-null views.
   */
  private LayoutNotificationBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton endCall,
      @NonNull ImageView image, @NonNull ImageView lineView, @NonNull TextView name,
      @NonNull Chronometer notifChronometer, @NonNull TextView state) {
    this.rootView = rootView;
    this.endCall = endCall;
    this.image = image;
    this.lineView = lineView;
    this.name = name;
    this.notifChronometer = notifChronometer;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the optional attach happens through addView, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // If name is absent, the three earlier lookups succeed and id is R.id.name when control breaks
    // out. The message then ends with that id's resource name, and notif_chronometer and state are
    // never looked up.
    missingId: {
      id = R.id.end_call;
      ImageButton endCall = ViewBindings.findChildViewById(rootView, id);
      if (endCall == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line_view;
      ImageView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notif_chronometer;
      Chronometer notifChronometer = ViewBindings.findChildViewById(rootView, id);
      if (notifChronometer == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new LayoutNotificationBinding((RelativeLayout) rootView, endCall, image, lineView,
          name, notifChronometer, state);
    }
    // Runs only on a break; the name comes from the last id assigned before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

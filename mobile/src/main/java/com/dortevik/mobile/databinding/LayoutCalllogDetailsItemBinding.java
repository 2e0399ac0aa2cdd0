/*
 * Binds a row of call details from R.layout.layout_calllog_details_item, exposing the date,
 * duration and state text views and a state icon under a LinearLayout root. inflate builds the row
 * and calls bind. bind finds the four children in the order date, duration, state, icon and
 * constructs the binding only when all are present. Otherwise it throws with the name of the first
 * missing id.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutCalllogDetailsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callDate;

  @NonNull
  public final TextView callDuration;

  @NonNull
  public final TextView callState;

  @NonNull
  public final ImageView callStateIcon;

  private LayoutCalllogDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView callDate, @NonNull TextView callDuration, @NonNull TextView callState,
      @NonNull ImageView callStateIcon) {
    this.rootView = rootView;
    this.callDate = callDate;
    this.callDuration = callDuration;
    this.callState = callState;
    this.callStateIcon = callStateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalllogDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalllogDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is added to parent only after inflation, so parent may be null whenever
    // attachToParent is false. The view passed to bind is always the row's own root.
    View root = inflater.inflate(R.layout.layout_calllog_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalllogDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.call_date;
      TextView callDate = ViewBindings.findChildViewById(rootView, id);
      if (callDate == null) {
        break missingId;
      }

      id = R.id.call_duration;
      TextView callDuration = ViewBindings.findChildViewById(rootView, id);
      if (callDuration == null) {
        break missingId;
      }

      // callState and callStateIcon have separate ids, so the layout must declare both. A layout
      // with only the icon fails here on call_state before the icon is tried.
      id = R.id.call_state;
      TextView callState = ViewBindings.findChildViewById(rootView, id);
      if (callState == null) {
        break missingId;
      }

      id = R.id.call_state_icon;
      ImageView callStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (callStateIcon == null) {
        break missingId;
      }

      // Three of the arguments are TextViews, so they must follow the constructor's date,
      // duration, state order. The compiler would not catch a swap among them.
      return new LayoutCalllogDetailsItemBinding((LinearLayout) rootView, callDate, callDuration,
          callState, callStateIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the row_call_log_details layout, a LinearLayout root with three TextViews and two
 * ImageViews, all plain platform widgets. The inflate overloads build the tree and pass its root
 * to bind. bind finds the five children by id in order and returns a holder only when each is
 * found; otherwise it throws with the first missing name.
 */
package com.dortevik.mobile2.databinding;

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

import com.dortevik.mobile2.R;

public final class RowCallLogDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callDurationTextView;

  @NonNull
  public final TextView callTimeTextView;

  @NonNull
  public final ImageView callTypeImageView;

  @NonNull
  public final TextView callTypeTextView;

  @NonNull
  public final ImageView phoneTypeImageView;

  /**
   * Private, so every instance holds five non-null children found by bind.
   */
  private RowCallLogDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView callDurationTextView, @NonNull TextView callTimeTextView,
      @NonNull ImageView callTypeImageView, @NonNull TextView callTypeTextView,
      @NonNull ImageView phoneTypeImageView) {
    this.rootView = rootView;
    this.callDurationTextView = callDurationTextView;
    this.callTimeTextView = callTimeTextView;
    this.callTypeImageView = callTypeImageView;
    this.callTypeTextView = callTypeTextView;
    this.phoneTypeImageView = phoneTypeImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCallLogDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attaching; the row starts without a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCallLogDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given but attach false, the inflater sizes LayoutParams for that parent and
    // returns the row itself; addView then attaches it only on request and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.row_call_log_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCallLogDetailsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.callDurationTextView;
      TextView callDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (callDurationTextView == null) {
        break missingId;
      }

      id = R.id.callTimeTextView;
      TextView callTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTimeTextView == null) {
        break missingId;
      }

      id = R.id.callTypeImageView;
      ImageView callTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (callTypeImageView == null) {
        break missingId;
      }

      id = R.id.callTypeTextView;
      TextView callTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTypeTextView == null) {
        break missingId;
      }

      id = R.id.phoneTypeImageView;
      ImageView phoneTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTypeImageView == null) {
        break missingId;
      }

      // Reached after five successful lookups; the root cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new RowCallLogDetailsBinding((LinearLayout) rootView, callDurationTextView,
          callTimeTextView, callTypeImageView, callTypeTextView, phoneTypeImageView);
    }
    // Example: if callTypeTextView and phoneTypeImageView are both missing, id stops at
    // R.id.callTypeTextView, and only that one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

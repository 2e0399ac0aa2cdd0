/*
 * Binds the three TextViews of the audio popup layout (bluetoothTextView, phoneTextView and
 * speakerTextView) together with its ConstraintLayout root. Every inflation ends in bind, which
 * fails with a NullPointerException naming the first missing id.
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

public final class LayoutAudioPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bluetoothTextView;

  @NonNull
  public final TextView phoneTextView;

  @NonNull
  public final TextView speakerTextView;

  private LayoutAudioPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bluetoothTextView, @NonNull TextView phoneTextView,
      @NonNull TextView speakerTextView) {
    this.rootView = rootView;
    this.bluetoothTextView = bluetoothTextView;
    this.phoneTextView = phoneTextView;
    this.speakerTextView = speakerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when requested, is done by addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_audio_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run in the order bluetooth, phone, speaker. If phoneTextView is missing, the
    // message names its id and speakerTextView is never looked up.
    missingId: {
      id = R.id.bluetoothTextView;
      TextView bluetoothTextView = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothTextView == null) {
        break missingId;
      }

      id = R.id.phoneTextView;
      TextView phoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextView == null) {
        break missingId;
      }

      id = R.id.speakerTextView;
      TextView speakerTextView = ViewBindings.findChildViewById(rootView, id);
      if (speakerTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type throws ClassCastException.
      return new LayoutAudioPopupBinding((ConstraintLayout) rootView, bluetoothTextView,
          phoneTextView, speakerTextView);
    }
    // id still holds the lookup that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

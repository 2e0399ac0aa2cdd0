/*
 * Gives typed access to the service level layout: a LinearLayout root with two progress buttons, a
 * close image, a main image, a subtitle and a title. inflate creates the tree and calls bind on
 * it. bind looks up the six children in a fixed order and stops at the first one that is missing.
 * So a returned instance never has a field unset, and getRoot gives back the root passed to bind.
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
import com.dortevik.mobile2.widget.ProgressButton;

public final class OomaServicelevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The type is the app's own ProgressButton widget, so the view under this id must be of that
   * class.
   */
  @NonNull
  public final ProgressButton continueProgressButton;

  @NonNull
  public final ProgressButton laterProgressButton;

  @NonNull
  public final ImageView serviceLevelCloseImageView;

  @NonNull
  public final ImageView serviceLevelImageView;

  @NonNull
  public final TextView serviceLevelSubtitleTextView;

  @NonNull
  public final TextView titleTextView;

  private OomaServicelevelBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton continueProgressButton, @NonNull ProgressButton laterProgressButton,
      @NonNull ImageView serviceLevelCloseImageView, @NonNull ImageView serviceLevelImageView,
      @NonNull TextView serviceLevelSubtitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.continueProgressButton = continueProgressButton;
    this.laterProgressButton = laterProgressButton;
    this.serviceLevelCloseImageView = serviceLevelCloseImageView;
    this.serviceLevelImageView = serviceLevelImageView;
    this.serviceLevelSubtitleTextView = serviceLevelSubtitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OomaServicelevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OomaServicelevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only, and the false flag stops the inflater from attaching
    // the root.
    View root = inflater.inflate(R.layout.ooma_servicelevel, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OomaServicelevelBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.continueProgressButton;
      // The generic lookup is cast to ProgressButton on assignment, so a plain view under this id
      // throws ClassCastException here instead of reaching the missing-view message.
      ProgressButton continueProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (continueProgressButton == null) {
        break missingId;
      }

      id = R.id.laterProgressButton;
      ProgressButton laterProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (laterProgressButton == null) {
        break missingId;
      }

      id = R.id.serviceLevelCloseImageView;
      ImageView serviceLevelCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (serviceLevelCloseImageView == null) {
        break missingId;
      }

      id = R.id.serviceLevelImageView;
      ImageView serviceLevelImageView = ViewBindings.findChildViewById(rootView, id);
      if (serviceLevelImageView == null) {
        break missingId;
      }

      id = R.id.serviceLevelSubtitleTextView;
      TextView serviceLevelSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (serviceLevelSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException after all lookups
      // pass.
      return new OomaServicelevelBinding((LinearLayout) rootView, continueProgressButton,
          laterProgressButton, serviceLevelCloseImageView, serviceLevelImageView,
          serviceLevelSubtitleTextView, titleTextView);
    }
    // Only the first absent view is named. With both serviceLevelImageView and titleTextView
    // missing, the message names serviceLevelImageView, since it is looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

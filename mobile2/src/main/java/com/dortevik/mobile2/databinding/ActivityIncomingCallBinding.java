/*
 * Ties the incoming call screen layout to typed fields for the caller image, name and number
 * views, four text-based call actions and one image-based accept-and-end control, all under a
 * ConstraintLayout root. inflate builds the tree and hands it to bind, and bind can also wrap an
 * existing tree. bind checks all eight child views in order and builds the instance only after
 * every one is found, so a layout with a view missing produces an exception, not an object.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class ActivityIncomingCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as TextView, so the view under this ID must be a TextView or a subclass. Otherwise
   * the assignment from the generic lookup fails with a ClassCastException.
   */
  @NonNull
  public final TextView acceptAndEndCallBtn;

  @NonNull
  public final TextView acceptAndHoldCallBtn;

  @NonNull
  public final TextView acceptCallBtn;

  /**
   * bind expects exactly a ShapeableImageView, or a subclass of it, under callImageView.
   */
  @NonNull
  public final ShapeableImageView callImageView;

  @NonNull
  public final TextView callNumberTextView;

  @NonNull
  public final TextView callerNameTextView;

  @NonNull
  public final TextView declineCallBtn;

  /**
   * The only action control typed as an ImageView; the other four actions are TextViews.
   */
  @NonNull
  public final ImageView multilineAcceptAndEndCurrentCallBtn;

  /**
   * Private, and is called only once bind has found all eight child views.
   */
  private ActivityIncomingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acceptAndEndCallBtn, @NonNull TextView acceptAndHoldCallBtn,
      @NonNull TextView acceptCallBtn, @NonNull ShapeableImageView callImageView,
      @NonNull TextView callNumberTextView, @NonNull TextView callerNameTextView,
      @NonNull TextView declineCallBtn, @NonNull ImageView multilineAcceptAndEndCurrentCallBtn) {
    this.rootView = rootView;
    this.acceptAndEndCallBtn = acceptAndEndCallBtn;
    this.acceptAndHoldCallBtn = acceptAndHoldCallBtn;
    this.acceptCallBtn = acceptCallBtn;
    this.callImageView = callImageView;
    this.callNumberTextView = callNumberTextView;
    this.callerNameTextView = callerNameTextView;
    this.declineCallBtn = declineCallBtn;
    this.multilineAcceptAndEndCurrentCallBtn = multilineAcceptAndEndCurrentCallBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree with no parent to take layout params from.
   */
  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that root is this layout's top view. attachToParent adds it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. If declineCallBtn and callImageView were both absent,
   * callImageView comes first and is the one reported.
   */
  @NonNull
  public static ActivityIncomingCallBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // Every successful path returns inside this block. Leaving it by break carries the failing ID
    // in id to the throw below.
    missingId: {
      id = R.id.acceptAndEndCallBtn;
      TextView acceptAndEndCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptAndEndCallBtn == null) {
        break missingId;
      }

      id = R.id.acceptAndHoldCallBtn;
      TextView acceptAndHoldCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptAndHoldCallBtn == null) {
        break missingId;
      }

      id = R.id.acceptCallBtn;
      TextView acceptCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptCallBtn == null) {
        break missingId;
      }

      id = R.id.callImageView;
      ShapeableImageView callImageView = ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.callNumberTextView;
      TextView callNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (callNumberTextView == null) {
        break missingId;
      }

      id = R.id.callerNameTextView;
      TextView callerNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (callerNameTextView == null) {
        break missingId;
      }

      id = R.id.declineCallBtn;
      TextView declineCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineCallBtn == null) {
        break missingId;
      }

      id = R.id.multilineAcceptAndEndCurrentCallBtn;
      ImageView multilineAcceptAndEndCurrentCallBtn = ViewBindings.findChildViewById(rootView, id);
      if (multilineAcceptAndEndCurrentCallBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // the child lookups have already succeeded.
      return new ActivityIncomingCallBinding((ConstraintLayout) rootView, acceptAndEndCallBtn,
          acceptAndHoldCallBtn, acceptCallBtn, callImageView, callNumberTextView, callerNameTextView,
          declineCallBtn, multilineAcceptAndEndCurrentCallBtn);
    }
    // Converts the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

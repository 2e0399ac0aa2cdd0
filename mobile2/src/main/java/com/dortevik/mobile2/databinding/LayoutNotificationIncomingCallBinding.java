/*
 * Gives typed access to the incoming call notification layout: a LinearLayout root with three
 * image views and two text views, all required. inflate builds the tree from the resource and
 * passes its root to bind. bind resolves the five children by id in a fixed order and throws on
 * the first missing one. Otherwise it creates an instance whose final fields always refer to those
 * same views. The bind path can also wrap a root that other code inflated.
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

public final class LayoutNotificationIncomingCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView notificationAcceptButton;

  @NonNull
  public final ImageView notificationContactImage;

  @NonNull
  public final ImageView notificationDeclineButton;

  @NonNull
  public final TextView notificationRemoteName;

  @NonNull
  public final TextView notificationRemoteNumber;

  /**
   * Private: bind is the only caller, and it passes only views it has already checked for null.
   */
  private LayoutNotificationIncomingCallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView notificationAcceptButton, @NonNull ImageView notificationContactImage,
      @NonNull ImageView notificationDeclineButton, @NonNull TextView notificationRemoteName,
      @NonNull TextView notificationRemoteNumber) {
    this.rootView = rootView;
    this.notificationAcceptButton = notificationAcceptButton;
    this.notificationContactImage = notificationContactImage;
    this.notificationDeclineButton = notificationDeclineButton;
    this.notificationRemoteName = notificationRemoteName;
    this.notificationRemoteNumber = notificationRemoteNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root is attached to nothing, so the caller must add it wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as the layout root rather than the parent, so bind gets
    // the view it expects.
    View root = inflater.inflate(R.layout.layout_notification_incoming_call, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationIncomingCallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error: with notificationContactImage and notificationRemoteName
      // both missing, id is R.id.notificationContactImage when the block is left.
      id = R.id.notificationAcceptButton;
      ImageView notificationAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationAcceptButton == null) {
        break missingId;
      }

      id = R.id.notificationContactImage;
      ImageView notificationContactImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationContactImage == null) {
        break missingId;
      }

      id = R.id.notificationDeclineButton;
      ImageView notificationDeclineButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationDeclineButton == null) {
        break missingId;
      }

      id = R.id.notificationRemoteName;
      TextView notificationRemoteName = ViewBindings.findChildViewById(rootView, id);
      if (notificationRemoteName == null) {
        break missingId;
      }

      id = R.id.notificationRemoteNumber;
      TextView notificationRemoteNumber = ViewBindings.findChildViewById(rootView, id);
      if (notificationRemoteNumber == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a LinearLayout.
      return new LayoutNotificationIncomingCallBinding((LinearLayout) rootView,
          notificationAcceptButton, notificationContactImage, notificationDeclineButton,
          notificationRemoteName, notificationRemoteNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

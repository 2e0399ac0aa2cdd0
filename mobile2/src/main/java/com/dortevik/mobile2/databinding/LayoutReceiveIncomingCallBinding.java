/*
 * Gives typed access to the incoming-call layout: accept and decline views, a contact name, and a
 * nested container that holds a label text and its icon. inflate builds the tree and hands it to
 * bind, and callers that already hold the tree call bind directly. bind looks up six children in a
 * fixed order and stops at the first one it cannot find. Because of that, every public field of a
 * built instance refers to a live view inside the same root.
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

import com.dortevik.mobile2.R;

public final class LayoutReceiveIncomingCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed TextView, so whatever view the layout gives this id must be a TextView.
   */
  @NonNull
  public final TextView acceptCallImageview;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView declineCallImageview;

  /**
   * A ConstraintLayout nested inside the root, separate from the root itself.
   */
  @NonNull
  public final ConstraintLayout homePhoneTypeContainer;

  @NonNull
  public final TextView labelHomePhoneType;

  @NonNull
  public final ImageView labelHomePhoneTypeImageView;

  private LayoutReceiveIncomingCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acceptCallImageview, @NonNull TextView contactName,
      @NonNull TextView declineCallImageview, @NonNull ConstraintLayout homePhoneTypeContainer,
      @NonNull TextView labelHomePhoneType, @NonNull ImageView labelHomePhoneTypeImageView) {
    this.rootView = rootView;
    this.acceptCallImageview = acceptCallImageview;
    this.contactName = contactName;
    this.declineCallImageview = declineCallImageview;
    this.homePhoneTypeContainer = homePhoneTypeContainer;
    this.labelHomePhoneType = labelHomePhoneType;
    this.labelHomePhoneTypeImageView = labelHomePhoneTypeImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReceiveIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Skips the parent, so the root has no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReceiveIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and the false flag keeps the inflater from
    // attaching the root.
    View root = inflater.inflate(R.layout.layout_receive_incoming_call, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReceiveIncomingCallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.acceptCallImageview;
      // findChildViewById is generic, so its result is cast to TextView on assignment. A view of
      // another type under this id throws ClassCastException rather than breaking out to the error
      // below.
      TextView acceptCallImageview = ViewBindings.findChildViewById(rootView, id);
      if (acceptCallImageview == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.declineCallImageview;
      TextView declineCallImageview = ViewBindings.findChildViewById(rootView, id);
      if (declineCallImageview == null) {
        break missingId;
      }

      id = R.id.homePhoneTypeContainer;
      // The search covers the whole subtree, so this finds the container wherever it sits under
      // the root.
      ConstraintLayout homePhoneTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneTypeContainer == null) {
        break missingId;
      }

      id = R.id.labelHomePhoneType;
      TextView labelHomePhoneType = ViewBindings.findChildViewById(rootView, id);
      if (labelHomePhoneType == null) {
        break missingId;
      }

      id = R.id.labelHomePhoneTypeImageView;
      ImageView labelHomePhoneTypeImageView = ViewBindings.findChildViewById(rootView, id);
      if (labelHomePhoneTypeImageView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all six lookups succeed.
      return new LayoutReceiveIncomingCallBinding((ConstraintLayout) rootView, acceptCallImageview,
          contactName, declineCallImageview, homePhoneTypeContainer, labelHomePhoneType,
          labelHomePhoneTypeImageView);
    }
    // Only the first missing id reaches this message. With both contactName and labelHomePhoneType
    // absent, it reports contactName because that lookup runs earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

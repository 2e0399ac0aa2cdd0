/*
 * Holds typed references to the views of the call layout, whose root is a CoordinatorLayout.
 * inflate builds the layout and hands its root to bind, which looks up each required child by id.
 * The first child not found stops the lookup, and the method throws NullPointerException naming
 * that id. A successful bind fills every field once, and the fields never change afterwards.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.ShadowFrameLayout;

public final class ActivityCallBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as a plain View, so callers must cast it to use anything beyond View methods.
   */
  @NonNull
  public final View autoTestInfo;

  @NonNull
  public final ImageButton btnAudio;

  @NonNull
  public final ImageButton btnDialpad;

  @NonNull
  public final ImageButton btnHold;

  @NonNull
  public final ImageButton btnMute;

  @NonNull
  public final ShadowFrameLayout callActivityContainer;

  @NonNull
  public final LinearLayout callButtons;

  @NonNull
  public final TextView callContact;

  @NonNull
  public final LinearLayout callHeader;

  @NonNull
  public final TextView callState;

  @NonNull
  public final Chronometer connectedTime;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The same object as rootView: bind casts the root itself rather than looking up a child, so
   * getRoot and mainContent return one view.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * Private so that instances come only from bind, after it has checked that every view is
   * present.
   */
  private ActivityCallBinding(@NonNull CoordinatorLayout rootView, @NonNull View autoTestInfo,
      @NonNull ImageButton btnAudio, @NonNull ImageButton btnDialpad, @NonNull ImageButton btnHold,
      @NonNull ImageButton btnMute, @NonNull ShadowFrameLayout callActivityContainer,
      @NonNull LinearLayout callButtons, @NonNull TextView callContact,
      @NonNull LinearLayout callHeader, @NonNull TextView callState,
      @NonNull Chronometer connectedTime, @NonNull FloatingActionButton fab,
      @NonNull CoordinatorLayout mainContent) {
    this.rootView = rootView;
    this.autoTestInfo = autoTestInfo;
    this.btnAudio = btnAudio;
    this.btnDialpad = btnDialpad;
    this.btnHold = btnHold;
    this.btnMute = btnMute;
    this.callActivityContainer = callActivityContainer;
    this.callButtons = callButtons;
    this.callContact = callContact;
    this.callHeader = callHeader;
    this.callState = callState;
    this.connectedTime = connectedTime;
    this.fab = fab;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated with attachToRoot false and added by hand, because LayoutInflater
   * returns the parent instead of the layout root when it attaches. Passing the parent still lets
   * the root's layout parameters be built. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView; rootView must be a CoordinatorLayout, or the cast throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before the lookup, so when a break leaves this block, id holds the
    // one that was missing.
    missingId: {
      id = R.id.auto_test_info;
      View autoTestInfo = ViewBindings.findChildViewById(rootView, id);
      if (autoTestInfo == null) {
        break missingId;
      }

      id = R.id.btn_audio;
      ImageButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_dialpad;
      ImageButton btnDialpad = ViewBindings.findChildViewById(rootView, id);
      if (btnDialpad == null) {
        break missingId;
      }

      id = R.id.btn_hold;
      ImageButton btnHold = ViewBindings.findChildViewById(rootView, id);
      if (btnHold == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      ImageButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.call_activity_container;
      ShadowFrameLayout callActivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (callActivityContainer == null) {
        break missingId;
      }

      id = R.id.call_buttons;
      LinearLayout callButtons = ViewBindings.findChildViewById(rootView, id);
      if (callButtons == null) {
        break missingId;
      }

      id = R.id.call_contact;
      TextView callContact = ViewBindings.findChildViewById(rootView, id);
      if (callContact == null) {
        break missingId;
      }

      id = R.id.call_header;
      LinearLayout callHeader = ViewBindings.findChildViewById(rootView, id);
      if (callHeader == null) {
        break missingId;
      }

      id = R.id.call_state;
      TextView callState = ViewBindings.findChildViewById(rootView, id);
      if (callState == null) {
        break missingId;
      }

      id = R.id.connected_time;
      Chronometer connectedTime = ViewBindings.findChildViewById(rootView, id);
      if (connectedTime == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      return new ActivityCallBinding((CoordinatorLayout) rootView, autoTestInfo, btnAudio, btnDialpad,
          btnHold, btnMute, callActivityContainer, callButtons, callContact, callHeader, callState,
          connectedTime, fab, mainContent);
    }
    // Reached only through a break; getResourceName turns the id into its package-qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

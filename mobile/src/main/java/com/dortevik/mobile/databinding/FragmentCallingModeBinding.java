/*
 * Gives typed access to the fragment_calling_mode layout, a LinearLayout root with two TextView
 * labels, a RadioGroup, three AppCompatRadioButton options and a MaterialButton. Both inflate
 * methods pass the tree to bind. bind resolves all seven children in order and builds the binding
 * only when each is present, otherwise throwing with the name of the first missing one. The group
 * and its three buttons are separate fields, so a caller can read the group's checked id or test
 * each button directly. The binding itself selects nothing.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dortevik.mobile.R;

public final class FragmentCallingModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton callingModeContinueButton;

  /**
   * Bound separately from the three radio buttons; bind does not check that those buttons sit
   * inside this group.
   */
  @NonNull
  public final RadioGroup callingModeRadioGroup;

  @NonNull
  public final AppCompatRadioButton callingModeRadioInboundAndOutbound;

  @NonNull
  public final AppCompatRadioButton callingModeRadioInboundOnly;

  @NonNull
  public final AppCompatRadioButton callingModeRadioOutboundOnly;

  @NonNull
  public final TextView callingModeTitleLabel;

  @NonNull
  public final TextView callingModeTopLabel;

  private FragmentCallingModeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton callingModeContinueButton,
      @NonNull RadioGroup callingModeRadioGroup,
      @NonNull AppCompatRadioButton callingModeRadioInboundAndOutbound,
      @NonNull AppCompatRadioButton callingModeRadioInboundOnly,
      @NonNull AppCompatRadioButton callingModeRadioOutboundOnly,
      @NonNull TextView callingModeTitleLabel, @NonNull TextView callingModeTopLabel) {
    this.rootView = rootView;
    this.callingModeContinueButton = callingModeContinueButton;
    this.callingModeRadioGroup = callingModeRadioGroup;
    this.callingModeRadioInboundAndOutbound = callingModeRadioInboundAndOutbound;
    this.callingModeRadioInboundOnly = callingModeRadioInboundOnly;
    this.callingModeRadioOutboundOnly = callingModeRadioOutboundOnly;
    this.callingModeTitleLabel = callingModeTitleLabel;
    this.callingModeTopLabel = callingModeTopLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallingModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached with its XML layout parameters
    // unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent, when present, only lends layout parameters.
    View root = inflater.inflate(R.layout.fragment_calling_mode, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallingModeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // Seven lookups run in field order; a layout lacking both the radio group and the top label
    // reports only calling_mode_radio_group.
    missingId: {
      id = R.id.calling_mode_continue_button;
      MaterialButton callingModeContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (callingModeContinueButton == null) {
        break missingId;
      }

      id = R.id.calling_mode_radio_group;
      RadioGroup callingModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (callingModeRadioGroup == null) {
        break missingId;
      }

      // Each of the three radio buttons must be an AppCompatRadioButton or a subclass, or its
      // typed assignment throws ClassCastException.
      id = R.id.calling_mode_radio_inbound_and_outbound;
      AppCompatRadioButton callingModeRadioInboundAndOutbound =
          ViewBindings.findChildViewById(rootView, id);
      if (callingModeRadioInboundAndOutbound == null) {
        break missingId;
      }

      id = R.id.calling_mode_radio_inbound_only;
      AppCompatRadioButton callingModeRadioInboundOnly =
          ViewBindings.findChildViewById(rootView, id);
      if (callingModeRadioInboundOnly == null) {
        break missingId;
      }

      id = R.id.calling_mode_radio_outbound_only;
      AppCompatRadioButton callingModeRadioOutboundOnly =
          ViewBindings.findChildViewById(rootView, id);
      if (callingModeRadioOutboundOnly == null) {
        break missingId;
      }

      id = R.id.calling_mode_title_label;
      TextView callingModeTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (callingModeTitleLabel == null) {
        break missingId;
      }

      id = R.id.calling_mode_top_label;
      TextView callingModeTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (callingModeTopLabel == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast needs a LinearLayout root.
      return new FragmentCallingModeBinding((LinearLayout) rootView, callingModeContinueButton,
          callingModeRadioGroup, callingModeRadioInboundAndOutbound, callingModeRadioInboundOnly,
          callingModeRadioOutboundOnly, callingModeTitleLabel, callingModeTopLabel);
    }
    // A missing continue button, for example, yields a message ending in
    // id/calling_mode_continue_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

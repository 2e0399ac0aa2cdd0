/*
 * Gives typed access to an in-call button panel with six controls (audio, dialpad, hold, merge,
 * mute, swap), one TextView per control and three Guideline views. The audio control is an
 * AudioImageButton; the other five are plain ImageViews. All inflation paths end in bind. bind
 * looks up fifteen children in a fixed order, takes the panel itself from the root, and throws
 * NullPointerException naming the first id it cannot find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.AudioImageButton;

public final class LayoutCallButtonsBinding implements ViewBinding {
  /**
   * Root exposed through getRoot; the same object is also stored in buttonPanel.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioTextview;

  /**
   * The only control typed as AudioImageButton, so its own methods are reachable without a cast; a
   * view with this id of another class fails the lookup's implied cast.
   */
  @NonNull
  public final AudioImageButton btnAudio;

  @NonNull
  public final ImageView btnDialpad;

  @NonNull
  public final ImageView btnHold;

  @NonNull
  public final ImageView btnMerge;

  @NonNull
  public final ImageView btnMute;

  @NonNull
  public final ImageView btnSwap;

  /**
   * Alias of the root; bind assigns it by casting the root, so buttonPanel and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout buttonPanel;

  @NonNull
  public final TextView dialpadTextview;

  @NonNull
  public final TextView holdTextview;

  /**
   * Guidelines are bound like any other child, so they must exist in the layout or bind fails.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final TextView mergeTextview;

  @NonNull
  public final TextView muteTextview;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView swapTextview;

  /**
   * Private: only bind constructs instances, after every argument has been found.
   */
  private LayoutCallButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioTextview, @NonNull AudioImageButton btnAudio,
      @NonNull ImageView btnDialpad, @NonNull ImageView btnHold, @NonNull ImageView btnMerge,
      @NonNull ImageView btnMute, @NonNull ImageView btnSwap,
      @NonNull ConstraintLayout buttonPanel, @NonNull TextView dialpadTextview,
      @NonNull TextView holdTextview, @NonNull Guideline horizontalGuideline,
      @NonNull Guideline leftGuideline, @NonNull TextView mergeTextview,
      @NonNull TextView muteTextview, @NonNull Guideline rightGuideline,
      @NonNull TextView swapTextview) {
    this.rootView = rootView;
    this.audioTextview = audioTextview;
    this.btnAudio = btnAudio;
    this.btnDialpad = btnDialpad;
    this.btnHold = btnHold;
    this.btnMerge = btnMerge;
    this.btnMute = btnMute;
    this.btnSwap = btnSwap;
    this.buttonPanel = buttonPanel;
    this.dialpadTextview = dialpadTextview;
    this.holdTextview = holdTextview;
    this.horizontalGuideline = horizontalGuideline;
    this.leftGuideline = leftGuideline;
    this.mergeTextview = mergeTextview;
    this.muteTextview = muteTextview;
    this.rightGuideline = rightGuideline;
    this.swapTextview = swapTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; false defers attaching to addView below.
    View root = inflater.inflate(R.layout.layout_call_buttons, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id set to that view's id. Reaching the return proves all
    // fifteen lookups and the root cast succeeded.
    missingId: {
      id = R.id.audio_textview;
      TextView audioTextview = ViewBindings.findChildViewById(rootView, id);
      if (audioTextview == null) {
        break missingId;
      }

      id = R.id.btn_audio;
      AudioImageButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.btn_dialpad;
      ImageView btnDialpad = ViewBindings.findChildViewById(rootView, id);
      if (btnDialpad == null) {
        break missingId;
      }

      id = R.id.btn_hold;
      ImageView btnHold = ViewBindings.findChildViewById(rootView, id);
      if (btnHold == null) {
        break missingId;
      }

      id = R.id.btn_merge;
      ImageView btnMerge = ViewBindings.findChildViewById(rootView, id);
      if (btnMerge == null) {
        break missingId;
      }

      id = R.id.btn_mute;
      ImageView btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btn_swap;
      ImageView btnSwap = ViewBindings.findChildViewById(rootView, id);
      if (btnSwap == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup because findChildViewById only searches
      // descendants. This cast sits between the btn_swap and dialpad_textview lookups, so a root
      // of the wrong type throws ClassCastException before the remaining eight ids are checked.
      ConstraintLayout buttonPanel = (ConstraintLayout) rootView;

      id = R.id.dialpad_textview;
      TextView dialpadTextview = ViewBindings.findChildViewById(rootView, id);
      if (dialpadTextview == null) {
        break missingId;
      }

      id = R.id.hold_textview;
      TextView holdTextview = ViewBindings.findChildViewById(rootView, id);
      if (holdTextview == null) {
        break missingId;
      }

      id = R.id.horizontal_guideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.merge_textview;
      TextView mergeTextview = ViewBindings.findChildViewById(rootView, id);
      if (mergeTextview == null) {
        break missingId;
      }

      id = R.id.mute_textview;
      TextView muteTextview = ViewBindings.findChildViewById(rootView, id);
      if (muteTextview == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.swap_textview;
      TextView swapTextview = ViewBindings.findChildViewById(rootView, id);
      if (swapTextview == null) {
        break missingId;
      }

      // The root is cast a second time here; the earlier cast has already shown it is a
      // ConstraintLayout.
      return new LayoutCallButtonsBinding((ConstraintLayout) rootView, audioTextview, btnAudio,
          btnDialpad, btnHold, btnMerge, btnMute, btnSwap, buttonPanel, dialpadTextview,
          holdTextview, horizontalGuideline, leftGuideline, mergeTextview, muteTextview,
          rightGuideline, swapTextview);
    }
    // getResourceName maps the failed id to its full name, such as package:id/btn_hold when the
    // hold button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

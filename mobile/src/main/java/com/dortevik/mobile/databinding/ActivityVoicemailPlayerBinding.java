/*
 * Holds typed references to the thirteen views of the activity_voicemail_player layout: contact
 * picture, current and remaining time, play/pause button with its progress ring, seek bar, date,
 * header frames and a transparent toolbar include. inflate builds the tree and passes it to bind.
 * bind checks each id in a fixed order, wraps the toolbar include in its own binding, and either
 * returns a full instance or throws with the name of the first missing id. Only bind calls the
 * private constructor, so every public field is set.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.fab.FabProgress;

public final class ActivityVoicemailPlayerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView contactPicture;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final FloatingActionButton fabPlayPause;

  /**
   * FabProgress is this app's own view class; the field gives the ring its own reference apart
   * from fabPlayPause, which is looked up just before it.
   */
  @NonNull
  public final FabProgress fabProgressCircle;

  @NonNull
  public final FrameLayout frameVoicemailHeaderWithPicture;

  @NonNull
  public final Button markAsNew;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final RelativeLayout topActionLayout;

  @NonNull
  public final TextView voicemailDate;

  /**
   * Kept as plain View, since the binding needs only the view reference and no widget-specific
   * methods.
   */
  @NonNull
  public final View voicemailInfoBackground;

  @NonNull
  public final View voicemailInfoToImage;

  /**
   * Held as a binding so the toolbar include's children are reached through it; its root view
   * comes from getRoot.
   */
  @NonNull
  public final LayoutVoicemailTransparentToolbarBinding voicemailPlayerToolbar;

  /**
   * Private; bind calls it only after every lookup has returned a view, so no argument here is
   * null.
   */
  private ActivityVoicemailPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView contactPicture, @NonNull TextView currentTime,
      @NonNull FloatingActionButton fabPlayPause, @NonNull FabProgress fabProgressCircle,
      @NonNull FrameLayout frameVoicemailHeaderWithPicture, @NonNull Button markAsNew,
      @NonNull SeekBar seekBar, @NonNull TextView timeLeft,
      @NonNull RelativeLayout topActionLayout, @NonNull TextView voicemailDate,
      @NonNull View voicemailInfoBackground, @NonNull View voicemailInfoToImage,
      @NonNull LayoutVoicemailTransparentToolbarBinding voicemailPlayerToolbar) {
    this.rootView = rootView;
    this.contactPicture = contactPicture;
    this.currentTime = currentTime;
    this.fabPlayPause = fabPlayPause;
    this.fabProgressCircle = fabProgressCircle;
    this.frameVoicemailHeaderWithPicture = frameVoicemailHeaderWithPicture;
    this.markAsNew = markAsNew;
    this.seekBar = seekBar;
    this.timeLeft = timeLeft;
    this.topActionLayout = topActionLayout;
    this.voicemailDate = voicemailDate;
    this.voicemailInfoBackground = voicemailInfoBackground;
    this.voicemailInfoToImage = voicemailInfoToImage;
    this.voicemailPlayerToolbar = voicemailPlayerToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoicemailPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoicemailPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take parent's layout params, and the addView
    // after it attaches once; attachToParent true with no parent reaches parent.addView on null.
    View root = inflater.inflate(R.layout.activity_voicemail_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoicemailPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Control leaves this block by break only on a missed lookup, skipping the return so the code
    // below builds the message from the id last assigned.
    missingId: {
      id = R.id.contactPicture;
      ImageView contactPicture = ViewBindings.findChildViewById(rootView, id);
      if (contactPicture == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.fab_play_pause;
      FloatingActionButton fabPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (fabPlayPause == null) {
        break missingId;
      }

      // Checked after fab_play_pause, so with both absent the message names fab_play_pause and
      // this id is never looked up.
      id = R.id.fabProgressCircle;
      FabProgress fabProgressCircle = ViewBindings.findChildViewById(rootView, id);
      if (fabProgressCircle == null) {
        break missingId;
      }

      id = R.id.frame_voicemail_header_with_picture;
      FrameLayout frameVoicemailHeaderWithPicture = ViewBindings.findChildViewById(rootView, id);
      if (frameVoicemailHeaderWithPicture == null) {
        break missingId;
      }

      id = R.id.mark_as_new;
      Button markAsNew = ViewBindings.findChildViewById(rootView, id);
      if (markAsNew == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.top_action_layout;
      RelativeLayout topActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (topActionLayout == null) {
        break missingId;
      }

      id = R.id.voicemail_date;
      TextView voicemailDate = ViewBindings.findChildViewById(rootView, id);
      if (voicemailDate == null) {
        break missingId;
      }

      id = R.id.voicemail_info_background;
      View voicemailInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (voicemailInfoBackground == null) {
        break missingId;
      }

      id = R.id.voicemail_info_to_image;
      View voicemailInfoToImage = ViewBindings.findChildViewById(rootView, id);
      if (voicemailInfoToImage == null) {
        break missingId;
      }

      id = R.id.voicemail_player_toolbar;
      View voicemailPlayerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (voicemailPlayerToolbar == null) {
        break missingId;
      }
      // Binding the include checks its inner ids; a view missing inside it makes that bind throw
      // with its own id rather than reaching this method's message.
      LayoutVoicemailTransparentToolbarBinding binding_voicemailPlayerToolbar = LayoutVoicemailTransparentToolbarBinding.bind(voicemailPlayerToolbar);

      // The cast requires the root to be a CoordinatorLayout, so a different root type throws
      // ClassCastException here even after every id is found.
      return new ActivityVoicemailPlayerBinding((CoordinatorLayout) rootView, contactPicture,
          currentTime, fabPlayPause, fabProgressCircle, frameVoicemailHeaderWithPicture, markAsNew,
          seekBar, timeLeft, topActionLayout, voicemailDate, voicemailInfoBackground,
          voicemailInfoToImage, binding_voicemailPlayerToolbar);
    }
    // getResourceName returns the package:type/entry form, which tells the reader the exact
    // missing id; the exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

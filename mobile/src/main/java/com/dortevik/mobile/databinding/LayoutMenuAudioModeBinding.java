/*
 * Binds the audio mode menu layout, a LinearLayout root holding three buttons, to typed fields.
 * inflate builds the tree from the resource and delegates to bind. bind finds the buttons in the
 * order bluetooth, earpiece, speaker, and throws on the first one absent, so any built instance
 * holds all three.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutMenuAudioModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button audioModeBluetooth;

  @NonNull
  public final Button audioModeEarpiece;

  @NonNull
  public final Button audioModeSpeaker;

  /**
   * Private, so a binding exists only once bind has found all three buttons.
   */
  private LayoutMenuAudioModeBinding(@NonNull LinearLayout rootView,
      @NonNull Button audioModeBluetooth, @NonNull Button audioModeEarpiece,
      @NonNull Button audioModeSpeaker) {
    this.rootView = rootView;
    this.audioModeBluetooth = audioModeBluetooth;
    this.audioModeEarpiece = audioModeEarpiece;
    this.audioModeSpeaker = audioModeSpeaker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuAudioModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuAudioModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching is left to addView below, which requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_menu_audio_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuAudioModeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Only the first missing id in lookup order is reported: with bluetooth present and earpiece
    // missing, control breaks with id set to R.id.audio_mode_earpiece, and speaker is never
    // checked.
    missingId: {
      id = R.id.audio_mode_bluetooth;
      Button audioModeBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (audioModeBluetooth == null) {
        break missingId;
      }

      id = R.id.audio_mode_earpiece;
      Button audioModeEarpiece = ViewBindings.findChildViewById(rootView, id);
      if (audioModeEarpiece == null) {
        break missingId;
      }

      id = R.id.audio_mode_speaker;
      Button audioModeSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (audioModeSpeaker == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutMenuAudioModeBinding((LinearLayout) rootView, audioModeBluetooth,
          audioModeEarpiece, audioModeSpeaker);
    }
    // Converts the last id tried into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

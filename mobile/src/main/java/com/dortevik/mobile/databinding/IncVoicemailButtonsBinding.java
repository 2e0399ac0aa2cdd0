/*
 * Collects the four image buttons of the voicemail action row from R.layout.inc_voicemail_buttons,
 * so callers can attach listeners through final fields. inflate builds the row and delegates to
 * bind. bind resolves every button before constructing the binding, so a returned instance never
 * holds a null button. The root must be a LinearLayout, because bind casts it without checking.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class IncVoicemailButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCallback;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnMoveToFolder;

  @NonNull
  public final ImageButton btnVoicemailAudio;

  private IncVoicemailButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCallback, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnMoveToFolder, @NonNull ImageButton btnVoicemailAudio) {
    this.rootView = rootView;
    this.btnCallback = btnCallback;
    this.btnDelete = btnDelete;
    this.btnMoveToFolder = btnMoveToFolder;
    this.btnVoicemailAudio = btnVoicemailAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncVoicemailButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build layout params from, so the root's
    // width and height attributes from the XML are not applied as params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncVoicemailButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inc_voicemail_buttons, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so a null parent is allowed exactly when attachToParent
      // is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncVoicemailButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btn_callback, btn_delete, btn_move_to_folder, btn_voicemail_audio.
    // If both btn_delete and btn_voicemail_audio were missing, only btn_delete would be reported.
    missingId: {
      id = R.id.btn_callback;
      ImageButton btnCallback = ViewBindings.findChildViewById(rootView, id);
      if (btnCallback == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_move_to_folder;
      ImageButton btnMoveToFolder = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveToFolder == null) {
        break missingId;
      }

      id = R.id.btn_voicemail_audio;
      ImageButton btnVoicemailAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnVoicemailAudio == null) {
        break missingId;
      }

      return new IncVoicemailButtonsBinding((LinearLayout) rootView, btnCallback, btnDelete,
          btnMoveToFolder, btnVoicemailAudio);
    }
    // The resource name is resolved only on failure, so the normal path does no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

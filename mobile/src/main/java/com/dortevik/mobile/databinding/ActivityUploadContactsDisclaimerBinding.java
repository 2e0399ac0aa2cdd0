/*
 * Holds typed references to the five views of the activity_upload_contacts_disclaimer layout: the
 * agree button, the nested toolbar, an image and two text views. inflate builds the tree and hands
 * it to bind. bind looks each view up by id, wraps the toolbar in ToolBarBinding and builds the
 * object only when every lookup succeeds; otherwise it throws with the resource name of the first
 * failing id. Because the constructor is private, each field of an instance is non-null.
 */
package com.dortevik.mobile.databinding;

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

import com.google.android.material.button.MaterialButton;
import com.dortevik.mobile.R;

public final class ActivityUploadContactsDisclaimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton iUnderstandAndAgreeButton;

  /**
   * Uses ToolBarBinding, the same type as the upload contacts toolbar, so both screens reach their
   * toolbar children through one binding class.
   */
  @NonNull
  public final ToolBarBinding settingsToolbar;

  @NonNull
  public final ImageView uploadContactsImageview;

  @NonNull
  public final TextView uploadContactsToOomaTextview;

  @NonNull
  public final TextView weNowItsSoImportantTextview;

  /**
   * Private, so bind is the only path that builds an instance, and it runs only after every lookup
   * has returned a view.
   */
  private ActivityUploadContactsDisclaimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton iUnderstandAndAgreeButton,
      @NonNull ToolBarBinding settingsToolbar, @NonNull ImageView uploadContactsImageview,
      @NonNull TextView uploadContactsToOomaTextview,
      @NonNull TextView weNowItsSoImportantTextview) {
    this.rootView = rootView;
    this.iUnderstandAndAgreeButton = iUnderstandAndAgreeButton;
    this.settingsToolbar = settingsToolbar;
    this.uploadContactsImageview = uploadContactsImageview;
    this.uploadContactsToOomaTextview = uploadContactsToOomaTextview;
    this.weNowItsSoImportantTextview = weNowItsSoImportantTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadContactsDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadContactsDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater apply parent's layout params, then
    // addView attaches it; with attachToParent true a null parent reaches parent.addView.
    View root = inflater.inflate(R.layout.activity_upload_contacts_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadContactsDisclaimerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this fixed order, so with both the button and the image absent the message
      // names i_understand_and_agree_button, because it is checked first.
      id = R.id.i_understand_and_agree_button;
      MaterialButton iUnderstandAndAgreeButton = ViewBindings.findChildViewById(rootView, id);
      if (iUnderstandAndAgreeButton == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      View settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }
      // The toolbar is found as a plain View and then bound, so a missing child inside the
      // included layout makes ToolBarBinding.bind throw instead of this method.
      ToolBarBinding binding_settingsToolbar = ToolBarBinding.bind(settingsToolbar);

      id = R.id.upload_contacts_imageview;
      ImageView uploadContactsImageview = ViewBindings.findChildViewById(rootView, id);
      if (uploadContactsImageview == null) {
        break missingId;
      }

      id = R.id.upload_contacts_to_ooma_textview;
      TextView uploadContactsToOomaTextview = ViewBindings.findChildViewById(rootView, id);
      if (uploadContactsToOomaTextview == null) {
        break missingId;
      }

      id = R.id.we_now_its_so_important_textview;
      TextView weNowItsSoImportantTextview = ViewBindings.findChildViewById(rootView, id);
      if (weNowItsSoImportantTextview == null) {
        break missingId;
      }

      return new ActivityUploadContactsDisclaimerBinding((ConstraintLayout) rootView,
          iUnderstandAndAgreeButton, binding_settingsToolbar, uploadContactsImageview,
          uploadContactsToOomaTextview, weNowItsSoImportantTextview);
    }
    // getResourceName returns the full package:type/entry name, which makes the message point at
    // the exact id; the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

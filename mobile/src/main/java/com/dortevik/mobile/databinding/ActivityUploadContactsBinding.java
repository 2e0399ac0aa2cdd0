/*
 * Holds typed references to the views of the activity_upload_contacts layout, so callers skip
 * repeated id lookups. Either inflate overload builds the view tree and passes it to bind. bind
 * resolves the container and the nested toolbar, or throws naming the first id it cannot find.
 * Callers that already hold the tree call bind directly. Objects come only from bind, so both
 * public fields are set whenever an instance exists.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.ShadowFrameLayout;

public final class ActivityUploadContactsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShadowFrameLayout container;

  /**
   * Wraps the included toolbar layout in its own binding, so its child views are reached through
   * that object rather than as a plain View.
   */
  @NonNull
  public final ToolBarBinding uploadContactToolbar;

  private ActivityUploadContactsBinding(@NonNull RelativeLayout rootView,
      @NonNull ShadowFrameLayout container, @NonNull ToolBarBinding uploadContactToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.uploadContactToolbar = uploadContactToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent,
    // and the add below attaches it once; a non-null parent is therefore required whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_upload_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadContactsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.container;
      ShadowFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.upload_contact_toolbar;
      View uploadContactToolbar = ViewBindings.findChildViewById(rootView, id);
      if (uploadContactToolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_uploadContactToolbar = ToolBarBinding.bind(uploadContactToolbar);

      // The cast requires the bound root to be a RelativeLayout, so bind on the root of another
      // layout can throw ClassCastException here even when both ids were found.
      return new ActivityUploadContactsBinding((RelativeLayout) rootView, container,
          binding_uploadContactToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

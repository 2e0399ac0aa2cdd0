/*
 * Wraps a layout whose root is a Toolbar with no named children, so the wrapper holds only that
 * root; inflate builds the tree and bind casts it.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class LayoutVoicemailTransparentToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private LayoutVoicemailTransparentToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoicemailTransparentToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoicemailTransparentToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the Toolbar itself; the manual addView requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_voicemail_transparent_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoicemailTransparentToolbarBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass straight through, since casting null succeeds.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an appcompat Toolbar fails here with ClassCastException.
    Toolbar toolbar = (Toolbar) rootView;

    return new LayoutVoicemailTransparentToolbarBinding(toolbar);
  }
}

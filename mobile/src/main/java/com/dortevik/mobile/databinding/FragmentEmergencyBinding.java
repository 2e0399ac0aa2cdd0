/*
 * Wraps the fragment_emergency layout, whose FrameLayout root must contain two TextViews found by
 * id; inflate creates the tree and delegates to bind, which either returns the holder or throws
 * naming the first absent id.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class FragmentEmergencyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emergencyLink;

  @NonNull
  public final TextView loginVersion;

  private FragmentEmergencyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emergencyLink, @NonNull TextView loginVersion) {
    this.rootView = rootView;
    this.emergencyLink = emergencyLink;
    this.loginVersion = loginVersion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so with a parent given it still supplies layout
    // parameters; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyBinding bind(@NonNull View rootView) {
    int id;
    // emergency_link is checked before login_version, so when both are absent the message names
    // emergency_link.
    missingId: {
      id = R.id.emergency_link;
      TextView emergencyLink = ViewBindings.findChildViewById(rootView, id);
      if (emergencyLink == null) {
        break missingId;
      }

      id = R.id.login_version;
      TextView loginVersion = ViewBindings.findChildViewById(rootView, id);
      if (loginVersion == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed; a root that is not a FrameLayout then
      // throws ClassCastException instead of the missing-view error.
      return new FragmentEmergencyBinding((FrameLayout) rootView, emergencyLink, loginVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

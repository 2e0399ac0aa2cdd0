/*
 * Gives typed access to the fragment_call_outgoing layout, whose FrameLayout root must contain one
 * ImageView. Both inflate methods pass the inflated tree to bind, which builds the binding or
 * throws if that view is absent.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class FragmentCallOutgoingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView outgoingCallPhoto;

  private FragmentCallOutgoingBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView outgoingCallPhoto) {
    this.rootView = rootView;
    this.outgoingCallPhoto = outgoingCallPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout parameters; attaching waits for the check below.
    View root = inflater.inflate(R.layout.fragment_call_outgoing, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallOutgoingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // With a single required view, the only id this block can report is outgoing_call_photo.
    missingId: {
      id = R.id.outgoing_call_photo;
      ImageView outgoingCallPhoto = ViewBindings.findChildViewById(rootView, id);
      if (outgoingCallPhoto == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout.
      return new FragmentCallOutgoingBinding((FrameLayout) rootView, outgoingCallPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

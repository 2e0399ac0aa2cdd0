/*
 * Gives typed access to the fragment_call_incoming layout, a FrameLayout root holding an ImageView
 * and the app's GlowPadWrapper. The inflate methods build the tree and pass it to bind. bind
 * checks the glow pad and then the photo, and constructs the binding only if both are found.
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
import com.dortevik.mobile.ui.call.glowpad.GlowPadWrapper;

public final class FragmentCallIncomingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as GlowPadWrapper, so the view at glow_pad_view must be that class or a subclass.
   */
  @NonNull
  public final GlowPadWrapper glowPadView;

  @NonNull
  public final ImageView incomingCallPhoto;

  private FragmentCallIncomingBinding(@NonNull FrameLayout rootView,
      @NonNull GlowPadWrapper glowPadView, @NonNull ImageView incomingCallPhoto) {
    this.rootView = rootView;
    this.glowPadView = glowPadView;
    this.incomingCallPhoto = incomingCallPhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Does not attach during inflation; parent only shapes the root's layout parameters, and
    // attachToParent decides the addView below.
    View root = inflater.inflate(R.layout.fragment_call_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallIncomingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // If both views are missing, only glow_pad_view is reported because it is checked first.
    missingId: {
      id = R.id.glow_pad_view;
      GlowPadWrapper glowPadView = ViewBindings.findChildViewById(rootView, id);
      if (glowPadView == null) {
        break missingId;
      }

      id = R.id.incoming_call_photo;
      ImageView incomingCallPhoto = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallPhoto == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new FragmentCallIncomingBinding((FrameLayout) rootView, glowPadView,
          incomingCallPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

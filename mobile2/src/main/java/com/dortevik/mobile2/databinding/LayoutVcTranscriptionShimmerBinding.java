/*
 * Wraps the layout_vc_transcription_shimmer layout, whose root is itself a ShimmerFrameLayout and
 * has no child views bound. inflate builds the view and passes it to bind, which only checks and
 * casts the root. As a result, rootView and vcTranscriptionShimmerLayout refer to the same object.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dortevik.mobile2.R;

public final class LayoutVcTranscriptionShimmerBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout vcTranscriptionShimmerLayout;

  private LayoutVcTranscriptionShimmerBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout vcTranscriptionShimmerLayout) {
    this.rootView = rootView;
    this.vcTranscriptionShimmerLayout = vcTranscriptionShimmerLayout;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVcTranscriptionShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVcTranscriptionShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vc_transcription_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVcTranscriptionShimmerBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so this explicit check is the only error
    // reported by name. A root of another type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShimmerFrameLayout vcTranscriptionShimmerLayout = (ShimmerFrameLayout) rootView;

    return new LayoutVcTranscriptionShimmerBinding((ShimmerFrameLayout) rootView,
        vcTranscriptionShimmerLayout);
  }
}

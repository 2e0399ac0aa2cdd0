/*
 * Holds typed references to the views of the voicemail mini player layout: close, play and
 * playback-speed containers with their ImageViews, a circular and a linear progress indicator, a
 * timestamp, a user name and a top shadow view. Both inflate methods funnel into bind. bind
 * resolves the eleven child views in declaration order and returns a binding only when every one
 * exists. The root ConstraintLayout is kept separately and exposed through getRoot. A missing
 * child aborts binding with a NullPointerException that names the first absent id.
 */
package com.dortevik.mobile2.databinding;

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

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dortevik.mobile2.R;

public final class FragmentVoicemailMiniPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated layout; unlike the other fields it is not looked up by id but taken from
   * bind's argument, and it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Container typed as ConstraintLayout; its icon is bound separately as miniPlayerCloseImageView,
   * so listeners and icon changes can target different views.
   */
  @NonNull
  public final ConstraintLayout miniPlayerCloseButton;

  @NonNull
  public final ImageView miniPlayerCloseImageView;

  @NonNull
  public final TextView miniPlayerCurrentTimestamp;

  @NonNull
  public final ConstraintLayout miniPlayerPlayButton;

  @NonNull
  public final ImageView miniPlayerPlayImageView;

  @NonNull
  public final CircularProgressIndicator miniPlayerPlayProgressIndicator;

  @NonNull
  public final ConstraintLayout miniPlayerPlaybackSpeedButton;

  @NonNull
  public final ImageView miniPlayerPlaybackSpeedImageView;

  @NonNull
  public final LinearProgressIndicator miniPlayerProgressBar;

  /**
   * Typed as plain View, so only generic View operations are available on it without a cast.
   */
  @NonNull
  public final View miniPlayerTopShadow;

  @NonNull
  public final TextView miniPlayerUserName;

  /**
   * Private: instances come only from bind, which has found every argument before construction.
   */
  private FragmentVoicemailMiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout miniPlayerCloseButton, @NonNull ImageView miniPlayerCloseImageView,
      @NonNull TextView miniPlayerCurrentTimestamp,
      @NonNull ConstraintLayout miniPlayerPlayButton, @NonNull ImageView miniPlayerPlayImageView,
      @NonNull CircularProgressIndicator miniPlayerPlayProgressIndicator,
      @NonNull ConstraintLayout miniPlayerPlaybackSpeedButton,
      @NonNull ImageView miniPlayerPlaybackSpeedImageView,
      @NonNull LinearProgressIndicator miniPlayerProgressBar, @NonNull View miniPlayerTopShadow,
      @NonNull TextView miniPlayerUserName) {
    this.rootView = rootView;
    this.miniPlayerCloseButton = miniPlayerCloseButton;
    this.miniPlayerCloseImageView = miniPlayerCloseImageView;
    this.miniPlayerCurrentTimestamp = miniPlayerCurrentTimestamp;
    this.miniPlayerPlayButton = miniPlayerPlayButton;
    this.miniPlayerPlayImageView = miniPlayerPlayImageView;
    this.miniPlayerPlayProgressIndicator = miniPlayerPlayProgressIndicator;
    this.miniPlayerPlaybackSpeedButton = miniPlayerPlaybackSpeedButton;
    this.miniPlayerPlaybackSpeedImageView = miniPlayerPlaybackSpeedImageView;
    this.miniPlayerProgressBar = miniPlayerProgressBar;
    this.miniPlayerTopShadow = miniPlayerTopShadow;
    this.miniPlayerUserName = miniPlayerUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoicemailMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so no layout params are derived for the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoicemailMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; inflating with false leaves attaching to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_voicemail_mini_player, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoicemailMiniPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id still holding that lookup's id; only when
    // all eleven succeed does control reach the return.
    missingId: {
      id = R.id.miniPlayerCloseButton;
      ConstraintLayout miniPlayerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerCloseButton == null) {
        break missingId;
      }

      id = R.id.miniPlayerCloseImageView;
      ImageView miniPlayerCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerCloseImageView == null) {
        break missingId;
      }

      id = R.id.miniPlayerCurrentTimestamp;
      TextView miniPlayerCurrentTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerCurrentTimestamp == null) {
        break missingId;
      }

      id = R.id.miniPlayerPlayButton;
      ConstraintLayout miniPlayerPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayButton == null) {
        break missingId;
      }

      id = R.id.miniPlayerPlayImageView;
      ImageView miniPlayerPlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayImageView == null) {
        break missingId;
      }

      id = R.id.miniPlayerPlayProgressIndicator;
      // The result is cast to the variable's type, so a view with this id but a different class
      // throws ClassCastException here rather than producing null.
      CircularProgressIndicator miniPlayerPlayProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlayProgressIndicator == null) {
        break missingId;
      }

      id = R.id.miniPlayerPlaybackSpeedButton;
      ConstraintLayout miniPlayerPlaybackSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlaybackSpeedButton == null) {
        break missingId;
      }

      id = R.id.miniPlayerPlaybackSpeedImageView;
      ImageView miniPlayerPlaybackSpeedImageView = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerPlaybackSpeedImageView == null) {
        break missingId;
      }

      id = R.id.miniPlayerProgressBar;
      LinearProgressIndicator miniPlayerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerProgressBar == null) {
        break missingId;
      }

      id = R.id.miniPlayerTopShadow;
      // Declared as plain View, so a view of any class with this id satisfies the lookup.
      View miniPlayerTopShadow = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerTopShadow == null) {
        break missingId;
      }

      id = R.id.miniPlayerUserName;
      TextView miniPlayerUserName = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayerUserName == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException, and this happens only after all eleven lookups succeeded.
      return new FragmentVoicemailMiniPlayerBinding((ConstraintLayout) rootView,
          miniPlayerCloseButton, miniPlayerCloseImageView, miniPlayerCurrentTimestamp,
          miniPlayerPlayButton, miniPlayerPlayImageView, miniPlayerPlayProgressIndicator,
          miniPlayerPlaybackSpeedButton, miniPlayerPlaybackSpeedImageView, miniPlayerProgressBar,
          miniPlayerTopShadow, miniPlayerUserName);
    }
    // Converts the failed id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

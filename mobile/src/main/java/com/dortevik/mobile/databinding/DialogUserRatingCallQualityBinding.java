/*
 * Gives typed access to the dialog_user_rating_call_quality layout. Its RelativeLayout root holds
 * three SwitchCompat toggles, a LinearLayout container, a submit Button and the app's
 * FixedEditText. The container is held as a plain LinearLayout, and its contents are not bound
 * here. Both inflate methods end in bind, which resolves the six children in order. bind
 * constructs the binding only when all six are present and otherwise throws with the resource name
 * of the first one missing.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.FixedEditText;

public final class DialogUserRatingCallQualityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat ratingGracefullyEndSwitch;

  @NonNull
  public final SwitchCompat ratingHeardRemotePartySwitch;

  @NonNull
  public final SwitchCompat ratingOtherPartyHeardMeSwitch;

  /**
   * bind does not look up this container's children, so the binding holds no references to them.
   */
  @NonNull
  public final LinearLayout userCallQualitySeekBarContainer;

  @NonNull
  public final Button userCallQualitySubmitBtn;

  @NonNull
  public final FixedEditText userCallQualityUserComment;

  private DialogUserRatingCallQualityBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat ratingGracefullyEndSwitch,
      @NonNull SwitchCompat ratingHeardRemotePartySwitch,
      @NonNull SwitchCompat ratingOtherPartyHeardMeSwitch,
      @NonNull LinearLayout userCallQualitySeekBarContainer,
      @NonNull Button userCallQualitySubmitBtn,
      @NonNull FixedEditText userCallQualityUserComment) {
    this.rootView = rootView;
    this.ratingGracefullyEndSwitch = ratingGracefullyEndSwitch;
    this.ratingHeardRemotePartySwitch = ratingHeardRemotePartySwitch;
    this.ratingOtherPartyHeardMeSwitch = ratingOtherPartyHeardMeSwitch;
    this.userCallQualitySeekBarContainer = userCallQualitySeekBarContainer;
    this.userCallQualitySubmitBtn = userCallQualitySubmitBtn;
    this.userCallQualityUserComment = userCallQualityUserComment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserRatingCallQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserRatingCallQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the parent, if any, only lends layout parameters before the optional
    // addView below.
    View root = inflater.inflate(R.layout.dialog_user_rating_call_quality, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserRatingCallQualityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // With six required views, a layout missing several reports just the earliest in this order,
    // e.g. the gracefully-end switch before the submit button.
    missingId: {
      id = R.id.rating_gracefully_end_switch;
      SwitchCompat ratingGracefullyEndSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ratingGracefullyEndSwitch == null) {
        break missingId;
      }

      id = R.id.rating_heard_remote_party_switch;
      SwitchCompat ratingHeardRemotePartySwitch = ViewBindings.findChildViewById(rootView, id);
      if (ratingHeardRemotePartySwitch == null) {
        break missingId;
      }

      id = R.id.rating_other_party_heard_me_switch;
      SwitchCompat ratingOtherPartyHeardMeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ratingOtherPartyHeardMeSwitch == null) {
        break missingId;
      }

      id = R.id.user_call_quality_seek_bar_container;
      LinearLayout userCallQualitySeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (userCallQualitySeekBarContainer == null) {
        break missingId;
      }

      id = R.id.user_call_quality_submit_btn;
      Button userCallQualitySubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (userCallQualitySubmitBtn == null) {
        break missingId;
      }

      id = R.id.user_call_quality_user_comment;
      // The comment field is typed FixedEditText, so a plain EditText at this id fails the
      // assignment with ClassCastException.
      FixedEditText userCallQualityUserComment = ViewBindings.findChildViewById(rootView, id);
      if (userCallQualityUserComment == null) {
        break missingId;
      }

      return new DialogUserRatingCallQualityBinding((RelativeLayout) rootView,
          ratingGracefullyEndSwitch, ratingHeardRemotePartySwitch, ratingOtherPartyHeardMeSwitch,
          userCallQualitySeekBarContainer, userCallQualitySubmitBtn, userCallQualityUserComment);
    }
    // id holds the failed lookup's id here, e.g. one ending in id/user_call_quality_submit_btn
    // when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

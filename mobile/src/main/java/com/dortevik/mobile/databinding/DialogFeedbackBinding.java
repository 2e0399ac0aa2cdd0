/*
 * Gives typed access to the views of the dialog_feedback layout, a RelativeLayout root with a
 * title TextView and three Buttons. Both inflate methods end in bind, which also accepts an
 * already inflated view. bind looks each child up once and then either builds the binding with all
 * of them or throws, naming the first one missing.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dontAsk;

  @NonNull
  public final TextView feedbackTitle;

  @NonNull
  public final Button notNow;

  @NonNull
  public final Button writeReview;

  private DialogFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull Button dontAsk,
      @NonNull TextView feedbackTitle, @NonNull Button notNow, @NonNull Button writeReview) {
    this.rootView = rootView;
    this.dontAsk = dontAsk;
    this.feedbackTitle = feedbackTitle;
    this.notNow = notNow;
    this.writeReview = writeReview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied and the root is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here; a given parent only supplies layout parameters, and
    // attaching follows under the caller's flag.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // Lookups run in field order, so if both not_now and write_review are absent, only not_now is
    // reported.
    missingId: {
      id = R.id.dont_ask;
      Button dontAsk = ViewBindings.findChildViewById(rootView, id);
      if (dontAsk == null) {
        break missingId;
      }

      id = R.id.feedback_title;
      TextView feedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitle == null) {
        break missingId;
      }

      id = R.id.not_now;
      Button notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.write_review;
      Button writeReview = ViewBindings.findChildViewById(rootView, id);
      if (writeReview == null) {
        break missingId;
      }

      return new DialogFeedbackBinding((RelativeLayout) rootView, dontAsk, feedbackTitle, notNow,
          writeReview);
    }
    // id still holds the id whose lookup failed, so the message ends in its resource name, such as
    // id/dont_ask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

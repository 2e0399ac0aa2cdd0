/*
 * Gives typed access to the dialog_rate_app layout, a RelativeLayout root holding a title
 * TextView, a RatingBar and three Buttons. Inflation and direct binding both go through bind. bind
 * checks the five children in a fixed order and either builds the binding with all of them or
 * throws for the first one absent. The binding only holds the views; it reads no rating and
 * registers no listeners.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class DialogRateAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button dontAsk;

  @NonNull
  public final Button noThanks;

  @NonNull
  public final TextView rateTitle;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Button submit;

  private DialogRateAppBinding(@NonNull RelativeLayout rootView, @NonNull Button dontAsk,
      @NonNull Button noThanks, @NonNull TextView rateTitle, @NonNull RatingBar ratingBar,
      @NonNull Button submit) {
    this.rootView = rootView;
    this.dontAsk = dontAsk;
    this.noThanks = noThanks;
    this.rateTitle = rateTitle;
    this.ratingBar = ratingBar;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with its XML layout parameters unapplied, since no parent is
    // supplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater does not attach; the parent only shapes the layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateAppBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    // The five lookups share one id variable, and each assignment comes just before its lookup, so
    // a break leaves the failing id in it.
    missingId: {
      id = R.id.dont_ask;
      Button dontAsk = ViewBindings.findChildViewById(rootView, id);
      if (dontAsk == null) {
        break missingId;
      }

      id = R.id.no_thanks;
      Button noThanks = ViewBindings.findChildViewById(rootView, id);
      if (noThanks == null) {
        break missingId;
      }

      id = R.id.rate_title;
      TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
      if (rateTitle == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // Reached only after every lookup returned a view; the cast needs a RelativeLayout root.
      return new DialogRateAppBinding((RelativeLayout) rootView, dontAsk, noThanks, rateTitle,
          ratingBar, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing rating_bar, for example, gives a message ending in id/rating_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

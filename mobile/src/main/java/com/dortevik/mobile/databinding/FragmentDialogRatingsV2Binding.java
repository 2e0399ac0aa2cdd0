/*
 * Holds typed references to the title, the subtitle and the three option buttons of the
 * fragment_dialog_ratings_v2 layout. Callers get an instance from inflate, which builds the view
 * tree and hands its root to bind, or they call bind directly on an existing root. bind resolves
 * each id in a fixed order and either returns a fully populated holder or throws. The root is cast
 * to ConstraintLayout, so a layout with another root type fails with ClassCastException once every
 * lookup has succeeded.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dortevik.mobile.R;

public final class FragmentDialogRatingsV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView internalReviewTitle;

  @NonNull
  public final MaterialButton optionNotNow;

  @NonNull
  public final MaterialButton optionRateFiveStars;

  @NonNull
  public final MaterialButton optionReportIssues;

  @NonNull
  public final TextView ratingsSubtitle;

  private FragmentDialogRatingsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView internalReviewTitle, @NonNull MaterialButton optionNotNow,
      @NonNull MaterialButton optionRateFiveStars, @NonNull MaterialButton optionReportIssues,
      @NonNull TextView ratingsSubtitle) {
    this.rootView = rootView;
    this.internalReviewTitle = internalReviewTitle;
    this.optionNotNow = optionNotNow;
    this.optionRateFiveStars = optionRateFiveStars;
    this.optionReportIssues = optionReportIssues;
    this.ratingsSubtitle = ratingsSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root carries no parent-derived layout parameters
   * and stays detached until the caller adds getRoot() to a container.
   */
  @NonNull
  public static FragmentDialogRatingsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogRatingsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; if attachToParent is true, the view is added to parent below, and
    // a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_ratings_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogRatingsV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookup order is title, not-now, rate, report, subtitle; if both option_not_now and
    // ratings_subtitle are absent, only option_not_now is named in the exception.
    missingId: {
      id = R.id.internal_review_title;
      TextView internalReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (internalReviewTitle == null) {
        break missingId;
      }

      id = R.id.option_not_now;
      MaterialButton optionNotNow = ViewBindings.findChildViewById(rootView, id);
      if (optionNotNow == null) {
        break missingId;
      }

      id = R.id.option_rate_five_stars;
      MaterialButton optionRateFiveStars = ViewBindings.findChildViewById(rootView, id);
      if (optionRateFiveStars == null) {
        break missingId;
      }

      id = R.id.option_report_issues;
      MaterialButton optionReportIssues = ViewBindings.findChildViewById(rootView, id);
      if (optionReportIssues == null) {
        break missingId;
      }

      id = R.id.ratings_subtitle;
      TextView ratingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingsSubtitle == null) {
        break missingId;
      }

      return new FragmentDialogRatingsV2Binding((ConstraintLayout) rootView, internalReviewTitle,
          optionNotNow, optionRateFiveStars, optionReportIssues, ratingsSubtitle);
    }
    // A missing view is reported as a NullPointerException, so any catch meant for this failure
    // must target that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the bottomsheet_review layout so callers reach its root LinearLayout and five TextViews
 * through typed final fields instead of repeated lookups. An instance comes from inflate, which
 * builds the view tree and passes it on, or from bind on a tree the caller already has. bind is
 * the only caller of the private constructor, so a binding exists only once all five children have
 * been found.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class BottomsheetReviewBinding implements ViewBinding {
    @NonNull
    public final TextView closeTextView;
    @NonNull
    public final TextView rateFiveStarsTextView;
    @NonNull
    public final TextView reportIssuesTextView;
    @NonNull
    public final TextView reviewSubtitleTextView;
    @NonNull
    public final TextView reviewTitleTextView;
    @NonNull
    private final LinearLayout rootView;

    private BottomsheetReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView closeTextView, @NonNull TextView rateFiveStarsTextView, @NonNull TextView reportIssuesTextView, @NonNull TextView reviewSubtitleTextView, @NonNull TextView reviewTitleTextView) {
        this.rootView = rootView;
        this.closeTextView = closeTextView;
        this.rateFiveStarsTextView = rateFiveStarsTextView;
        this.reportIssuesTextView = reportIssuesTextView;
        this.reviewSubtitleTextView = reviewSubtitleTextView;
        this.reviewTitleTextView = reviewTitleTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static BottomsheetReviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater is always called with attachToRoot false, so viewGroup only supplies layout
     * parameters and the inflated root itself is returned for bind. Attaching is done separately
     * when z is true. Passing z as true with a null viewGroup makes the addView call throw a
     * NullPointerException.
     */
    @NonNull
    public static BottomsheetReviewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(R.layout.bottomsheet_review, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up the children in a fixed order, and i holds the id of the lookup in progress. When
     * one lookup returns null, the thrown message names that first missing id through
     * getResourceName. For example, if closeTextView is found but rateFiveStarsTextView is absent,
     * the message ends in id/rateFiveStarsTextView and no later lookup runs. The root is cast to
     * LinearLayout, so a layout with a different root type fails with ClassCastException.
     */
    @NonNull
    public static BottomsheetReviewBinding bind(@NonNull View view) {
        int i = R.id.closeTextView;
        TextView closeTextView = (TextView) ViewBindings.findChildViewById(view, i);
        if (closeTextView != null) {
            i = R.id.rateFiveStarsTextView;
            TextView rateFiveStarsTextView = (TextView) ViewBindings.findChildViewById(view, i);
            if (rateFiveStarsTextView != null) {
                i = R.id.reportIssuesTextView;
                TextView reportIssuesTextView = (TextView) ViewBindings.findChildViewById(view, i);
                if (reportIssuesTextView != null) {
                    i = R.id.reviewSubtitleTextView;
                    TextView reviewSubtitleTextView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (reviewSubtitleTextView != null) {
                        i = R.id.reviewTitleTextView;
                        TextView reviewTitleTextView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (reviewTitleTextView != null) {
                            return new BottomsheetReviewBinding((LinearLayout) view, closeTextView, rateFiveStarsTextView, reportIssuesTextView, reviewSubtitleTextView, reviewTitleTextView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

/*
 * Gives typed access to the load-more-days layout: a LinearLayout root with two text views, a
 * FrameLayout and a Material CircularProgressIndicator, all required. inflate creates the tree and
 * hands the root to bind. bind finds the four children by id and stops at the first missing one.
 * Otherwise it wraps them in an instance with final fields. Callers reach the root through getRoot
 * and each child through its public field.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dortevik.mobile2.R;

public final class LayoutLoadMoreDaysBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loadHistoryTextView;

  @NonNull
  public final FrameLayout loadMoreButton;

  @NonNull
  public final TextView loadMoreButtonText;

  @NonNull
  public final CircularProgressIndicator loadMoreProgressIndicator;

  private LayoutLoadMoreDaysBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loadHistoryTextView, @NonNull FrameLayout loadMoreButton,
      @NonNull TextView loadMoreButtonText,
      @NonNull CircularProgressIndicator loadMoreProgressIndicator) {
    this.rootView = rootView;
    this.loadHistoryTextView = loadHistoryTextView;
    this.loadMoreButton = loadMoreButton;
    this.loadMoreButtonText = loadMoreButtonText;
    this.loadMoreProgressIndicator = loadMoreProgressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadMoreDaysBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadMoreDaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the return value as this layout's root for bind.
    View root = inflater.inflate(R.layout.layout_load_more_days, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadMoreDaysBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.loadHistoryTextView;
      TextView loadHistoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadHistoryTextView == null) {
        break missingId;
      }

      id = R.id.loadMoreButton;
      FrameLayout loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.loadMoreButtonText;
      TextView loadMoreButtonText = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButtonText == null) {
        break missingId;
      }

      id = R.id.loadMoreProgressIndicator;
      // Found the same way as the plain widgets; the lookup is generic, so the result is assigned
      // to the Material type without a cast, and a view of another class under this id makes that
      // assignment throw ClassCastException.
      CircularProgressIndicator loadMoreProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgressIndicator == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new LayoutLoadMoreDaysBinding((LinearLayout) rootView, loadHistoryTextView,
          loadMoreButton, loadMoreButtonText, loadMoreProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

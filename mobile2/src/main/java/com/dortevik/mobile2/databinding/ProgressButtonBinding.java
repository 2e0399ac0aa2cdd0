/*
 * Binds the progress_button layout to typed references: an ImageView, a CircularProgressIndicator
 * and a TextView under a ConstraintLayout root. Both inflate overloads end in bind. bind looks up
 * each child by id and either returns a holder with every reference filled or throws, so no partly
 * bound instance exists. The holder only keeps references and changes nothing in the views.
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
import com.dortevik.mobile2.R;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView progressImageView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView progressTextView;

  /**
   * Private, so instances come only from bind, after all three lookups have succeeded.
   */
  private ProgressButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView progressImageView, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull TextView progressTextView) {
    this.rootView = rootView;
    this.progressImageView = progressImageView;
    this.progressIndicator = progressIndicator;
    this.progressTextView = progressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build LayoutParams for that parent
    // yet return the inflated root itself rather than the parent; attaching is then done by hand.
    // With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.progressImageView;
      ImageView progressImageView = ViewBindings.findChildViewById(rootView, id);
      if (progressImageView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      return new ProgressButtonBinding((ConstraintLayout) rootView, progressImageView,
          progressIndicator, progressTextView);
    }
    // Example: if progressIndicator is absent, id still holds R.id.progressIndicator here, so the
    // message ends with that resource's full name in package:id/entry form, and progressTextView
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the cause layout, exposing its root LinearLayout plus a title and a description TextView.
 * inflate builds the view tree and delegates to bind, which finds both text views by ID and throws
 * if either is absent, so a returned instance never holds a null field.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutCauseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView causeDescription;

  @NonNull
  public final TextView causeTitle;

  private LayoutCauseBinding(@NonNull LinearLayout rootView, @NonNull TextView causeDescription,
      @NonNull TextView causeTitle) {
    this.rootView = rootView;
    this.causeDescription = causeDescription;
    this.causeTitle = causeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by hand below so the same
    // bind path runs whether or not the view is attached.
    View root = inflater.inflate(R.layout.layout_cause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCauseBinding bind(@NonNull View rootView) {
    int id;
    // The description is looked up before the title, so when both are missing the exception names
    // cause_description.
    missingId: {
      id = R.id.cause_description;
      TextView causeDescription = ViewBindings.findChildViewById(rootView, id);
      if (causeDescription == null) {
        break missingId;
      }

      id = R.id.cause_title;
      TextView causeTitle = ViewBindings.findChildViewById(rootView, id);
      if (causeTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutCauseBinding((LinearLayout) rootView, causeDescription, causeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the add_trusted_circle_contact_popup layout so callers reach its root ConstraintLayout and
 * its two TextViews through typed fields instead of repeated id lookups. Either inflate overload
 * builds the view tree and hands it to bind. bind finds each child by id, stops at the first one
 * absent and throws a NullPointerException naming it. When both are found it returns an instance
 * holding the views, whose final fields are set once in the private constructor.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class AddTrustedCircleContactPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView importToCircle;

  @NonNull
  public final TextView newTrustedCircle;

  private AddTrustedCircleContactPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView importToCircle, @NonNull TextView newTrustedCircle) {
    this.rootView = rootView;
    this.importToCircle = importToCircle;
    this.newTrustedCircle = newTrustedCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddTrustedCircleContactPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddTrustedCircleContactPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand lets parent supply layout params while
    // keeping attachment a separate step. When attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.add_trusted_circle_contact_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddTrustedCircleContactPopupBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.import_to_circle;
      TextView importToCircle = ViewBindings.findChildViewById(rootView, id);
      if (importToCircle == null) {
        break missingId;
      }

      id = R.id.new_trusted_circle;
      TextView newTrustedCircle = ViewBindings.findChildViewById(rootView, id);
      if (newTrustedCircle == null) {
        break missingId;
      }

      return new AddTrustedCircleContactPopupBinding((ConstraintLayout) rootView, importToCircle,
          newTrustedCircle);
    }
    // Gives the full resource name, for example "com.dortevik.mobile2:id/new_trusted_circle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

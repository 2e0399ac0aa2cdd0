/*
 * Gives typed access to the designation and name TextViews and the ShapeableImageView of the
 * row_debug_menu_contact layout, whose root is a ConstraintLayout. Instances come only from bind,
 * called directly or through either inflate overload, and bind calls the private constructor after
 * all three children are found, so every public field is non-null.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class RowDebugMenuContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactDesignationTextView;

  @NonNull
  public final ShapeableImageView contactImageView;

  @NonNull
  public final TextView contactNameTextView;

  private RowDebugMenuContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactDesignationTextView, @NonNull ShapeableImageView contactImageView,
      @NonNull TextView contactNameTextView) {
    this.rootView = rootView;
    this.contactDesignationTextView = contactDesignationTextView;
    this.contactImageView = contactImageView;
    this.contactNameTextView = contactNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDebugMenuContactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached and its layout_ attributes from the XML are
    // not applied until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDebugMenuContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_debug_menu_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDebugMenuContactBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.contactDesignationTextView;
      // findChildViewById is generic, so its result is cast to the declared local type; a view
      // with this id but an unrelated class throws ClassCastException instead of taking the break.
      TextView contactDesignationTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactDesignationTextView == null) {
        break missingId;
      }

      id = R.id.contactImageView;
      ShapeableImageView contactImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactImageView == null) {
        break missingId;
      }

      id = R.id.contactNameTextView;
      TextView contactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTextView == null) {
        break missingId;
      }

      return new RowDebugMenuContactBinding((ConstraintLayout) rootView,
          contactDesignationTextView, contactImageView, contactNameTextView);
    }
    // The order of the lookups decides which id is named when several are absent: with all three
    // gone, the message names contactDesignationTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

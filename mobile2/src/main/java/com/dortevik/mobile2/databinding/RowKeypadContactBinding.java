/*
 * Binds the row_keypad_contact layout to typed references: a ShapeableImageView, name and number
 * TextViews, and an inner LinearLayout, all under a LinearLayout root. inflate builds the view
 * tree and delegates to bind, which looks up the four children by id in a fixed order and
 * constructs the binding only when none is missing. The private constructor leaves no way to get
 * an instance with a null field.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class RowKeypadContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView contactImageView;

  @NonNull
  public final TextView contactNameTextView;

  @NonNull
  public final TextView contactNumberTextView;

  /**
   * rowConstraint is a LinearLayout found by id like the other children; it is held in its own
   * field, apart from rootView, which getRoot returns.
   */
  @NonNull
  public final LinearLayout rowConstraint;

  private RowKeypadContactBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView contactImageView, @NonNull TextView contactNameTextView,
      @NonNull TextView contactNumberTextView, @NonNull LinearLayout rowConstraint) {
    this.rootView = rootView;
    this.contactImageView = contactImageView;
    this.contactNameTextView = contactNameTextView;
    this.contactNumberTextView = contactNumberTextView;
    this.rowConstraint = rowConstraint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowKeypadContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the result is unattached and has no layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowKeypadContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_keypad_contact, parent, false);
    // The inflater never attaches; this explicit addView does, so attachToParent true requires a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowKeypadContactBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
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

      id = R.id.contactNumberTextView;
      TextView contactNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberTextView == null) {
        break missingId;
      }

      // Checked last, so it is named in the error only when the image, name and number views were
      // all found.
      id = R.id.rowConstraint;
      LinearLayout rowConstraint = ViewBindings.findChildViewById(rootView, id);
      if (rowConstraint == null) {
        break missingId;
      }

      // Casting rootView requires a LinearLayout root; a different root class throws
      // ClassCastException.
      return new RowKeypadContactBinding((LinearLayout) rootView, contactImageView,
          contactNameTextView, contactNumberTextView, rowConstraint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the row_contact layout: a LinearLayout root holding a ShapeableImageView and two
 * TextViews. bind looks up the three ids in order and returns a holder only if all are found;
 * otherwise it throws, naming the first absent id.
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

public final class RowContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView contactImageView;

  @NonNull
  public final TextView contactNameTextView;

  @NonNull
  public final TextView contactsAlphabetTextView;

  /**
   * Private; bind is its only caller and supplies the views in field order.
   */
  private RowContactBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView contactImageView, @NonNull TextView contactNameTextView,
      @NonNull TextView contactsAlphabetTextView) {
    this.rootView = rootView;
    this.contactImageView = contactImageView;
    this.contactNameTextView = contactNameTextView;
    this.contactsAlphabetTextView = contactsAlphabetTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false keeps parent-specific LayoutParams while returning the row itself;
    // with attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.contactImageView;
      // If this id names a view that is not a ShapeableImageView, the implicit cast throws
      // ClassCastException instead of taking the missing-view path.
      ShapeableImageView contactImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactImageView == null) {
        break missingId;
      }

      id = R.id.contactNameTextView;
      TextView contactNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTextView == null) {
        break missingId;
      }

      id = R.id.contactsAlphabetTextView;
      TextView contactsAlphabetTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactsAlphabetTextView == null) {
        break missingId;
      }

      return new RowContactBinding((LinearLayout) rootView, contactImageView, contactNameTextView,
          contactsAlphabetTextView);
    }
    // Example: an absent contactsAlphabetTextView leaves id at R.id.contactsAlphabetTextView after
    // two passing lookups, and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the trusted_row_contact layout: a LinearLayout row with a check-mark image, a shaped
 * contact image and two text views for the name and a letter label. inflate builds the row and
 * passes it to bind, which finds each child by id in a fixed order. The private constructor stores
 * them all, so a returned binding has no null fields.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class TrustedRowContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactChecked;

  /**
   * Declared as ShapeableImageView, a subclass of ImageView, so the layout element with this id
   * must be of that class. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView contactImageView;

  @NonNull
  public final TextView contactNameTextView;

  @NonNull
  public final TextView contactsAlphabetTextView;

  private TrustedRowContactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactChecked, @NonNull ShapeableImageView contactImageView,
      @NonNull TextView contactNameTextView, @NonNull TextView contactsAlphabetTextView) {
    this.rootView = rootView;
    this.contactChecked = contactChecked;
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
  public static TrustedRowContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrustedRowContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without the inflater attaching the root. addView attaches
    // it only when asked, and then the parent must not be null.
    View root = inflater.inflate(R.layout.trusted_row_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrustedRowContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.contactChecked;
      ImageView contactChecked = ViewBindings.findChildViewById(rootView, id);
      if (contactChecked == null) {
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

      id = R.id.contactsAlphabetTextView;
      TextView contactsAlphabetTextView = ViewBindings.findChildViewById(rootView, id);
      if (contactsAlphabetTextView == null) {
        break missingId;
      }

      return new TrustedRowContactBinding((LinearLayout) rootView, contactChecked, contactImageView,
          contactNameTextView, contactsAlphabetTextView);
    }
    // Reached only through a break. For a row lacking only contactsAlphabetTextView, id still
    // holds that id and the message ends in id/contactsAlphabetTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

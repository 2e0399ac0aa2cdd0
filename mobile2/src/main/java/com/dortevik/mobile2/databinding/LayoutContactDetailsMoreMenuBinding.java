/*
 * Gives typed access to the contact details more menu layout: a ConstraintLayout root with an
 * add-to-blocklist row, a separator and an unblock row, all required. The inflate overloads create
 * the tree and pass its root to bind. bind looks up the three children by id in order and builds
 * the instance. bind can also wrap a root that was inflated elsewhere.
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

public final class LayoutContactDetailsMoreMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToBlocklistTextView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView unblockTextView;

  private LayoutContactDetailsMoreMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToBlocklistTextView, @NonNull View separator,
      @NonNull TextView unblockTextView) {
    this.rootView = rootView;
    this.addToBlocklistTextView = addToBlocklistTextView;
    this.separator = separator;
    this.unblockTextView = unblockTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactDetailsMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactDetailsMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the new root, which bind requires; a
    // parent, if given, only shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_contact_details_more_menu, parent, false);
    // Callers passing true must also pass a parent; a null one fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactDetailsMoreMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both the blocklist and unblock rows are missing, id stops at
      // R.id.addToBlocklistTextView and only that name reaches the exception.
      id = R.id.addToBlocklistTextView;
      TextView addToBlocklistTextView = ViewBindings.findChildViewById(rootView, id);
      if (addToBlocklistTextView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.unblockTextView;
      TextView unblockTextView = ViewBindings.findChildViewById(rootView, id);
      if (unblockTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutContactDetailsMoreMenuBinding((ConstraintLayout) rootView,
          addToBlocklistTextView, separator, unblockTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

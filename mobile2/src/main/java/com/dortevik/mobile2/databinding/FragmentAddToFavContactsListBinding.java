/*
 * Binds the fragment_add_to_fav_contacts_list layout, whose root is a FrameLayout, to a
 * RecyclerView and two groups of empty-state views. inflate creates the tree and defers to bind.
 * bind requires all five children, each searched by id in a fixed order, before the private
 * constructor runs, so every field of a returned instance is non-null.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

/**
 * Each instance covers one inflated tree; fields are final and never reassigned.
 */
public final class FragmentAddToFavContactsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A separate ImageView with its own id, distinct from noContactsImageView; both must be present
   * for bind to succeed.
   */
  @NonNull
  public final ImageView contactsNoResultsImageView;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  @NonNull
  public final ImageView noContactsImageView;

  @NonNull
  public final LinearLayout noContactsLayout;

  @NonNull
  public final TextView noContactsTextView;

  /**
   * Private; bind is the only caller, once all five references are found.
   */
  private FragmentAddToFavContactsListBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView contactsNoResultsImageView, @NonNull RecyclerView contactsRecyclerView,
      @NonNull ImageView noContactsImageView, @NonNull LinearLayout noContactsLayout,
      @NonNull TextView noContactsTextView) {
    this.rootView = rootView;
    this.contactsNoResultsImageView = contactsNoResultsImageView;
    this.contactsRecyclerView = contactsRecyclerView;
    this.noContactsImageView = noContactsImageView;
    this.noContactsLayout = noContactsLayout;
    this.noContactsTextView = noContactsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddToFavContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the root is returned detached without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddToFavContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, addView attaches the root afterwards,
    // so root is always the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_add_to_fav_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddToFavContactsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // The search stops at the first null child. For example, if contactsNoResultsImageView and
    // noContactsTextView are both absent, contactsNoResultsImageView is named because it is
    // searched first.
    missingId: {
      id = R.id.contactsNoResultsImageView;
      ImageView contactsNoResultsImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactsNoResultsImageView == null) {
        break missingId;
      }

      id = R.id.contactsRecyclerView;
      RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.noContactsImageView;
      ImageView noContactsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noContactsImageView == null) {
        break missingId;
      }

      id = R.id.noContactsLayout;
      LinearLayout noContactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noContactsLayout == null) {
        break missingId;
      }

      id = R.id.noContactsTextView;
      TextView noContactsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noContactsTextView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or ClassCastException is thrown here after the lookups
      // have passed.
      return new FragmentAddToFavContactsListBinding((FrameLayout) rootView,
          contactsNoResultsImageView, contactsRecyclerView, noContactsImageView, noContactsLayout,
          noContactsTextView);
    }
    // Maps the failing id to a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

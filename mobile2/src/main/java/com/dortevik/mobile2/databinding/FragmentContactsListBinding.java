/*
 * Gives typed access to the views of the contacts list layout: a floating action button, a
 * RecyclerView, and two empty-state groups, each a LinearLayout with an image and a text.
 * Inflating fragment_contacts_list leads to bind, which requires all eight children by ID and
 * builds the object only when every one is found. Otherwise bind throws a NullPointerException
 * that names the first missing ID. Unlike the other two contact layouts here, the root is a
 * FrameLayout, so bind casts to that type.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.mobile2.R;

public final class FragmentContactsListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton contactsFab;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  @NonNull
  public final ImageView noContactsImageView;

  /**
   * Both empty-state groups are required; bind fails if either the noContacts or the noFavContacts
   * views are missing.
   */
  @NonNull
  public final LinearLayout noContactsLayout;

  @NonNull
  public final TextView noContactsTextView;

  @NonNull
  public final ImageView noFavContactsImageView;

  @NonNull
  public final LinearLayout noFavContactsLayout;

  @NonNull
  public final TextView noFavContactsTextView;

  private FragmentContactsListBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton contactsFab, @NonNull RecyclerView contactsRecyclerView,
      @NonNull ImageView noContactsImageView, @NonNull LinearLayout noContactsLayout,
      @NonNull TextView noContactsTextView, @NonNull ImageView noFavContactsImageView,
      @NonNull LinearLayout noFavContactsLayout, @NonNull TextView noFavContactsTextView) {
    this.rootView = rootView;
    this.contactsFab = contactsFab;
    this.contactsRecyclerView = contactsRecyclerView;
    this.noContactsImageView = noContactsImageView;
    this.noContactsLayout = noContactsLayout;
    this.noContactsTextView = noContactsTextView;
    this.noFavContactsImageView = noFavContactsImageView;
    this.noFavContactsLayout = noFavContactsLayout;
    this.noFavContactsTextView = noFavContactsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent drops the root's layout_ attributes until the caller attaches it
    // with params of its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so bind receives the layout's root rather than parent; attaching
    // happens next, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsListBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // Lookups run in field order and each sets id first; if both contactsFab and
      // noContactsLayout were missing, only contactsFab would be reported, because the first break
      // ends the search.
      id = R.id.contactsFab;
      FloatingActionButton contactsFab = ViewBindings.findChildViewById(rootView, id);
      if (contactsFab == null) {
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

      id = R.id.noFavContactsImageView;
      ImageView noFavContactsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noFavContactsImageView == null) {
        break missingId;
      }

      id = R.id.noFavContactsLayout;
      LinearLayout noFavContactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFavContactsLayout == null) {
        break missingId;
      }

      id = R.id.noFavContactsTextView;
      TextView noFavContactsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noFavContactsTextView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout passes every lookup but fails this cast with
      // ClassCastException.
      return new FragmentContactsListBinding((FrameLayout) rootView, contactsFab,
          contactsRecyclerView, noContactsImageView, noContactsLayout, noContactsTextView,
          noFavContactsImageView, noFavContactsLayout, noFavContactsTextView);
    }
    // Reached only through a break; getResourceName converts the int ID to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

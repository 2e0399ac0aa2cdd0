/*
 * Holds typed references to the views of the fragment_trusted_circle layout: a FrameLayout root
 * with an add button, a RecyclerView, and an empty-state image, text and layout. The inflate
 * overloads create the view tree and pass it to bind. bind looks up each child id in turn and
 * hands the views to the private constructor, so bind is the only way an instance is made. After a
 * successful bind, every field points at a view under getRoot() and none is null.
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

public final class FragmentTrustedCircleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addContactFab;

  @NonNull
  public final ImageView noContactsImageView;

  @NonNull
  public final LinearLayout noContactsLayout;

  @NonNull
  public final TextView noContactsTextView;

  @NonNull
  public final ImageView trustedCircleNoResult;

  @NonNull
  public final RecyclerView trustedCircleRecyclerView;

  private FragmentTrustedCircleBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addContactFab, @NonNull ImageView noContactsImageView,
      @NonNull LinearLayout noContactsLayout, @NonNull TextView noContactsTextView,
      @NonNull ImageView trustedCircleNoResult,
      @NonNull RecyclerView trustedCircleRecyclerView) {
    this.rootView = rootView;
    this.addContactFab = addContactFab;
    this.noContactsImageView = noContactsImageView;
    this.noContactsLayout = noContactsLayout;
    this.noContactsTextView = noContactsTextView;
    this.trustedCircleNoResult = trustedCircleNoResult;
    this.trustedCircleRecyclerView = trustedCircleRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrustedCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrustedCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while telling the inflater not to attach lets it build layout params for
    // that parent; attaching is then done by hand below. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_trusted_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrustedCircleBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addContactFab;
      // The lookups run in field order, so if several views are absent, only the first one in this
      // sequence is named in the error.
      FloatingActionButton addContactFab = ViewBindings.findChildViewById(rootView, id);
      if (addContactFab == null) {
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

      id = R.id.trustedCircleNoResult;
      ImageView trustedCircleNoResult = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleNoResult == null) {
        break missingId;
      }

      id = R.id.trustedCircleRecyclerView;
      RecyclerView trustedCircleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type fails here with
      // ClassCastException rather than with the missing-view error.
      return new FragmentTrustedCircleBinding((FrameLayout) rootView, addContactFab,
          noContactsImageView, noContactsLayout, noContactsTextView, trustedCircleNoResult,
          trustedCircleRecyclerView);
    }
    // This is reached only by a break, while id still holds the id whose lookup failed.
    // getResourceName renders it as package:type/entry, so a missing noContactsTextView gives a
    // message ending in id/noContactsTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

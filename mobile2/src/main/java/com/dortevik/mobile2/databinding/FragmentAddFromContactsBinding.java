/*
 * Binds the fragment_add_from_contacts layout, whose root is a FrameLayout, to a RecyclerView plus
 * an empty-state group made of a LinearLayout, an ImageView and a TextView. inflate builds the
 * tree and calls bind. bind requires all four children before it constructs the instance.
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
 * One instance per bound tree; its fields point into that tree only.
 */
public final class FragmentAddFromContactsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView addFromContactsRecyclerView;

  @NonNull
  public final ImageView noContactsImageView;

  @NonNull
  public final LinearLayout noContactsLayout;

  @NonNull
  public final TextView noContactsTextView;

  /**
   * Private, reached only from bind after all four lookups succeed.
   */
  private FragmentAddFromContactsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView addFromContactsRecyclerView, @NonNull ImageView noContactsImageView,
      @NonNull LinearLayout noContactsLayout, @NonNull TextView noContactsTextView) {
    this.rootView = rootView;
    this.addFromContactsRecyclerView = addFromContactsRecyclerView;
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
  public static FragmentAddFromContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFromContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does it only when attachToParent is true,
    // keeping root as the layout's top view for bind.
    View root = inflater.inflate(R.layout.fragment_add_from_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFromContactsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // The first absent child breaks out with id set to it. For example, if noContactsLayout and
    // noContactsTextView are both absent, noContactsLayout is reported.
    missingId: {
      id = R.id.addFromContactsRecyclerView;
      RecyclerView addFromContactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addFromContactsRecyclerView == null) {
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

      // Requires the root to be a FrameLayout, otherwise ClassCastException.
      return new FragmentAddFromContactsBinding((FrameLayout) rootView, addFromContactsRecyclerView,
          noContactsImageView, noContactsLayout, noContactsTextView);
    }
    // The id is turned into a package:id/entry name so the message says which child was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

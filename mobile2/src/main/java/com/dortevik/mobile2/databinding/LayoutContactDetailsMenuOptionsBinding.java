/*
 * Gives typed access to the contact details menu options layout: a ConstraintLayout root holding
 * six text rows and a separator, all required. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind finds each child by id and creates the instance
 * through the private constructor. bind also works on a root that was inflated elsewhere. Every
 * field is final and set once, so an instance always points at the same views.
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

public final class LayoutContactDetailsMenuOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addToBlocklistTextView;

  @NonNull
  public final TextView addToTextView;

  @NonNull
  public final TextView createTextView;

  @NonNull
  public final TextView editTextView;

  @NonNull
  public final TextView favoriteTextView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView unblockTextView;

  /**
   * Only bind calls this, after checking every child for null.
   */
  private LayoutContactDetailsMenuOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addToBlocklistTextView, @NonNull TextView addToTextView,
      @NonNull TextView createTextView, @NonNull TextView editTextView,
      @NonNull TextView favoriteTextView, @NonNull View separator,
      @NonNull TextView unblockTextView) {
    this.rootView = rootView;
    this.addToBlocklistTextView = addToBlocklistTextView;
    this.addToTextView = addToTextView;
    this.createTextView = createTextView;
    this.editTextView = editTextView;
    this.favoriteTextView = favoriteTextView;
    this.separator = separator;
    this.unblockTextView = unblockTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactDetailsMenuOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved, so whoever adds the view
    // later supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactDetailsMenuOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the new root, not the parent; bind needs
    // that root, and attaching is done below instead.
    View root = inflater.inflate(R.layout.layout_contact_details_menu_options, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactDetailsMenuOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The fixed order decides the reported id: with addToTextView and editTextView both absent,
      // the break happens at addToTextView and the message names only that one.
      id = R.id.addToBlocklistTextView;
      TextView addToBlocklistTextView = ViewBindings.findChildViewById(rootView, id);
      if (addToBlocklistTextView == null) {
        break missingId;
      }

      id = R.id.addToTextView;
      TextView addToTextView = ViewBindings.findChildViewById(rootView, id);
      if (addToTextView == null) {
        break missingId;
      }

      id = R.id.createTextView;
      TextView createTextView = ViewBindings.findChildViewById(rootView, id);
      if (createTextView == null) {
        break missingId;
      }

      id = R.id.editTextView;
      TextView editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.favoriteTextView;
      TextView favoriteTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTextView == null) {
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

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new LayoutContactDetailsMenuOptionsBinding((ConstraintLayout) rootView,
          addToBlocklistTextView, addToTextView, createTextView, editTextView, favoriteTextView,
          separator, unblockTextView);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

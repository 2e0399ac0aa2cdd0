/*
 * Gives typed access to the sort menu layout: a ConstraintLayout root holding two text views, one
 * for sorting by call frequency and one for sorting by date. inflate creates the tree and passes
 * it on to bind. bind finds both children under the root before it builds an instance, so neither
 * field can be missing. getRoot returns the view that bind was given.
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

public final class LayoutSortMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sortByCallFrequencyTextView;

  @NonNull
  public final TextView sortByDateTextView;

  private LayoutSortMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sortByCallFrequencyTextView, @NonNull TextView sortByDateTextView) {
    this.rootView = rootView;
    this.sortByCallFrequencyTextView = sortByCallFrequencyTextView;
    this.sortByDateTextView = sortByDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSortMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is used, so the root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSortMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params, and the attach step is done separately just
    // below.
    View root = inflater.inflate(R.layout.layout_sort_menu, parent, false);
    // Setting attachToParent while passing a null parent fails in addView with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSortMenuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The frequency view is checked first, so it is the one reported when both views are
      // missing.
      id = R.id.sortByCallFrequencyTextView;
      TextView sortByCallFrequencyTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByCallFrequencyTextView == null) {
        break missingId;
      }

      id = R.id.sortByDateTextView;
      TextView sortByDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByDateTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new LayoutSortMenuBinding((ConstraintLayout) rootView, sortByCallFrequencyTextView,
          sortByDateTextView);
    }
    // id names whichever lookup failed, and getResourceName turns it into the package:type/name
    // text used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

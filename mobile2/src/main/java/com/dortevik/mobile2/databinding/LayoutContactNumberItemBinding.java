/*
 * Gives typed access to one contact number item layout: a LinearLayout root with three text views,
 * a call image and a nested LinearLayout, all required. inflate creates the tree from the resource
 * and hands its root to bind. bind searches the root for each child id in a fixed order and fails
 * on the first one that is absent. Otherwise it wraps every view in an instance whose final fields
 * never change. The same bind path serves roots inflated by other code.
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

import com.dortevik.mobile2.R;

public final class LayoutContactNumberItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blockedTextView;

  @NonNull
  public final ImageView callImageView;

  @NonNull
  public final TextView labelTextview;

  @NonNull
  public final LinearLayout numberParentLayout;

  @NonNull
  public final TextView numberTextview;

  /**
   * Private so that instances exist only through bind, which has already checked each view for
   * null.
   */
  private LayoutContactNumberItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blockedTextView, @NonNull ImageView callImageView,
      @NonNull TextView labelTextview, @NonNull LinearLayout numberParentLayout,
      @NonNull TextView numberTextview) {
    this.rootView = rootView;
    this.blockedTextView = blockedTextView;
    this.callImageView = callImageView;
    this.labelTextview = labelTextview;
    this.numberParentLayout = numberParentLayout;
    this.numberTextview = numberTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; to show it, add getRoot() to a container yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the item root itself; passing the parent lets its layout
    // parameters apply without attaching yet.
    View root = inflater.inflate(R.layout.layout_contact_number_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactNumberItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step records the id before the lookup, so when a lookup returns null the id left
      // behind is exactly the missing view. For example, a layout lacking only labelTextview
      // breaks with id equal to R.id.labelTextview after two successful lookups.
      id = R.id.blockedTextView;
      TextView blockedTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockedTextView == null) {
        break missingId;
      }

      id = R.id.callImageView;
      ImageView callImageView = ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.labelTextview;
      TextView labelTextview = ViewBindings.findChildViewById(rootView, id);
      if (labelTextview == null) {
        break missingId;
      }

      id = R.id.numberParentLayout;
      LinearLayout numberParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberParentLayout == null) {
        break missingId;
      }

      id = R.id.numberTextview;
      TextView numberTextview = ViewBindings.findChildViewById(rootView, id);
      if (numberTextview == null) {
        break missingId;
      }

      // Casting fails with ClassCastException unless the root is a LinearLayout.
      return new LayoutContactNumberItemBinding((LinearLayout) rootView, blockedTextView,
          callImageView, labelTextview, numberParentLayout, numberTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

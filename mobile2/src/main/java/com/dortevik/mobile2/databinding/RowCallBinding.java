/*
 * Binds the row_call layout: a LinearLayout root with a Chronometer, two TextViews and a
 * ShapeableImageView. bind resolves four children by id, then reuses the root itself as
 * nameParentLayout, and builds the holder only if every lookup succeeds.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class RowCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer callChronometer;

  @NonNull
  public final TextView callStatusTextview;

  @NonNull
  public final ShapeableImageView contactImageview;

  @NonNull
  public final TextView contactNameTextview;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout nameParentLayout;

  /**
   * Private; bind passes rootView twice, once as the root and once as nameParentLayout.
   */
  private RowCallBinding(@NonNull LinearLayout rootView, @NonNull Chronometer callChronometer,
      @NonNull TextView callStatusTextview, @NonNull ShapeableImageView contactImageview,
      @NonNull TextView contactNameTextview, @NonNull LinearLayout nameParentLayout) {
    this.rootView = rootView;
    this.callChronometer = callChronometer;
    this.callStatusTextview = callStatusTextview;
    this.contactImageview = contactImageview;
    this.contactNameTextview = contactNameTextview;
    this.nameParentLayout = nameParentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so LayoutParams fit the parent while the row
    // itself is returned; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.row_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCallBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The resource id is spelled call_chronometer while the field is callChronometer; a
      // missing-view message shows the resource spelling.
      id = R.id.call_chronometer;
      Chronometer callChronometer = ViewBindings.findChildViewById(rootView, id);
      if (callChronometer == null) {
        break missingId;
      }

      id = R.id.callStatusTextview;
      TextView callStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (callStatusTextview == null) {
        break missingId;
      }

      id = R.id.contactImageview;
      ShapeableImageView contactImageview = ViewBindings.findChildViewById(rootView, id);
      if (contactImageview == null) {
        break missingId;
      }

      id = R.id.contactNameTextview;
      TextView contactNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTextview == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused, so this field never sends bind to the
      // missing-view path, but a root that is not a LinearLayout throws ClassCastException at this
      // cast.
      LinearLayout nameParentLayout = (LinearLayout) rootView;

      return new RowCallBinding((LinearLayout) rootView, callChronometer, callStatusTextview,
          contactImageview, contactNameTextview, nameParentLayout);
    }
    // Only the four looked-up ids can appear here; for example, a missing status text leaves id at
    // R.id.callStatusTextview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

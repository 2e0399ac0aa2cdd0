/*
 * Gives typed access to a list item whose whole layout is a single TextView. bind makes no
 * lookups, so itemTextview and getRoot return the same view. inflate builds that view and then
 * passes it to bind.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile2.R;

public final class ListTextviewItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView itemTextview;

  private ListTextviewItemBinding(@NonNull TextView rootView, @NonNull TextView itemTextview) {
    this.rootView = rootView;
    this.itemTextview = itemTextview;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTextviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the text view detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTextviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the view is attached, if asked, just below.
    View root = inflater.inflate(R.layout.list_textview_item, parent, false);
    // A null parent combined with attachToParent set to true throws NullPointerException in
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTextviewItemBinding bind(@NonNull View rootView) {
    // A null root is rejected up front, with rootView as the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here.
    TextView itemTextview = (TextView) rootView;

    return new ListTextviewItemBinding((TextView) rootView, itemTextview);
  }
}

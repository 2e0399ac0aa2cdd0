/*
 * Gives typed access to the radio list item: a LinearLayout root holding an info icon and a radio
 * button. inflate builds the tree and hands it to bind. bind finds the icon first and then the
 * radio, and throws naming the first one it cannot find. Because of that, an instance always
 * carries both views.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class ListRadioItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView infoIconImageview;

  @NonNull
  public final AppCompatRadioButton radio;

  private ListRadioItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView infoIconImageview, @NonNull AppCompatRadioButton radio) {
    this.rootView = rootView;
    this.infoIconImageview = infoIconImageview;
    this.radio = radio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRadioItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRadioItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent gives matching layout params, while false keeps the root unattached
    // until the step below.
    View root = inflater.inflate(R.layout.list_radio_item_view, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRadioItemViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.info_icon_imageview;
      ImageView infoIconImageview = ViewBindings.findChildViewById(rootView, id);
      if (infoIconImageview == null) {
        break missingId;
      }

      id = R.id.radio;
      // The result is cast to AppCompatRadioButton on assignment, so a view of a different type
      // under this id throws ClassCastException.
      AppCompatRadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ListRadioItemViewBinding((LinearLayout) rootView, infoIconImageview, radio);
    }
    // If both views are missing, the message names info_icon_imageview, because that lookup runs
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

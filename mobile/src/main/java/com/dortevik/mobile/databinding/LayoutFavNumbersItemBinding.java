/*
 * Binds a favorite-number row: a root LinearLayout holding a phone number TextView and a phone
 * type TextView. inflate builds the tree and hands it to bind, which looks up number then type and
 * throws naming the first missing one, so both fields are set on every returned instance.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutFavNumbersItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favPhoneNumber;

  @NonNull
  public final TextView favPhoneType;

  private LayoutFavNumbersItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView favPhoneNumber, @NonNull TextView favPhoneType) {
    this.rootView = rootView;
    this.favPhoneNumber = favPhoneNumber;
    this.favPhoneType = favPhoneType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFavNumbersItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFavNumbersItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fav_numbers_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFavNumbersItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being checked; e.g. if fav_phone_number is found and fav_phone_type is not,
    // the break leaves id equal to R.id.fav_phone_type.
    int id;
    missingId: {
      id = R.id.fav_phone_number;
      TextView favPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (favPhoneNumber == null) {
        break missingId;
      }

      id = R.id.fav_phone_type;
      TextView favPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (favPhoneType == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new LayoutFavNumbersItemBinding((LinearLayout) rootView, favPhoneNumber, favPhoneType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

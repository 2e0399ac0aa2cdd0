/*
 * Binds one phone entry row of a contact: a number TextView, a type TextView and a divider View
 * under a root LinearLayout. Both inflate overloads end in bind, which looks up the three children
 * in a fixed order and stops at the first one absent, so callers either get all three references
 * or an exception.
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

public final class LayoutContactPhoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactPhoneNumber;

  @NonNull
  public final TextView contactPhoneType;

  /**
   * Kept as a plain View because bind requests no narrower type; any element with this ID
   * satisfies the lookup.
   */
  @NonNull
  public final View divider;

  private LayoutContactPhoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactPhoneNumber, @NonNull TextView contactPhoneType,
      @NonNull View divider) {
    this.rootView = rootView;
    this.contactPhoneNumber = contactPhoneNumber;
    this.contactPhoneType = contactPhoneType;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactPhoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactPhoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_contact_phone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactPhoneItemBinding bind(@NonNull View rootView) {
    // Holds the ID under test; after a break it still names the failed lookup, e.g. if number and
    // type are found but the divider is not, it holds R.id.divider.
    int id;
    missingId: {
      id = R.id.contact_phone_number;
      TextView contactPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneNumber == null) {
        break missingId;
      }

      id = R.id.contact_phone_type;
      TextView contactPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (contactPhoneType == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null.
      return new LayoutContactPhoneItemBinding((LinearLayout) rootView, contactPhoneNumber,
          contactPhoneType, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

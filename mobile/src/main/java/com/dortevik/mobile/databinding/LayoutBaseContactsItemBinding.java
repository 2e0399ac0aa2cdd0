/*
 * Binds a contact row of R.layout.layout_base_contacts_item, exposing its icon and name views as
 * final fields on a LinearLayout root. inflate builds the row and delegates to bind. bind looks up
 * both children, icon first, and builds the binding only when both exist.
 */
package com.dortevik.mobile.databinding;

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

import com.dortevik.mobile.R;

public final class LayoutBaseContactsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final TextView contactName;

  private LayoutBaseContactsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactIcon, @NonNull TextView contactName) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.contactName = contactName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBaseContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_base_contacts_item, parent, false);
    // parent is used only when attachToParent is true. With false, the row is returned unattached
    // and the caller decides where it goes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBaseContactsItemBinding bind(@NonNull View rootView) {
    int id;
    // If contact_icon is absent, the block exits before contact_name is tried, so id then names
    // contact_icon in the message.
    missingId: {
      id = R.id.contact_icon;
      ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      // The unchecked cast means a root of any other type throws ClassCastException here, even
      // when both children were found.
      return new LayoutBaseContactsItemBinding((LinearLayout) rootView, contactIcon, contactName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_contact layout to typed view references. Either inflate overload builds the
 * view tree and passes its root to bind. bind looks up each required child by id, wraps the
 * permissions child in its own binding and returns a holder whose fields never change. The root
 * must be a KeyboardStateLayout and every required id must exist beneath it, or bind throws before
 * any object is returned.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.KeyboardStateLayout;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final KeyboardStateLayout rootView;

  @NonNull
  public final ImageView personalContactsEmpty;

  @NonNull
  public final ListView personalContactsListView;

  /**
   * Nested binding built by ViewContactsListNoPermissionsBinding.bind from the child found under
   * personal_contacts_no_permissions_view, so callers reach that sub-layout's views through it.
   */
  @NonNull
  public final ViewContactsListNoPermissionsBinding personalContactsNoPermissionsView;

  private FragmentContactBinding(@NonNull KeyboardStateLayout rootView,
      @NonNull ImageView personalContactsEmpty, @NonNull ListView personalContactsListView,
      @NonNull ViewContactsListNoPermissionsBinding personalContactsNoPermissionsView) {
    this.rootView = rootView;
    this.personalContactsEmpty = personalContactsEmpty;
    this.personalContactsListView = personalContactsListView;
    this.personalContactsNoPermissionsView = personalContactsNoPermissionsView;
  }

  @Override
  @NonNull
  public KeyboardStateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the parent only supplies layout parameters and
    // the next lines do any attaching. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // so the first missing child in lookup order is the one reported.
    missingId: {
      id = R.id.personal_contacts_empty;
      ImageView personalContactsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (personalContactsEmpty == null) {
        break missingId;
      }

      id = R.id.personal_contacts_list_view;
      ListView personalContactsListView = ViewBindings.findChildViewById(rootView, id);
      if (personalContactsListView == null) {
        break missingId;
      }

      id = R.id.personal_contacts_no_permissions_view;
      View personalContactsNoPermissionsView = ViewBindings.findChildViewById(rootView, id);
      if (personalContactsNoPermissionsView == null) {
        break missingId;
      }
      ViewContactsListNoPermissionsBinding binding_personalContactsNoPermissionsView = ViewContactsListNoPermissionsBinding.bind(personalContactsNoPermissionsView);

      return new FragmentContactBinding((KeyboardStateLayout) rootView, personalContactsEmpty,
          personalContactsListView, binding_personalContactsNoPermissionsView);
    }
    // Turns the failing id into its full resource name in package:id/entry form, e.g. a missing
    // list view gives a message ending in id/personal_contacts_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a contacts list row whose root LinearLayout contains one sort-key TextView. inflate
 * produces the tree and bind confirms the TextView exists, so the only field besides the root is
 * never null after construction.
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

public final class LayoutContactsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactSortKey;

  private LayoutContactsItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contactSortKey) {
    this.rootView = rootView;
    this.contactSortKey = contactSortKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the inflater returns the row root rather
    // than the parent and bind receives the right view.
    View root = inflater.inflate(R.layout.layout_contacts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contact_sort_key;
      TextView contactSortKey = ViewBindings.findChildViewById(rootView, id);
      if (contactSortKey == null) {
        break missingId;
      }

      // The cast fails if the layout's root is not a LinearLayout.
      return new LayoutContactsItemBinding((LinearLayout) rootView, contactSortKey);
    }
    // Only reached when contact_sort_key is absent, because that is the sole lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

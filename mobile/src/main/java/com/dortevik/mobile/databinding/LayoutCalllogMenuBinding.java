/*
 * Wraps the call log menu layout so callers get its root LinearLayout and its two MenuOptionView
 * rows as typed fields instead of looking them up by ID. Either inflate overload ends in bind,
 * which resolves both rows once and hands them to the private constructor, so every field is set
 * before the object is returned.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MenuOptionView;

public final class LayoutCalllogMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuOptionView callLogItemActionBlacklist;

  @NonNull
  public final MenuOptionView callLogItemActionDetails;

  /**
   * Private, so instances only come from bind, which has already checked that each view exists.
   */
  private LayoutCalllogMenuBinding(@NonNull LinearLayout rootView,
      @NonNull MenuOptionView callLogItemActionBlacklist,
      @NonNull MenuOptionView callLogItemActionDetails) {
    this.rootView = rootView;
    this.callLogItemActionBlacklist = callLogItemActionBlacklist;
    this.callLogItemActionDetails = callLogItemActionDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalllogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalllogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build the root's layout params
    // from the parent without adding it; attachToParent true then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.layout_calllog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalllogMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before trying it, so breaking out leaves id naming the first
    // view that was not found.
    missingId: {
      id = R.id.call_log_item_action_blacklist;
      MenuOptionView callLogItemActionBlacklist = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemActionBlacklist == null) {
        break missingId;
      }

      id = R.id.call_log_item_action_details;
      MenuOptionView callLogItemActionDetails = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemActionDetails == null) {
        break missingId;
      }

      return new LayoutCalllogMenuBinding((LinearLayout) rootView, callLogItemActionBlacklist,
          callLogItemActionDetails);
    }
    // getResourceName turns the int ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

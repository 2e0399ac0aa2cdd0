/*
 * Gives blacklist list rows typed access to a CardView root, a holder layout, the caller name and
 * phone number text views, and a ViewStub for per-entry actions. inflate builds
 * R.layout.layout_blacklist_item and calls bind. bind resolves the four children in order and
 * constructs the binding only after all are present. A missing id stops the search at once and is
 * reported by its resource name.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutBlacklistItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the stub itself, not its content. ViewStub.inflate removes the stub from the hierarchy,
   * so afterwards this field refers to a detached view. The inflated actions have to be reached
   * another way, such as the view that inflate returns.
   */
  @NonNull
  public final ViewStub blacklistEntryActionsStub;

  @NonNull
  public final TextView blacklistItemCallerName;

  /**
   * A LinearLayout inside the card, separate from the CardView returned by getRoot.
   */
  @NonNull
  public final LinearLayout blacklistItemHolder;

  @NonNull
  public final TextView blacklistItemPhoneNumber;

  private LayoutBlacklistItemBinding(@NonNull CardView rootView,
      @NonNull ViewStub blacklistEntryActionsStub, @NonNull TextView blacklistItemCallerName,
      @NonNull LinearLayout blacklistItemHolder, @NonNull TextView blacklistItemPhoneNumber) {
    this.rootView = rootView;
    this.blacklistEntryActionsStub = blacklistEntryActionsStub;
    this.blacklistItemCallerName = blacklistItemCallerName;
    this.blacklistItemHolder = blacklistItemHolder;
    this.blacklistItemPhoneNumber = blacklistItemPhoneNumber;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlacklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlacklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_blacklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlacklistItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The stub is found by its id, so bind needs a tree in which the stub has not yet been
      // inflated and replaced.
      id = R.id.blacklist_entry_actions_stub;
      ViewStub blacklistEntryActionsStub = ViewBindings.findChildViewById(rootView, id);
      if (blacklistEntryActionsStub == null) {
        break missingId;
      }

      id = R.id.blacklist_item_caller_name;
      TextView blacklistItemCallerName = ViewBindings.findChildViewById(rootView, id);
      if (blacklistItemCallerName == null) {
        break missingId;
      }

      id = R.id.blacklist_item_holder;
      LinearLayout blacklistItemHolder = ViewBindings.findChildViewById(rootView, id);
      if (blacklistItemHolder == null) {
        break missingId;
      }

      id = R.id.blacklist_item_phone_number;
      TextView blacklistItemPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (blacklistItemPhoneNumber == null) {
        break missingId;
      }

      return new LayoutBlacklistItemBinding((CardView) rootView, blacklistEntryActionsStub,
          blacklistItemCallerName, blacklistItemHolder, blacklistItemPhoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

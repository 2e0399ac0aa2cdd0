/*
 * Binds the blacklist entry menu from R.layout.layout_blacklist_item_menu, giving callers its
 * delete and edit options as MenuOptionView fields under a LinearLayout root. inflate builds the
 * menu and delegates to bind. bind finds the delete option first and then the edit option, and
 * throws naming the first id it cannot find.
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

public final class LayoutBlacklistItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuOptionView blacklistItemDeleteMenu;

  @NonNull
  public final MenuOptionView blacklistItemEditMenu;

  private LayoutBlacklistItemMenuBinding(@NonNull LinearLayout rootView,
      @NonNull MenuOptionView blacklistItemDeleteMenu,
      @NonNull MenuOptionView blacklistItemEditMenu) {
    this.rootView = rootView;
    this.blacklistItemDeleteMenu = blacklistItemDeleteMenu;
    this.blacklistItemEditMenu = blacklistItemEditMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlacklistItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the menu comes back unattached, without
    // root layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlacklistItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_blacklist_item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlacklistItemMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blacklist_item_delete_menu;
      // findChildViewById returns a View typed to the receiving variable. A view with this id that
      // is not a MenuOptionView therefore throws ClassCastException at this assignment rather than
      // yielding null.
      MenuOptionView blacklistItemDeleteMenu = ViewBindings.findChildViewById(rootView, id);
      if (blacklistItemDeleteMenu == null) {
        break missingId;
      }

      id = R.id.blacklist_item_edit_menu;
      MenuOptionView blacklistItemEditMenu = ViewBindings.findChildViewById(rootView, id);
      if (blacklistItemEditMenu == null) {
        break missingId;
      }

      return new LayoutBlacklistItemMenuBinding((LinearLayout) rootView, blacklistItemDeleteMenu,
          blacklistItemEditMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

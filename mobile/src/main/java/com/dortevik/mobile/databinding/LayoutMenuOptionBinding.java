/*
 * Binds the menu option layout to an icon, a text view and the root itself. bind finds the icon
 * and the text by id, while menuRoot needs no lookup because it is the root view cast to
 * LinearLayout. As a result menuRoot and getRoot return the same object.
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

public final class LayoutMenuOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final LinearLayout menuRoot;

  @NonNull
  public final TextView menuText;

  private LayoutMenuOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuIcon,
      @NonNull LinearLayout menuRoot, @NonNull TextView menuText) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuRoot = menuRoot;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params; attaching happens separately
    // through addView.
    View root = inflater.inflate(R.layout.layout_menu_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuOptionBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // For example, if menu_icon is present but menu_text is absent, id is reassigned to
    // R.id.menu_text before that lookup, so the message names the text view.
    missingId: {
      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      // This step leaves id alone because it does no lookup that could miss; a wrong root type
      // fails here with ClassCastException instead.
      LinearLayout menuRoot = (LinearLayout) rootView;

      id = R.id.menu_text;
      TextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as menuRoot.
      return new LayoutMenuOptionBinding((LinearLayout) rootView, menuIcon, menuRoot, menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

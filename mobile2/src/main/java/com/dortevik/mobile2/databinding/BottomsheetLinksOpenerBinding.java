/*
 * Binds the bottomsheet_links_opener layout: a MaterialCardView root with an AppBarLayout and
 * Toolbar, an image, a WebView, an accept ProgressButton and a plain shadow view. inflate builds
 * the tree, and bind gathers the six children into public final fields so callers reach them
 * without their own lookups. All six lookups must succeed. Otherwise bind throws with the first
 * missing id, and no binding is created.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.ProgressButton;

public final class BottomsheetLinksOpenerBinding implements ViewBinding {
  /**
   * The card that getRoot returns; bind casts rootView to MaterialCardView as its last step.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed only as View, so any view type under this id is accepted.
   */
  @NonNull
  public final View shadowView;

  @NonNull
  public final ImageView termConditionImageView;

  /**
   * This is the androidx.appcompat Toolbar, not the framework one. A framework Toolbar under this
   * id would fail the cast at the assignment in bind.
   */
  @NonNull
  public final Toolbar termConditionToolbar;

  @NonNull
  public final ProgressButton termConditionsAcceptProgressButton;

  @NonNull
  public final AppBarLayout termConditionsAppbar;

  @NonNull
  public final WebView termConditionsWebView;

  private BottomsheetLinksOpenerBinding(@NonNull MaterialCardView rootView,
      @NonNull View shadowView, @NonNull ImageView termConditionImageView,
      @NonNull Toolbar termConditionToolbar,
      @NonNull ProgressButton termConditionsAcceptProgressButton,
      @NonNull AppBarLayout termConditionsAppbar, @NonNull WebView termConditionsWebView) {
    this.rootView = rootView;
    this.shadowView = shadowView;
    this.termConditionImageView = termConditionImageView;
    this.termConditionToolbar = termConditionToolbar;
    this.termConditionsAcceptProgressButton = termConditionsAcceptProgressButton;
    this.termConditionsAppbar = termConditionsAppbar;
    this.termConditionsWebView = termConditionsWebView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetLinksOpenerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetLinksOpenerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater. The parent supplies layout params and
    // addView attaches, so true with a null parent fails.
    View root = inflater.inflate(R.layout.bottomsheet_links_opener, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetLinksOpenerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order is shadow, image, toolbar, button, app bar, WebView. The first null ends the
      // block with id still set to that child.
      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.termConditionImageView;
      ImageView termConditionImageView = ViewBindings.findChildViewById(rootView, id);
      if (termConditionImageView == null) {
        break missingId;
      }

      id = R.id.termConditionToolbar;
      Toolbar termConditionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (termConditionToolbar == null) {
        break missingId;
      }

      id = R.id.termConditionsAcceptProgressButton;
      ProgressButton termConditionsAcceptProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (termConditionsAcceptProgressButton == null) {
        break missingId;
      }

      id = R.id.termConditionsAppbar;
      AppBarLayout termConditionsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (termConditionsAppbar == null) {
        break missingId;
      }

      id = R.id.termConditionsWebView;
      WebView termConditionsWebView = ViewBindings.findChildViewById(rootView, id);
      if (termConditionsWebView == null) {
        break missingId;
      }

      // Reached only when all six children were found; this cast is the only check on the root's
      // type.
      return new BottomsheetLinksOpenerBinding((MaterialCardView) rootView, shadowView,
          termConditionImageView, termConditionToolbar, termConditionsAcceptProgressButton,
          termConditionsAppbar, termConditionsWebView);
    }
    // For example, with only termConditionsWebView absent, five lookups succeed and the sixth
    // breaks, so the message names termConditionsWebView in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

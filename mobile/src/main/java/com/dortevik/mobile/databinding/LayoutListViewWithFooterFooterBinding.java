/*
 * Wraps the list footer layout in a binding that exposes five of its child views as final fields.
 * Either inflate overload builds the view tree from the layout resource and hands the root to
 * bind. bind looks up each child by id in a fixed order and stops at the first one that is absent.
 * An instance is built only when all five lookups succeed, so no field is null after construction.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialProgressBar;

/**
 * Holds typed references to one inflated footer, and has no state beyond the fields set once in
 * the constructor.
 */
public final class LayoutListViewWithFooterFooterBinding
    implements ViewBinding {
  /**
   * The inflated root that getRoot returns; every public field refers to a view found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout footerButton;

  /**
   * Declared as plain View, so whatever widget carries the footer_button_image id is accepted
   * without a narrower cast.
   */
  @NonNull
  public final View footerButtonImage;

  @NonNull
  public final TextView footerButtonText;

  @NonNull
  public final TextView footerCallHistoryLabel;

  @NonNull
  public final MaterialProgressBar listItemProgress;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private LayoutListViewWithFooterFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout footerButton, @NonNull View footerButtonImage,
      @NonNull TextView footerButtonText, @NonNull TextView footerCallHistoryLabel,
      @NonNull MaterialProgressBar listItemProgress) {
    this.rootView = rootView;
    this.footerButton = footerButton;
    this.footerButtonImage = footerButtonImage;
    this.footerButtonText = footerButtonText;
    this.footerCallHistoryLabel = footerCallHistoryLabel;
    this.listItemProgress = listItemProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListViewWithFooterFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListViewWithFooterFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built from it; attaching always
    // waits for addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_list_view_with_footer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view tree is fully built at this point, so bind's lookups see every child the layout
    // declares.
    return bind(root);
  }

  @NonNull
  public static LayoutListViewWithFooterFooterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each step sets id before its lookup, and a miss breaks straight to the error path past the
    // return. For example, if footer_call_history_label is absent, the first three lookups succeed
    // and id holds R.id.footer_call_history_label when control leaves the block;
    // list_item_progress is never looked up.
    missingId: {
      id = R.id.footer_button;
      LinearLayout footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.footer_button_image;
      View footerButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonImage == null) {
        break missingId;
      }

      id = R.id.footer_button_text;
      TextView footerButtonText = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonText == null) {
        break missingId;
      }

      id = R.id.footer_call_history_label;
      TextView footerCallHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (footerCallHistoryLabel == null) {
        break missingId;
      }

      id = R.id.list_item_progress;
      MaterialProgressBar listItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (listItemProgress == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutListViewWithFooterFooterBinding((RelativeLayout) rootView, footerButton,
          footerButtonImage, footerButtonText, footerCallHistoryLabel, listItemProgress);
    }
    // Reached only after a break; getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

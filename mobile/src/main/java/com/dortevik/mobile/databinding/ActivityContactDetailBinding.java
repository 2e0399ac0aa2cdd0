/*
 * Holds typed references to the views of the contact detail layout, whose root is a
 * RelativeLayout. bind looks up each required child by id and throws NullPointerException naming
 * the first missing one. The toolbar is an included layout, found as a plain view and then wrapped
 * in its own ToolBarBinding. inflate builds the layout and passes the root to bind.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.ShadowFrameLayout;

public final class ActivityContactDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView contactNumberList;

  @NonNull
  public final ImageView detailsContactExclamationMark;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView organization;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ShadowFrameLayout shadowLayout;

  /**
   * A nested binding built from the toolbar view found in bind, rather than the view itself.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Private so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityContactDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView contactNumberList, @NonNull ImageView detailsContactExclamationMark,
      @NonNull ImageView image, @NonNull TextView name, @NonNull LinearLayout nameLayout,
      @NonNull TextView organization, @NonNull ProgressBar progressBar,
      @NonNull ShadowFrameLayout shadowLayout, @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.contactNumberList = contactNumberList;
    this.detailsContactExclamationMark = detailsContactExclamationMark;
    this.image = image;
    this.name = name;
    this.nameLayout = nameLayout;
    this.organization = organization;
    this.progressBar = progressBar;
    this.shadowLayout = shadowLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false and added afterwards, because LayoutInflater
   * would otherwise return the parent rather than the new root; the parent still supplies layout
   * parameters. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the final cast throws ClassCastException; children are
   * searched below it.
   */
  @NonNull
  public static ActivityContactDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so the throw after this block can name the view that was
    // missing.
    missingId: {
      id = R.id.contact_number_list;
      ListView contactNumberList = ViewBindings.findChildViewById(rootView, id);
      if (contactNumberList == null) {
        break missingId;
      }

      id = R.id.details_contact_exclamation_mark;
      ImageView detailsContactExclamationMark = ViewBindings.findChildViewById(rootView, id);
      if (detailsContactExclamationMark == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.organization;
      TextView organization = ViewBindings.findChildViewById(rootView, id);
      if (organization == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      ShadowFrameLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      // Checked for null here, so a missing toolbar is reported under this layout's id before
      // ToolBarBinding.bind ever sees it.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      return new ActivityContactDetailBinding((RelativeLayout) rootView, contactNumberList,
          detailsContactExclamationMark, image, name, nameLayout, organization, progressBar,
          shadowLayout, binding_toolbar);
    }
    // Reached only by a break; the message carries the resource name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the contact selection layout: a RelativeLayout root holding an included toolbar and a
 * ShadowFrameLayout container. bind finds the toolbar as a plain View and wraps it in its own
 * ToolBarBinding, so callers reach toolbar children through contactToolbar. It then finds the
 * container, and a missing id at either step throws with that id's name.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.ShadowFrameLayout;

public final class LayoutSelectContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding rather than a view; its root is the view found under contact_toolbar.
   */
  @NonNull
  public final ToolBarBinding contactToolbar;

  @NonNull
  public final ShadowFrameLayout container;

  private LayoutSelectContactBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolBarBinding contactToolbar, @NonNull ShadowFrameLayout container) {
    this.rootView = rootView;
    this.contactToolbar = contactToolbar;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_select_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectContactBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.contact_toolbar;
      // Looked up as plain View because ToolBarBinding.bind takes the view, not a typed widget.
      View contactToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactToolbar == null) {
        break missingId;
      }
      // Runs before the container lookup, so the toolbar's binding is built even when container
      // then turns out to be missing.
      ToolBarBinding binding_contactToolbar = ToolBarBinding.bind(contactToolbar);

      id = R.id.container;
      ShadowFrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new LayoutSelectContactBinding((RelativeLayout) rootView, binding_contactToolbar,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

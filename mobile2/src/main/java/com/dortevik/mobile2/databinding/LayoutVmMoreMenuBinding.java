/*
 * Binds the layout_vm_more_menu layout: a LinearLayout root holding a plain View divider named
 * seperator and four text views. inflate creates the tree and calls bind, which resolves the five
 * children in a fixed order. bind either returns a binding with all of them set or throws an
 * exception naming the first absent id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutVmMoreMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View seperator;

  @NonNull
  public final TextView vMPlayerDeleteTextView;

  @NonNull
  public final TextView vMPlayerMarkTextView;

  @NonNull
  public final TextView vMPlayerProfileTextView;

  @NonNull
  public final TextView vMPlayerShareTextView;

  private LayoutVmMoreMenuBinding(@NonNull LinearLayout rootView, @NonNull View seperator,
      @NonNull TextView vMPlayerDeleteTextView, @NonNull TextView vMPlayerMarkTextView,
      @NonNull TextView vMPlayerProfileTextView, @NonNull TextView vMPlayerShareTextView) {
    this.rootView = rootView;
    this.seperator = seperator;
    this.vMPlayerDeleteTextView = vMPlayerDeleteTextView;
    this.vMPlayerMarkTextView = vMPlayerMarkTextView;
    this.vMPlayerProfileTextView = vMPlayerProfileTextView;
    this.vMPlayerShareTextView = vMPlayerShareTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVmMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVmMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the root without attaching it. addView below attaches
    // it only on request, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.layout_vm_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVmMoreMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.seperator;
      // Order matters only for errors: if both vMPlayerMarkTextView and vMPlayerShareTextView are
      // absent, the message names vMPlayerMarkTextView because its lookup runs first.
      View seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.vMPlayerDeleteTextView;
      TextView vMPlayerDeleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (vMPlayerDeleteTextView == null) {
        break missingId;
      }

      id = R.id.vMPlayerMarkTextView;
      TextView vMPlayerMarkTextView = ViewBindings.findChildViewById(rootView, id);
      if (vMPlayerMarkTextView == null) {
        break missingId;
      }

      id = R.id.vMPlayerProfileTextView;
      TextView vMPlayerProfileTextView = ViewBindings.findChildViewById(rootView, id);
      if (vMPlayerProfileTextView == null) {
        break missingId;
      }

      id = R.id.vMPlayerShareTextView;
      TextView vMPlayerShareTextView = ViewBindings.findChildViewById(rootView, id);
      if (vMPlayerShareTextView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all five lookups
      // have passed.
      return new LayoutVmMoreMenuBinding((LinearLayout) rootView, seperator, vMPlayerDeleteTextView,
          vMPlayerMarkTextView, vMPlayerProfileTextView, vMPlayerShareTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the navigation header layout, a FrameLayout holding a logo image, and exposes that image
 * as navigationHeaderLogo. Both inflate overloads end in bind, which throws a NullPointerException
 * naming navigation_header_logo if that view is absent.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutNavHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView navigationHeaderLogo;

  /**
   * Private, so the logo field is always a view bind actually found.
   */
  private LayoutNavHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView navigationHeaderLogo) {
    this.rootView = rootView;
    this.navigationHeaderLogo = navigationHeaderLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below attaches only on request and needs a non-null
    // parent to do so.
    View root = inflater.inflate(R.layout.layout_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // A single lookup, so a miss can only ever report navigation_header_logo.
    missingId: {
      id = R.id.navigation_header_logo;
      ImageView navigationHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderLogo == null) {
        break missingId;
      }

      // The cast requires the header's root to be a FrameLayout.
      return new LayoutNavHeaderBinding((FrameLayout) rootView, navigationHeaderLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the home screen layout to typed fields: a bottom navigation bar, two fragment containers, a
 * sliding panel with a shadow view, and the return-to-call and connection warning includes, each
 * wrapped in its own binding. Instances come from inflate, which builds the tree and calls bind,
 * or from calling bind on an existing tree. bind resolves views in a fixed order and throws with
 * the first absent ID, so every looked-up field in a returned instance has been checked to be
 * non-null.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dortevik.mobile2.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * Binding for the included return-to-call layout, built from the view found under call_layout.
   */
  @NonNull
  public final LayoutReturnToCallBinding callLayout;

  @NonNull
  public final LayoutConnectionWarningBinding connectionLayout;

  /**
   * The root LinearLayout itself, the same object getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Holds only the container view; this class neither creates nor manages the fragments inside it.
   */
  @NonNull
  public final FragmentContainerView navHostFragmentActivityHome;

  @NonNull
  public final View shadowView;

  @NonNull
  public final FrameLayout slidingPanel;

  @NonNull
  public final FragmentContainerView voicemailMiniPlayerFragment;

  private ActivityHomeBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull LayoutReturnToCallBinding callLayout,
      @NonNull LayoutConnectionWarningBinding connectionLayout, @NonNull LinearLayout container,
      @NonNull FragmentContainerView navHostFragmentActivityHome, @NonNull View shadowView,
      @NonNull FrameLayout slidingPanel,
      @NonNull FragmentContainerView voicemailMiniPlayerFragment) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.callLayout = callLayout;
    this.connectionLayout = connectionLayout;
    this.container = container;
    this.navHostFragmentActivityHome = navHostFragmentActivityHome;
    this.shadowView = shadowView;
    this.slidingPanel = slidingPanel;
    this.voicemailMiniPlayerFragment = voicemailMiniPlayerFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach, giving a standalone tree that the caller must place or
   * set as content.
   */
  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so that bind sees the layout's own root rather than the parent.
    // attachToParent then adds it, and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups is fixed. If both slidingPanel and bottomNavigation were absent,
   * bottomNavigation is checked first and is the one named in the error.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.call_layout;
      View callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }
      // Built right after the call_layout view is found, so any failure inside that binding
      // happens before connection_layout is searched.
      LayoutReturnToCallBinding binding_callLayout = LayoutReturnToCallBinding.bind(callLayout);

      id = R.id.connection_layout;
      View connectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionLayout == null) {
        break missingId;
      }
      LayoutConnectionWarningBinding binding_connectionLayout = LayoutConnectionWarningBinding.bind(connectionLayout);

      // The root cannot be found by a child search, so it is cast directly, and a root that is not
      // a LinearLayout fails here with a ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.nav_host_fragment_activity_home;
      FragmentContainerView navHostFragmentActivityHome = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentActivityHome == null) {
        break missingId;
      }

      id = R.id.shadowView;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.slidingPanel;
      FrameLayout slidingPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingPanel == null) {
        break missingId;
      }

      id = R.id.voicemailMiniPlayerFragment;
      FragmentContainerView voicemailMiniPlayerFragment = ViewBindings.findChildViewById(rootView, id);
      if (voicemailMiniPlayerFragment == null) {
        break missingId;
      }

      // Receives the same root object twice, as rootView and as container.
      return new ActivityHomeBinding((LinearLayout) rootView, bottomNavigation, binding_callLayout,
          binding_connectionLayout, container, navHostFragmentActivityHome, shadowView,
          slidingPanel, voicemailMiniPlayerFragment);
    }
    // Runs only after a break out of the labeled block, with id set to the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

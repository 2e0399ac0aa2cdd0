/*
 * Binds the views of the activity_permission layout. inflate either creates the tree from a
 * LayoutInflater, or bind takes a root that is already inflated. bind finds the allow-access
 * ProgressButton, the TabLayout and the ViewPager2 under that root and stores them in final
 * fields. A caller reaches the whole tree through getRoot and the three children through the
 * public fields. If any child is absent, bind throws instead of returning a partial binding.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.ProgressButton;

public final class ActivityPermissionBinding implements ViewBinding {
  /**
   * This is the same object that bind received. It must be a LinearLayout, or the cast in bind
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressButton permissionsAllowAccessButton;

  @NonNull
  public final TabLayout permissionsTabLayout;

  @NonNull
  public final ViewPager2 permissionsViewPager;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton permissionsAllowAccessButton,
      @NonNull TabLayout permissionsTabLayout, @NonNull ViewPager2 permissionsViewPager) {
    this.rootView = rootView;
    this.permissionsAllowAccessButton = permissionsAllowAccessButton;
    this.permissionsTabLayout = permissionsTabLayout;
    this.permissionsViewPager = permissionsViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is only inflated and is never attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and the addView below
    // does the attaching. So attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.permissionsAllowAccessButton;
      ProgressButton permissionsAllowAccessButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionsAllowAccessButton == null) {
        break missingId;
      }

      id = R.id.permissionsTabLayout;
      TabLayout permissionsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionsTabLayout == null) {
        break missingId;
      }

      id = R.id.permissionsViewPager;
      ViewPager2 permissionsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (permissionsViewPager == null) {
        break missingId;
      }

      return new ActivityPermissionBinding((LinearLayout) rootView, permissionsAllowAccessButton,
          permissionsTabLayout, permissionsViewPager);
    }
    // Reached only by a break, so id holds the first missing child in lookup order: button, then
    // tab layout, then pager. getResourceName turns that id into the package:type/entry name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

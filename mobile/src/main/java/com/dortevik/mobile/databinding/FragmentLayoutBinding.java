/*
 * Binds the fragment_layout layout, whose FrameLayout root doubles as mainContent and must hold a
 * ViewPager with id viewpager; inflate builds the tree and bind resolves it or throws.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dortevik.mobile.R;

public final class FragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself, so mainContent and getRoot() return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ViewPager viewpager;

  private FragmentLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContent,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.mainContent = mainContent;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout parameters here; attaching happens only through the addView
    // below.
    View root = inflater.inflate(R.layout.fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLayoutBinding bind(@NonNull View rootView) {
    // This cast runs before any id lookup, so a root of another type fails with ClassCastException
    // before the ViewPager is searched for.
    FrameLayout mainContent = (FrameLayout) rootView;

    int id;
    // Only one id is checked; if viewpager is absent, the message names it.
    missingId: {
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new FragmentLayoutBinding((FrameLayout) rootView, mainContent, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

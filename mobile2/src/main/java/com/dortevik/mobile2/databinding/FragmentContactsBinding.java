/*
 * Gives typed access to the six required views of the contacts layout: a TabLayout, a ViewPager2,
 * and a settings LinearLayout with a button, image and text. Either inflate overload expands
 * fragment_contacts and passes the root to bind. Bind looks up each child by ID in a fixed order
 * and builds the object only when all are present; otherwise it throws a NullPointerException
 * naming the first missing ID. The root must be a LinearLayout.
 */
package com.dortevik.mobile2.databinding;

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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.dortevik.mobile2.R;

/**
 * Fields are final and non-null after construction, since the private constructor is called only
 * by bind after its checks.
 */
public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout contactsTabLayout;

  @NonNull
  public final ViewPager2 contactsViewPager;

  @NonNull
  public final MaterialButton goToSettingsButton;

  @NonNull
  public final ImageView settingsContactImageView;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final TextView settingsTextView;

  private FragmentContactsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout contactsTabLayout, @NonNull ViewPager2 contactsViewPager,
      @NonNull MaterialButton goToSettingsButton, @NonNull ImageView settingsContactImageView,
      @NonNull LinearLayout settingsLayout, @NonNull TextView settingsTextView) {
    this.rootView = rootView;
    this.contactsTabLayout = contactsTabLayout;
    this.contactsViewPager = contactsViewPager;
    this.goToSettingsButton = goToSettingsButton;
    this.settingsContactImageView = settingsContactImageView;
    this.settingsLayout = settingsLayout;
    this.settingsTextView = settingsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes yield no LayoutParams until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: parent, if given, only supplies LayoutParams, and the later
    // addView keeps bind working on the layout's root rather than on parent, which must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves it naming the view not found; a layout
      // lacking goToSettingsButton stops at the third check and reports that ID.
      id = R.id.contactsTabLayout;
      TabLayout contactsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsTabLayout == null) {
        break missingId;
      }

      id = R.id.contactsViewPager;
      ViewPager2 contactsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (contactsViewPager == null) {
        break missingId;
      }

      id = R.id.goToSettingsButton;
      MaterialButton goToSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (goToSettingsButton == null) {
        break missingId;
      }

      id = R.id.settingsContactImageView;
      ImageView settingsContactImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsContactImageView == null) {
        break missingId;
      }

      id = R.id.settingsLayout;
      LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.settingsTextView;
      TextView settingsTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTextView == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups succeed, so a root of another
      // type ends in ClassCastException.
      return new FragmentContactsBinding((LinearLayout) rootView, contactsTabLayout,
          contactsViewPager, goToSettingsButton, settingsContactImageView, settingsLayout,
          settingsTextView);
    }
    // Reached only through a break; getResourceName turns the int ID into its full name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to every view the contact details layout needs, so callers read fields
 * instead of searching the view tree. Creation goes one way: either inflate overload expands the
 * fragment_contact_details layout and hands its root to bind. Bind finds each of the twenty-four
 * required children by ID and calls the private constructor only once all of them are found. If
 * any child is absent, bind throws a NullPointerException naming that ID, so no instance ever
 * holds a null field. The root must be a LinearLayout, since bind casts it to one.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

/**
 * Implementing ViewBinding lets code written against that interface reach the layout root through
 * getRoot without knowing which layout it holds.
 */
public final class FragmentContactDetailsBinding implements ViewBinding {
  @NonNull
  public final CardView callCardView;

  @NonNull
  public final TextView callLabel;

  @NonNull
  public final RecyclerView callsRecyclerview;

  @NonNull
  public final MaterialButton contactDetailsAddToButton;

  @NonNull
  public final AppBarLayout contactDetailsAppBar;

  @NonNull
  public final ImageView contactDetailsBackImageView;

  @NonNull
  public final CollapsingToolbarLayout contactDetailsCollapsingToolbar;

  @NonNull
  public final MaterialButton contactDetailsCreateButton;

  @NonNull
  public final MaterialButton contactDetailsEditButton;

  @NonNull
  public final MaterialButton contactDetailsFavoriteButton;

  @NonNull
  public final ImageView contactDetailsMenuImageView;

  @NonNull
  public final MaterialButton contactDetailsMoreButton;

  @NonNull
  public final NestedScrollView contactDetailsNestedScrollView;

  @NonNull
  public final MaterialToolbar contactDetailsToolbar;

  @NonNull
  public final LinearLayout contactDetailsTopOptionsContainer;

  /**
   * Declared as a plain View, so bind accepts any view class under this ID, and callers need a
   * cast for anything beyond View methods.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CardView homeCardView;

  @NonNull
  public final LinearLayout noCallHistoryLayout;

  @NonNull
  public final ImageView noCallHistoryPhoneImageView;

  @NonNull
  public final MaterialButton noCallHistoryRecentButton;

  @NonNull
  public final TextView noCallHistoryTextView;

  @NonNull
  public final TextView periodLabel;

  @NonNull
  public final ShapeableImageView profileImageView;

  @NonNull
  public final RecyclerView recyclerViewNumbers;

  /**
   * Private and reachable only through getRoot; it is the very object passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private, so bind is the only way to obtain an instance; the constructor stores its arguments
   * as given and checks nothing itself.
   */
  private FragmentContactDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView callCardView, @NonNull TextView callLabel,
      @NonNull RecyclerView callsRecyclerview, @NonNull MaterialButton contactDetailsAddToButton,
      @NonNull AppBarLayout contactDetailsAppBar, @NonNull ImageView contactDetailsBackImageView,
      @NonNull CollapsingToolbarLayout contactDetailsCollapsingToolbar,
      @NonNull MaterialButton contactDetailsCreateButton,
      @NonNull MaterialButton contactDetailsEditButton,
      @NonNull MaterialButton contactDetailsFavoriteButton,
      @NonNull ImageView contactDetailsMenuImageView,
      @NonNull MaterialButton contactDetailsMoreButton,
      @NonNull NestedScrollView contactDetailsNestedScrollView,
      @NonNull MaterialToolbar contactDetailsToolbar,
      @NonNull LinearLayout contactDetailsTopOptionsContainer, @NonNull View divider,
      @NonNull CardView homeCardView, @NonNull LinearLayout noCallHistoryLayout,
      @NonNull ImageView noCallHistoryPhoneImageView,
      @NonNull MaterialButton noCallHistoryRecentButton, @NonNull TextView noCallHistoryTextView,
      @NonNull TextView periodLabel, @NonNull ShapeableImageView profileImageView,
      @NonNull RecyclerView recyclerViewNumbers) {
    this.rootView = rootView;
    this.callCardView = callCardView;
    this.callLabel = callLabel;
    this.callsRecyclerview = callsRecyclerview;
    this.contactDetailsAddToButton = contactDetailsAddToButton;
    this.contactDetailsAppBar = contactDetailsAppBar;
    this.contactDetailsBackImageView = contactDetailsBackImageView;
    this.contactDetailsCollapsingToolbar = contactDetailsCollapsingToolbar;
    this.contactDetailsCreateButton = contactDetailsCreateButton;
    this.contactDetailsEditButton = contactDetailsEditButton;
    this.contactDetailsFavoriteButton = contactDetailsFavoriteButton;
    this.contactDetailsMenuImageView = contactDetailsMenuImageView;
    this.contactDetailsMoreButton = contactDetailsMoreButton;
    this.contactDetailsNestedScrollView = contactDetailsNestedScrollView;
    this.contactDetailsToolbar = contactDetailsToolbar;
    this.contactDetailsTopOptionsContainer = contactDetailsTopOptionsContainer;
    this.divider = divider;
    this.homeCardView = homeCardView;
    this.noCallHistoryLayout = noCallHistoryLayout;
    this.noCallHistoryPhoneImageView = noCallHistoryPhoneImageView;
    this.noCallHistoryRecentButton = noCallHistoryRecentButton;
    this.noCallHistoryTextView = noCallHistoryTextView;
    this.periodLabel = periodLabel;
    this.profileImageView = profileImageView;
    this.recyclerViewNumbers = recyclerViewNumbers;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, letting callers use LinearLayout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's LayoutParams from, so the layout_
   * attributes on the root are dropped and whoever attaches the root later must supply its params.
   */
  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it.
   */
  @NonNull
  public static FragmentContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching: parent still supplies LayoutParams for the
    // root, and inflating with attach set would return parent instead of the layout's own root,
    // which bind needs.
    View root = inflater.inflate(R.layout.fragment_contact_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already added to parent at this point, so if bind throws for a missing child,
    // parent keeps the unbound view.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere; rootView must be a LinearLayout with every required
   * ID beneath it, otherwise a ClassCastException or the NullPointerException at the end results.
   */
  @NonNull
  public static FragmentContactDetailsBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // The labelled block works as a forward jump: any break skips the constructor and falls
    // through to the throw, so the success path returns from inside the block and the code after
    // it runs only on failure.
    missingId: {
      // Each step sets id before its lookup so the throw can name the failing view; checks run in
      // a fixed order, so when several views are missing only the first one is reported.
      id = R.id.callCardView;
      // findChildViewById searches below rootView, not rootView itself, and yields null when no
      // view has the ID; the result is cast to the declared type, so a different view class under
      // this ID fails with ClassCastException rather than with the missing-view message.
      CardView callCardView = ViewBindings.findChildViewById(rootView, id);
      if (callCardView == null) {
        break missingId;
      }

      id = R.id.callLabel;
      TextView callLabel = ViewBindings.findChildViewById(rootView, id);
      if (callLabel == null) {
        break missingId;
      }

      id = R.id.callsRecyclerview;
      RecyclerView callsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (callsRecyclerview == null) {
        break missingId;
      }

      id = R.id.contactDetailsAddToButton;
      MaterialButton contactDetailsAddToButton = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsAddToButton == null) {
        break missingId;
      }

      id = R.id.contactDetailsAppBar;
      AppBarLayout contactDetailsAppBar = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsAppBar == null) {
        break missingId;
      }

      id = R.id.contactDetailsBackImageView;
      ImageView contactDetailsBackImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsBackImageView == null) {
        break missingId;
      }

      id = R.id.contactDetailsCollapsingToolbar;
      CollapsingToolbarLayout contactDetailsCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contactDetailsCreateButton;
      MaterialButton contactDetailsCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsCreateButton == null) {
        break missingId;
      }

      id = R.id.contactDetailsEditButton;
      MaterialButton contactDetailsEditButton = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsEditButton == null) {
        break missingId;
      }

      id = R.id.contactDetailsFavoriteButton;
      MaterialButton contactDetailsFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsFavoriteButton == null) {
        break missingId;
      }

      id = R.id.contactDetailsMenuImageView;
      ImageView contactDetailsMenuImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsMenuImageView == null) {
        break missingId;
      }

      id = R.id.contactDetailsMoreButton;
      MaterialButton contactDetailsMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsMoreButton == null) {
        break missingId;
      }

      id = R.id.contactDetailsNestedScrollView;
      NestedScrollView contactDetailsNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsNestedScrollView == null) {
        break missingId;
      }

      id = R.id.contactDetailsToolbar;
      MaterialToolbar contactDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.contactDetailsTopOptionsContainer;
      LinearLayout contactDetailsTopOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailsTopOptionsContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      // Any view class satisfies this lookup, because the target type is View.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.homeCardView;
      CardView homeCardView = ViewBindings.findChildViewById(rootView, id);
      if (homeCardView == null) {
        break missingId;
      }

      id = R.id.noCallHistoryLayout;
      LinearLayout noCallHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (noCallHistoryLayout == null) {
        break missingId;
      }

      id = R.id.noCallHistoryPhoneImageView;
      ImageView noCallHistoryPhoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (noCallHistoryPhoneImageView == null) {
        break missingId;
      }

      id = R.id.noCallHistoryRecentButton;
      MaterialButton noCallHistoryRecentButton = ViewBindings.findChildViewById(rootView, id);
      if (noCallHistoryRecentButton == null) {
        break missingId;
      }

      id = R.id.noCallHistoryTextView;
      TextView noCallHistoryTextView = ViewBindings.findChildViewById(rootView, id);
      if (noCallHistoryTextView == null) {
        break missingId;
      }

      id = R.id.periodLabel;
      TextView periodLabel = ViewBindings.findChildViewById(rootView, id);
      if (periodLabel == null) {
        break missingId;
      }

      id = R.id.profileImageView;
      // A plain ImageView under this ID would fail the cast on assignment, before the null check
      // is reached.
      ShapeableImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.recyclerViewNumbers;
      // Last check; reaching the return below means all twenty-four views were found.
      RecyclerView recyclerViewNumbers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNumbers == null) {
        break missingId;
      }

      // The root cast happens only now, so a root that is not a LinearLayout is reported by
      // ClassCastException after every child lookup has succeeded.
      return new FragmentContactDetailsBinding((LinearLayout) rootView, callCardView, callLabel,
          callsRecyclerview, contactDetailsAddToButton, contactDetailsAppBar,
          contactDetailsBackImageView, contactDetailsCollapsingToolbar, contactDetailsCreateButton,
          contactDetailsEditButton, contactDetailsFavoriteButton, contactDetailsMenuImageView,
          contactDetailsMoreButton, contactDetailsNestedScrollView, contactDetailsToolbar,
          contactDetailsTopOptionsContainer, divider, homeCardView, noCallHistoryLayout,
          noCallHistoryPhoneImageView, noCallHistoryRecentButton, noCallHistoryTextView,
          periodLabel, profileImageView, recyclerViewNumbers);
    }
    // getResourceName turns the numeric ID back into its full name in package:type/entry form; for
    // example, if only periodLabel were absent, id would still hold R.id.periodLabel and the
    // message would end in id/periodLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

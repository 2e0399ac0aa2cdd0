/*
 * Binds the fragment_favorites layout: inflate builds the tree and passes its root to bind. bind
 * resolves a nested no-permissions binding, an empty-state image and a RecyclerView by id, and
 * treats the FrameLayout root itself as the content layout. A missing id raises
 * NullPointerException naming it; a root of another type raises ClassCastException.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewContactsListNoPermissionsBinding favoritesContactsNoPermissionsView;

  /**
   * Same object as the root returned by getRoot(), not a separate child, so a change through
   * either reference affects one view.
   */
  @NonNull
  public final FrameLayout favoritesContentLayout;

  @NonNull
  public final ImageView favoritesEmptyView;

  @NonNull
  public final RecyclerView favoritesRecyclerView;

  private FragmentFavoritesBinding(@NonNull FrameLayout rootView,
      @NonNull ViewContactsListNoPermissionsBinding favoritesContactsNoPermissionsView,
      @NonNull FrameLayout favoritesContentLayout, @NonNull ImageView favoritesEmptyView,
      @NonNull RecyclerView favoritesRecyclerView) {
    this.rootView = rootView;
    this.favoritesContactsNoPermissionsView = favoritesContactsNoPermissionsView;
    this.favoritesContentLayout = favoritesContentLayout;
    this.favoritesEmptyView = favoritesEmptyView;
    this.favoritesRecyclerView = favoritesRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in order: permissions view, empty view, recycler view; id always holds the last
    // one tried, which the code after the block reports.
    missingId: {
      id = R.id.favorites_contacts_no_permissions_view;
      View favoritesContactsNoPermissionsView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesContactsNoPermissionsView == null) {
        break missingId;
      }
      // Delegates to ViewContactsListNoPermissionsBinding.bind on the found child; this call runs
      // before the remaining lookups, so any failure inside it surfaces before
      // favorites_empty_view is checked.
      ViewContactsListNoPermissionsBinding binding_favoritesContactsNoPermissionsView = ViewContactsListNoPermissionsBinding.bind(favoritesContactsNoPermissionsView);

      // No id lookup here: the content layout is the root cast directly, so this step cannot break
      // out with a missing id, but a non-FrameLayout root throws ClassCastException at this point.
      FrameLayout favoritesContentLayout = (FrameLayout) rootView;

      id = R.id.favorites_empty_view;
      ImageView favoritesEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmptyView == null) {
        break missingId;
      }

      id = R.id.favorites_recycler_view;
      RecyclerView favoritesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesRecyclerView == null) {
        break missingId;
      }

      return new FragmentFavoritesBinding((FrameLayout) rootView,
          binding_favoritesContactsNoPermissionsView, favoritesContentLayout, favoritesEmptyView,
          favoritesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

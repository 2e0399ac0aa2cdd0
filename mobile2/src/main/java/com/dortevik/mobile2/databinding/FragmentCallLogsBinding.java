/*
 * Binds the fragment_call_logs layout, whose root is a SwipeRefreshLayout, to an ImageView and a
 * RecyclerView. inflate creates the tree and passes its root to bind. bind takes loader from the
 * root itself rather than by id, then requires the two children before it constructs the instance.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentCallLogsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The same object as rootView, exposed publicly under its own name.
   */
  @NonNull
  public final SwipeRefreshLayout loader;

  @NonNull
  public final ImageView noRecentCallsImageView;

  @NonNull
  public final RecyclerView recentsRecyclerView;

  /**
   * Private; bind passes the root twice, once as rootView and once as loader.
   */
  private FragmentCallLogsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout loader, @NonNull ImageView noRecentCallsImageView,
      @NonNull RecyclerView recentsRecyclerView) {
    this.rootView = rootView;
    this.loader = loader;
    this.noRecentCallsImageView = noRecentCallsImageView;
    this.recentsRecyclerView = recentsRecyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView attaches only when attachToParent is true, so root
    // stays the SwipeRefreshLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_call_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallLogsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    missingId: {
      // The root is cast rather than looked up, so no null check is needed. A root of any other
      // type throws ClassCastException here, before either child is searched.
      SwipeRefreshLayout loader = (SwipeRefreshLayout) rootView;

      // From here on, a null lookup breaks to the throw with id set to that child. If both
      // children are absent, noRecentCallsImageView is reported.
      id = R.id.noRecentCallsImageView;
      ImageView noRecentCallsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noRecentCallsImageView == null) {
        break missingId;
      }

      id = R.id.recentsRecyclerView;
      RecyclerView recentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentsRecyclerView == null) {
        break missingId;
      }

      return new FragmentCallLogsBinding((SwipeRefreshLayout) rootView, loader,
          noRecentCallsImageView, recentsRecyclerView);
    }
    // Turns the failing id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

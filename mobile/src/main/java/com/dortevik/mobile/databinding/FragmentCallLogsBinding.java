/*
 * Gives typed access to the fragment_call_logs layout, a FrameLayout root holding a RecyclerView,
 * the app's SwipeStateRefreshLayout and an ImageView. Both inflate methods end in bind, which also
 * takes a ready view. bind resolves the children in order and builds the binding only when every
 * one is present. One of the ids is the framework's android.R.id.empty rather than an app id.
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
import com.dortevik.mobile.ui.SwipeStateRefreshLayout;

public final class FragmentCallLogsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView callLogList;

  @NonNull
  public final SwipeStateRefreshLayout callLogSwiper;

  @NonNull
  public final ImageView empty;

  private FragmentCallLogsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView callLogList, @NonNull SwipeStateRefreshLayout callLogSwiper,
      @NonNull ImageView empty) {
    this.rootView = rootView;
    this.callLogList = callLogList;
    this.callLogSwiper = callLogSwiper;
    this.empty = empty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallLogsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from attaching; the parent only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_call_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallLogsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.call_log_list;
      RecyclerView callLogList = ViewBindings.findChildViewById(rootView, id);
      if (callLogList == null) {
        break missingId;
      }

      id = R.id.call_log_swiper;
      SwipeStateRefreshLayout callLogSwiper = ViewBindings.findChildViewById(rootView, id);
      if (callLogSwiper == null) {
        break missingId;
      }

      // This is a framework id, not one from the app's R class; if the view is absent, the message
      // names it as android:id/empty.
      id = android.R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Needs a FrameLayout root for the cast.
      return new FragmentCallLogsBinding((FrameLayout) rootView, callLogList, callLogSwiper, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

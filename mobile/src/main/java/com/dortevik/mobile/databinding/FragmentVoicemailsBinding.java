/*
 * Gives voicemail screen code typed access to an empty-state image, a list and the refresh layout
 * around it, all looked up once. Both inflate overloads build the tree from
 * R.layout.fragment_voicemails and pass it to bind, which is the only caller of the private
 * constructor. bind checks the required children in a fixed order and stops at the first absent
 * one. A layout that lacks an id therefore fails here, naming that id, rather than leaving a null
 * field.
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
import com.dortevik.mobile.ui.ListViewWithFooter;
import com.dortevik.mobile.ui.SwipeStateRefreshLayout;

public final class FragmentVoicemailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final ListViewWithFooter vmList;

  @NonNull
  public final SwipeStateRefreshLayout vmListRefresh;

  private FragmentVoicemailsBinding(@NonNull FrameLayout rootView, @NonNull ImageView empty,
      @NonNull ListViewWithFooter vmList, @NonNull SwipeStateRefreshLayout vmListRefresh) {
    this.rootView = rootView;
    this.empty = empty;
    this.vmList = vmList;
    this.vmListRefresh = vmListRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoicemailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoicemailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added by hand, so root is always the
    // layout's own FrameLayout. With true, the inflater would return parent instead, and bind
    // would cast that.
    View root = inflater.inflate(R.layout.fragment_voicemails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoicemailsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the id it tried. For example, a missing
    // list leaves id equal to R.id.vm_list for the message below.
    missingId: {
      id = android.R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.vm_list;
      ListViewWithFooter vmList = ViewBindings.findChildViewById(rootView, id);
      if (vmList == null) {
        break missingId;
      }

      id = R.id.vm_list_refresh;
      SwipeStateRefreshLayout vmListRefresh = ViewBindings.findChildViewById(rootView, id);
      if (vmListRefresh == null) {
        break missingId;
      }

      return new FragmentVoicemailsBinding((FrameLayout) rootView, empty, vmList, vmListRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

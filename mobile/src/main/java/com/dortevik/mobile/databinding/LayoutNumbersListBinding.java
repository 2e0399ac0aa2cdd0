/*
 * Binds the numbers list layout, a LinearLayout whose single required child is a ListView exposed
 * as favNumberList. Both inflate overloads end in bind. bind throws a NullPointerException naming
 * fav_number_list when that view is absent, and otherwise casts the root to LinearLayout.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutNumbersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list found under fav_number_list; it is non-null for any constructed binding.
   */
  @NonNull
  public final ListView favNumberList;

  private LayoutNumbersListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView favNumberList) {
    this.rootView = rootView;
    this.favNumberList = favNumberList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumbersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumbersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate addView step that needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_numbers_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumbersListBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fav_number_list;
      ListView favNumberList = ViewBindings.findChildViewById(rootView, id);
      if (favNumberList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutNumbersListBinding((LinearLayout) rootView, favNumberList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

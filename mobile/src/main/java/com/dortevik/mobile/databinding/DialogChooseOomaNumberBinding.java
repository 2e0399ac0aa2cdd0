/*
 * Wraps a layout whose LinearLayout root holds the ListView exposed as supportNumbersList. inflate
 * builds the tree from its layout resource and passes it to bind; bind can also be called alone on
 * an existing tree. bind finds the list by id and keeps the root only as the private rootView
 * behind getRoot(). A missing list makes bind throw with the list's resource name.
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

public final class DialogChooseOomaNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView supportNumbersList;

  private DialogChooseOomaNumberBinding(@NonNull LinearLayout rootView,
      @NonNull ListView supportNumbersList) {
    this.rootView = rootView;
    this.supportNumbersList = supportNumbersList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseOomaNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseOomaNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true it must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.dialog_choose_ooma_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseOomaNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is looked up, so a break always reports support_numbers_list.
      id = R.id.support_numbers_list;
      ListView supportNumbersList = ViewBindings.findChildViewById(rootView, id);
      if (supportNumbersList == null) {
        break missingId;
      }

      // The root cast runs after the lookup; a root that is not a LinearLayout fails here with
      // ClassCastException.
      return new DialogChooseOomaNumberBinding((LinearLayout) rootView, supportNumbersList);
    }
    // getResourceName gives the full "package:type/entry" name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the date TextView and nested RecyclerView in the row_date_call_history
 * layout. Both inflate overloads end in bind, which finds each child by id and only reaches the
 * private constructor once all are found, so no field of an instance is null.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class RowDateCallHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callDateTextView;

  @NonNull
  public final RecyclerView callHistoryRecyclerview;

  private RowDateCallHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView callDateTextView, @NonNull RecyclerView callHistoryRecyclerview) {
    this.rootView = rootView;
    this.callDateTextView = callDateTextView;
    this.callHistoryRecyclerview = callHistoryRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDateCallHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDateCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params and never attaches; attaching is done by
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_date_call_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDateCallHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // On a break, id keeps the lookup that failed: with the date view present and the list absent,
    // the message ends in id/callHistoryRecyclerview.
    missingId: {
      id = R.id.callDateTextView;
      TextView callDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (callDateTextView == null) {
        break missingId;
      }

      id = R.id.callHistoryRecyclerview;
      RecyclerView callHistoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryRecyclerview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RowDateCallHistoryBinding((LinearLayout) rootView, callDateTextView,
          callHistoryRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a FrameLayout whose required unread_counter TextView is found by bind; inflate builds the
 * tree from its layout and delegates to bind, which either returns the wrapper or throws naming
 * the missing view.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutUnreadCounterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView unreadCounter;

  private LayoutUnreadCounterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView unreadCounter) {
    this.rootView = rootView;
    this.unreadCounter = unreadCounter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnreadCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnreadCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false so it returns the FrameLayout root; attaching is done after,
    // and a null parent with attachToParent true would fail at addView.
    View root = inflater.inflate(R.layout.layout_unread_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnreadCounterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup sets id and breaks out of this block, skipping the return so control reaches
    // the throw below.
    missingId: {
      TextView unreadCounter = ViewBindings.findChildViewById(rootView, R.id.unread_counter);
      if (unreadCounter == null) {
        id = R.id.unread_counter;
        break missingId;
      }
      return new LayoutUnreadCounterBinding((FrameLayout) rootView, unreadCounter);
    }
    // The numeric id is turned into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

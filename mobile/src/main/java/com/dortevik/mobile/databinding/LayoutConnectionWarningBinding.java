/*
 * Binds the connection warning layout, whose root LinearLayout doubles as connectionLayout and
 * holds a single TextView child. bind checks only that child; inflate builds the tree and passes
 * it to bind.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutConnectionWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the value returned by getRoot, since bind stores the cast root in both places.
   */
  @NonNull
  public final LinearLayout connectionLayout;

  @NonNull
  public final TextView connectionText;

  private LayoutConnectionWarningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectionLayout, @NonNull TextView connectionText) {
    this.rootView = rootView;
    this.connectionLayout = connectionLayout;
    this.connectionText = connectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConnectionWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_connection_warning, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectionWarningBinding bind(@NonNull View rootView) {
    // The root is cast here without any ID lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before connection_text is searched.
    LinearLayout connectionLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.connection_text;
      TextView connectionText = ViewBindings.findChildViewById(rootView, id);
      if (connectionText == null) {
        break missingId;
      }

      return new LayoutConnectionWarningBinding((LinearLayout) rootView, connectionLayout,
          connectionText);
    }
    // Only connection_text can be missing at this point, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

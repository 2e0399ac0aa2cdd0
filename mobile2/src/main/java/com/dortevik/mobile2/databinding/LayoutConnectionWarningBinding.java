/*
 * Wraps the connection warning layout, a LinearLayout root that holds one TextView. Every
 * inflation ends in bind, which reuses the root as connectionLayout and looks up connection_text.
 * If that view is absent, bind throws NullPointerException with the view's resource name.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class LayoutConnectionWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; it is not a separate child view.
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
    // No parent: the root is inflated detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConnectionWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.layout_connection_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConnectionWarningBinding bind(@NonNull View rootView) {
    // Cast before the labeled block, so a root that is not a LinearLayout throws
    // ClassCastException before any lookup. The root comes from a cast because findChildViewById
    // does not match the root itself.
    LinearLayout connectionLayout = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.connection_text;
      TextView connectionText = ViewBindings.findChildViewById(rootView, id);
      if (connectionText == null) {
        break missingId;
      }

      // connection_text is the only lookup, so reaching here means binding is complete.
      return new LayoutConnectionWarningBinding((LinearLayout) rootView, connectionLayout,
          connectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

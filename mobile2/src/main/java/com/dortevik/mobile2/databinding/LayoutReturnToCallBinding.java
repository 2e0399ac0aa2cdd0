/*
 * Gives typed access to the return-to-call layout, a LinearLayout root with one status text inside
 * it. bind needs only one lookup; returnToCallLayout is the root itself rather than a child, so it
 * and getRoot return the same object. inflate builds the tree and then hands it to bind.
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

public final class LayoutReturnToCallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final LinearLayout returnToCallLayout;

  private LayoutReturnToCallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView connectionStatusText, @NonNull LinearLayout returnToCallLayout) {
    this.rootView = rootView;
    this.connectionStatusText = connectionStatusText;
    this.returnToCallLayout = returnToCallLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReturnToCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReturnToCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to the lines below.
    View root = inflater.inflate(R.layout.layout_return_to_call, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReturnToCallBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The status text is the only child that must exist, so it is the only id this message can
      // report.
      id = R.id.connection_status_text;
      TextView connectionStatusText = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusText == null) {
        break missingId;
      }

      // No lookup is made for this field; it is the root cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      LinearLayout returnToCallLayout = (LinearLayout) rootView;

      return new LayoutReturnToCallBinding((LinearLayout) rootView, connectionStatusText,
          returnToCallLayout);
    }
    // Reached only when the status text is missing. The id is turned into a package:type/name
    // string so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

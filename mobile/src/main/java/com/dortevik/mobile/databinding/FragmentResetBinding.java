/*
 * Binds the fragment_reset layout: inflate builds the LinearLayout tree and passes it to bind.
 * bind finds two buttons and two FixedEditText fields by id in a fixed order and returns a holder,
 * or throws NullPointerException naming the first id it cannot find.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.FixedEditText;

public final class FragmentResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final FixedEditText resetEmailField;

  @NonNull
  public final FixedEditText resetLoginField;

  @NonNull
  public final Button send;

  private FragmentResetBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull FixedEditText resetEmailField, @NonNull FixedEditText resetLoginField,
      @NonNull Button send) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.resetEmailField = resetEmailField;
    this.resetLoginField = resetLoginField;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the tree with no parent, so the root has no parent-supplied layout parameters and
   * stays detached until a caller adds getRoot() somewhere.
   */
  @NonNull
  public static FragmentResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here so that the explicit addView below is the only attach
    // step.
    View root = inflater.inflate(R.layout.fragment_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResetBinding bind(@NonNull View rootView) {
    int id;
    // Checks cancel, reset_email_field, reset_login_field, then send; the email field is looked up
    // before the login field, so if both are missing the message names reset_email_field.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.reset_email_field;
      FixedEditText resetEmailField = ViewBindings.findChildViewById(rootView, id);
      if (resetEmailField == null) {
        break missingId;
      }

      id = R.id.reset_login_field;
      FixedEditText resetLoginField = ViewBindings.findChildViewById(rootView, id);
      if (resetLoginField == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The cast runs only once all four lookups pass; a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentResetBinding((LinearLayout) rootView, cancel, resetEmailField,
          resetLoginField, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout with a ScrollView root holding three TextInputLayouts and three
 * TextInputEditTexts. inflate builds the tree from its layout resource and passes it to bind, or
 * bind is called on an existing tree. bind looks up all six children by id in a fixed order and
 * returns the holder only when every one is found. Each public field is a direct reference into
 * that single view tree, so reading a field reads the live widget. The first child not found ends
 * the lookups and raises an exception naming it.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout confirmPassword;

  @NonNull
  public final TextInputEditText confirmPswEditText;

  @NonNull
  public final TextInputEditText currPswEditText;

  @NonNull
  public final TextInputLayout currentPassword;

  @NonNull
  public final TextInputLayout newPassword;

  @NonNull
  public final TextInputEditText newPswEditText;

  private DialogChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout confirmPassword, @NonNull TextInputEditText confirmPswEditText,
      @NonNull TextInputEditText currPswEditText, @NonNull TextInputLayout currentPassword,
      @NonNull TextInputLayout newPassword, @NonNull TextInputEditText newPswEditText) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.confirmPswEditText = confirmPswEditText;
    this.currPswEditText = currPswEditText;
    this.currentPassword = currentPassword;
    this.newPassword = newPassword;
    this.newPswEditText = newPswEditText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching; attachToParent true then adds the root by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and the block is left at the first miss, so id names that view;
    // e.g. if confirmPassword and confirmPswEditText are found but currPswEditText is not, the
    // message names currPswEditText and the last three are never searched.
    missingId: {
      id = R.id.confirmPassword;
      TextInputLayout confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirmPswEditText;
      TextInputEditText confirmPswEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPswEditText == null) {
        break missingId;
      }

      id = R.id.currPswEditText;
      TextInputEditText currPswEditText = ViewBindings.findChildViewById(rootView, id);
      if (currPswEditText == null) {
        break missingId;
      }

      // A TextInputLayout and its edit text are looked up independently by id, so an edit text is
      // found even if it is not nested in the layout it pairs with by name.
      id = R.id.currentPassword;
      TextInputLayout currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.newPassword;
      TextInputLayout newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPswEditText;
      TextInputEditText newPswEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPswEditText == null) {
        break missingId;
      }

      // The ScrollView cast comes only after all six lookups succeed, so a wrong root type with
      // every child present fails here with ClassCastException.
      return new DialogChangePasswordBinding((ScrollView) rootView, confirmPassword,
          confirmPswEditText, currPswEditText, currentPassword, newPassword, newPswEditText);
    }
    // The int id is mapped back to its resource name so the message shows which of the six views
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

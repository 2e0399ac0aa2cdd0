/*
 * Binds the fragment_login layout: a LinearLayout root holding two FixedEditText fields, a button
 * and a TextView, with the root itself also exposed as loginFieldsHolder. inflate creates the tree
 * and passes it to bind. bind resolves the children in order and throws NullPointerException
 * naming the first missing id, so a returned instance always has every field set.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.FixedEditText;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final FixedEditText loginField;

  /**
   * Same object as the root; no separate holder view is looked up.
   */
  @NonNull
  public final LinearLayout loginFieldsHolder;

  @NonNull
  public final TextView loginForgot;

  @NonNull
  public final FixedEditText passwordField;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton,
      @NonNull FixedEditText loginField, @NonNull LinearLayout loginFieldsHolder,
      @NonNull TextView loginForgot, @NonNull FixedEditText passwordField) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.loginField = loginField;
    this.loginFieldsHolder = loginFieldsHolder;
    this.loginForgot = loginForgot;
    this.passwordField = passwordField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; when attachToParent is true the code adds the view to parent itself,
    // which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_field;
      FixedEditText loginField = ViewBindings.findChildViewById(rootView, id);
      if (loginField == null) {
        break missingId;
      }

      // Taken by casting the root between the login_field and login_forgot lookups; a root that is
      // not a LinearLayout throws ClassCastException here, after the first two lookups but before
      // the last two.
      LinearLayout loginFieldsHolder = (LinearLayout) rootView;

      id = R.id.login_forgot;
      TextView loginForgot = ViewBindings.findChildViewById(rootView, id);
      if (loginForgot == null) {
        break missingId;
      }

      id = R.id.password_field;
      FixedEditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      return new FragmentLoginBinding((LinearLayout) rootView, loginButton, loginField,
          loginFieldsHolder, loginForgot, passwordField);
    }
    // The name comes from rootView's Resources, so the message uses the full resource name, e.g.
    // one ending in id/password_field when only that field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

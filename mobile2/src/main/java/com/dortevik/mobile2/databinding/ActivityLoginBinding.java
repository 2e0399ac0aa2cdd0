/*
 * Ties the login screen layout to typed fields: phone and password inputs, each paired with its
 * wrapping input layout, a progress button, a forgot-password text view, a logo and two more text
 * views, the inner login LinearLayout, and the connection warning include. inflate builds the tree
 * from the activity_login layout and calls bind, and bind can also be used on a tree built
 * elsewhere. bind resolves the eleven child references in order, then builds the instance through
 * its private constructor, or throws at the first missing ID.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.ProgressButton;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Included connection warning, held as its own binding built from the connection_layout view.
   */
  @NonNull
  public final LayoutConnectionWarningBinding connectionLayout;

  @NonNull
  public final TextView loginForgotPasswordTextView;

  /**
   * Found by ID below the ScrollView root, so it is a separate view from the one getRoot returns.
   */
  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final ImageView loginOomaLogoImageView;

  /**
   * The edit text and its TextInputLayout are separate fields with separate lookups, and both must
   * be present for bind to succeed.
   */
  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputLayout loginPasswordTextInputLayout;

  /**
   * The phone input follows the same pairing as the password input, with the field and its layout
   * checked one after the other.
   */
  @NonNull
  public final TextInputEditText loginPhoneNumberEditText;

  @NonNull
  public final TextInputLayout loginPhoneNumberTextInputLayout;

  /**
   * Typed as the app's own ProgressButton; a view of another type under this ID makes bind fail
   * with a ClassCastException.
   */
  @NonNull
  public final ProgressButton loginProgressButton;

  @NonNull
  public final TextView loginToYourAccountTextView;

  @NonNull
  public final TextView loginVersionTextView;

  /**
   * Private, so instances exist only after bind has checked every child view.
   */
  private ActivityLoginBinding(@NonNull ScrollView rootView,
      @NonNull LayoutConnectionWarningBinding connectionLayout,
      @NonNull TextView loginForgotPasswordTextView, @NonNull LinearLayout loginLayout,
      @NonNull ImageView loginOomaLogoImageView,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputLayout loginPasswordTextInputLayout,
      @NonNull TextInputEditText loginPhoneNumberEditText,
      @NonNull TextInputLayout loginPhoneNumberTextInputLayout,
      @NonNull ProgressButton loginProgressButton, @NonNull TextView loginToYourAccountTextView,
      @NonNull TextView loginVersionTextView) {
    this.rootView = rootView;
    this.connectionLayout = connectionLayout;
    this.loginForgotPasswordTextView = loginForgotPasswordTextView;
    this.loginLayout = loginLayout;
    this.loginOomaLogoImageView = loginOomaLogoImageView;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordTextInputLayout = loginPasswordTextInputLayout;
    this.loginPhoneNumberEditText = loginPhoneNumberEditText;
    this.loginPhoneNumberTextInputLayout = loginPhoneNumberTextInputLayout;
    this.loginProgressButton = loginProgressButton;
    this.loginToYourAccountTextView = loginToYourAccountTextView;
    this.loginVersionTextView = loginVersionTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; the caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned root is the ScrollView and not the parent.
    // Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // attachToParent may be true only when parent is non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the constructor's parameter order. If loginPasswordEditText and
   * loginVersionTextView were both absent, only loginPasswordEditText is reported, because the
   * lookup stops at the first failure.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // A return inside the block means success; falling out of it through break means id names the
    // lookup that failed.
    missingId: {
      id = R.id.connection_layout;
      View connectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionLayout == null) {
        break missingId;
      }
      // Built as soon as the include is found, so any failure in that nested bind occurs before
      // the login fields are searched.
      LayoutConnectionWarningBinding binding_connectionLayout = LayoutConnectionWarningBinding.bind(connectionLayout);

      id = R.id.loginForgotPasswordTextView;
      TextView loginForgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginOomaLogoImageView;
      ImageView loginOomaLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (loginOomaLogoImageView == null) {
        break missingId;
      }

      id = R.id.loginPasswordEditText;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.loginPasswordTextInputLayout;
      TextInputLayout loginPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginPhoneNumberEditText;
      TextInputEditText loginPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.loginPhoneNumberTextInputLayout;
      TextInputLayout loginPhoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginProgressButton;
      ProgressButton loginProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressButton == null) {
        break missingId;
      }

      id = R.id.loginToYourAccountTextView;
      TextView loginToYourAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginToYourAccountTextView == null) {
        break missingId;
      }

      id = R.id.loginVersionTextView;
      TextView loginVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginVersionTextView == null) {
        break missingId;
      }

      // Requires a ScrollView root; any other root class throws a ClassCastException after all the
      // child lookups have already passed.
      return new ActivityLoginBinding((ScrollView) rootView, binding_connectionLayout,
          loginForgotPasswordTextView, loginLayout, loginOomaLogoImageView,
          loginPasswordEditText, loginPasswordTextInputLayout, loginPhoneNumberEditText,
          loginPhoneNumberTextInputLayout, loginProgressButton, loginToYourAccountTextView,
          loginVersionTextView);
    }
    // Resolves the failing numeric ID to its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the forgot-password screen layout to typed references for its connection warning, the email
 * and phone inputs with their wrapping input layouts, a progress button and two text views.
 * Callers get an instance from one of the two inflate methods, which build the view tree and then
 * call bind, or they call bind directly on a tree they already have. bind resolves every view once
 * by ID and passes them to the private constructor, so each field is final and already checked to
 * be present. A missing view makes bind throw rather than return a partly filled object.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout; it is private and reached only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds the included connection warning as its own binding type rather than as a bare View, so
   * its children can be reached with types.
   */
  @NonNull
  public final LayoutConnectionWarningBinding connectionLayout;

  @NonNull
  public final TextInputEditText resetPasswordEmailEditText;

  @NonNull
  public final TextInputLayout resetPasswordEmailTextInputLayout;

  @NonNull
  public final TextInputEditText resetPasswordPhoneNumberEditText;

  @NonNull
  public final TextInputLayout resetPasswordPhoneNumberTextInputLayout;

  @NonNull
  public final ProgressButton resetPasswordProgressButton;

  @NonNull
  public final TextView resetPasswordTextView;

  @NonNull
  public final TextView resetPasswordVersionTextView;

  /**
   * Private, so the only way to build an instance is through bind, which has already checked that
   * every argument was found.
   */
  private ActivityForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull LayoutConnectionWarningBinding connectionLayout,
      @NonNull TextInputEditText resetPasswordEmailEditText,
      @NonNull TextInputLayout resetPasswordEmailTextInputLayout,
      @NonNull TextInputEditText resetPasswordPhoneNumberEditText,
      @NonNull TextInputLayout resetPasswordPhoneNumberTextInputLayout,
      @NonNull ProgressButton resetPasswordProgressButton, @NonNull TextView resetPasswordTextView,
      @NonNull TextView resetPasswordVersionTextView) {
    this.rootView = rootView;
    this.connectionLayout = connectionLayout;
    this.resetPasswordEmailEditText = resetPasswordEmailEditText;
    this.resetPasswordEmailTextInputLayout = resetPasswordEmailTextInputLayout;
    this.resetPasswordPhoneNumberEditText = resetPasswordPhoneNumberEditText;
    this.resetPasswordPhoneNumberTextInputLayout = resetPasswordPhoneNumberTextInputLayout;
    this.resetPasswordProgressButton = resetPasswordProgressButton;
    this.resetPasswordTextView = resetPasswordTextView;
    this.resetPasswordVersionTextView = resetPasswordVersionTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, no container supplies layout params and nothing is
   * attached.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params, and any attaching
    // happens in the step below. When attachToParent is true, parent must be non-null for addView
    // to work.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in the constructor's parameter order, and the first one not found decides which
   * ID the error names. For example, if both resetPasswordEmailEditText and
   * resetPasswordPhoneNumberEditText were absent, only the email one would be reported.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    // A successful pass returns from inside this block. Reaching the code after it means a lookup
    // failed, and id still holds that view's ID.
    missingId: {
      id = R.id.connection_layout;
      View connectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionLayout == null) {
        break missingId;
      }
      LayoutConnectionWarningBinding binding_connectionLayout = LayoutConnectionWarningBinding.bind(connectionLayout);

      id = R.id.resetPasswordEmailEditText;
      TextInputEditText resetPasswordEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordEmailEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordEmailTextInputLayout;
      TextInputLayout resetPasswordEmailTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordEmailTextInputLayout == null) {
        break missingId;
      }

      id = R.id.resetPasswordPhoneNumberEditText;
      TextInputEditText resetPasswordPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordPhoneNumberTextInputLayout;
      TextInputLayout resetPasswordPhoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordPhoneNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.resetPasswordProgressButton;
      ProgressButton resetPasswordProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordProgressButton == null) {
        break missingId;
      }

      id = R.id.reset_password_textView;
      TextView resetPasswordTextView = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordTextView == null) {
        break missingId;
      }

      id = R.id.resetPasswordVersionTextView;
      TextView resetPasswordVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordVersionTextView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ScrollView; any other root type fails here
      // with a ClassCastException.
      return new ActivityForgotPasswordBinding((ScrollView) rootView, binding_connectionLayout,
          resetPasswordEmailEditText, resetPasswordEmailTextInputLayout,
          resetPasswordPhoneNumberEditText, resetPasswordPhoneNumberTextInputLayout,
          resetPasswordProgressButton, resetPasswordTextView, resetPasswordVersionTextView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

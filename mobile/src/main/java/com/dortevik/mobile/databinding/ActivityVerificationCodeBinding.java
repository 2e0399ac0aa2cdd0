/*
 * Holds typed references to the thirteen views of the activity_verification_code layout, among
 * them the dialpad, the six-digit indicator, the resend controls, a progress bar, the toolbar and
 * an error text. inflate creates the view tree and passes it to bind. bind resolves each id in a
 * fixed order and wraps the connection warning include in LayoutConnectionWarningBinding. It
 * returns an instance only when all thirteen are found, and otherwise throws naming the first
 * missing id. The private constructor means every public field of an instance is non-null.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.views.DialpadView;
import com.dortevik.mobile.ui.views.SixDigits;

public final class ActivityVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DialpadView codeVerificationDialpadView;

  /**
   * A nested binding rather than a View, so the warning layout's own children are reached through
   * it and its root through getRoot.
   */
  @NonNull
  public final LayoutConnectionWarningBinding connectionLayout;

  @NonNull
  public final LinearLayout keypadArea;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button resendCodeButton;

  /**
   * Typed as plain View because only its presence and position are used by this binding, not any
   * widget behaviour.
   */
  @NonNull
  public final View resendCodeButtonAnchor;

  @NonNull
  public final RelativeLayout resendCodeContainer;

  @NonNull
  public final TextView resendCodeExplanationText;

  @NonNull
  public final Button resendVerifyByPhoneButton;

  @NonNull
  public final SixDigits sixDigitsIndicator;

  @NonNull
  public final TextView verificationExplaination;

  @NonNull
  public final MaterialToolbar verificationToolbar;

  @NonNull
  public final TextView viewCodeError;

  private ActivityVerificationCodeBinding(@NonNull RelativeLayout rootView,
      @NonNull DialpadView codeVerificationDialpadView,
      @NonNull LayoutConnectionWarningBinding connectionLayout,
      @NonNull LinearLayout keypadArea, @NonNull ProgressBar progressBar,
      @NonNull Button resendCodeButton, @NonNull View resendCodeButtonAnchor,
      @NonNull RelativeLayout resendCodeContainer,
      @NonNull TextView resendCodeExplanationText, @NonNull Button resendVerifyByPhoneButton,
      @NonNull SixDigits sixDigitsIndicator, @NonNull TextView verificationExplaination,
      @NonNull MaterialToolbar verificationToolbar, @NonNull TextView viewCodeError) {
    this.rootView = rootView;
    this.codeVerificationDialpadView = codeVerificationDialpadView;
    this.connectionLayout = connectionLayout;
    this.keypadArea = keypadArea;
    this.progressBar = progressBar;
    this.resendCodeButton = resendCodeButton;
    this.resendCodeButtonAnchor = resendCodeButtonAnchor;
    this.resendCodeContainer = resendCodeContainer;
    this.resendCodeExplanationText = resendCodeExplanationText;
    this.resendVerifyByPhoneButton = resendVerifyByPhoneButton;
    this.sixDigitsIndicator = sixDigitsIndicator;
    this.verificationExplaination = verificationExplaination;
    this.verificationToolbar = verificationToolbar;
    this.viewCodeError = viewCodeError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root parent's layout params without adding
    // it; the addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_verification_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationCodeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break leaves the block before the return, so control lands on the resource name lookup
    // with id still holding the value that failed.
    missingId: {
      id = R.id.code_verification_dialpad_view;
      DialpadView codeVerificationDialpadView = ViewBindings.findChildViewById(rootView, id);
      if (codeVerificationDialpadView == null) {
        break missingId;
      }

      id = R.id.connection_layout;
      // Looked up as a plain View and then wrapped, because the field holds the include's binding
      // rather than the view itself.
      View connectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionLayout == null) {
        break missingId;
      }
      // Binding the include checks the ids inside it; a view missing there makes
      // LayoutConnectionWarningBinding.bind throw, and this method never reaches its own message.
      LayoutConnectionWarningBinding binding_connectionLayout = LayoutConnectionWarningBinding.bind(connectionLayout);

      id = R.id.keypad_area;
      LinearLayout keypadArea = ViewBindings.findChildViewById(rootView, id);
      if (keypadArea == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resend_code_button;
      Button resendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButton == null) {
        break missingId;
      }

      id = R.id.resend_code_button_anchor;
      View resendCodeButtonAnchor = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeButtonAnchor == null) {
        break missingId;
      }

      // The container is checked after the button and its anchor, so if all three are absent the
      // message names resend_code_button.
      id = R.id.resend_code_container;
      RelativeLayout resendCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeContainer == null) {
        break missingId;
      }

      id = R.id.resend_code_explanation_text;
      TextView resendCodeExplanationText = ViewBindings.findChildViewById(rootView, id);
      if (resendCodeExplanationText == null) {
        break missingId;
      }

      id = R.id.resend_verify_by_phone_button;
      Button resendVerifyByPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (resendVerifyByPhoneButton == null) {
        break missingId;
      }

      id = R.id.six_digits_indicator;
      SixDigits sixDigitsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (sixDigitsIndicator == null) {
        break missingId;
      }

      id = R.id.verification_explaination;
      TextView verificationExplaination = ViewBindings.findChildViewById(rootView, id);
      if (verificationExplaination == null) {
        break missingId;
      }

      id = R.id.verification_toolbar;
      MaterialToolbar verificationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (verificationToolbar == null) {
        break missingId;
      }

      id = R.id.view_code_error;
      TextView viewCodeError = ViewBindings.findChildViewById(rootView, id);
      if (viewCodeError == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast; a tree whose root has another type throws
      // ClassCastException after all lookups have passed.
      return new ActivityVerificationCodeBinding((RelativeLayout) rootView,
          codeVerificationDialpadView, binding_connectionLayout, keypadArea, progressBar,
          resendCodeButton, resendCodeButtonAnchor, resendCodeContainer, resendCodeExplanationText,
          resendVerifyByPhoneButton, sixDigitsIndicator, verificationExplaination,
          verificationToolbar, viewCodeError);
    }
    // getResourceName yields the full package:type/entry name, so the message shows which id of
    // the layout is absent; the error surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects a phone number and an email address to request a password reset, and closes once the
 * user acknowledges the result. A watcher reformats the phone field as the user types. It uses the
 * isUpdatingText flag so that its own rewrites do not trigger it again. Every edit in either field
 * sends both values to the view model, and its resetPasswordFormState decides whether Continue is
 * enabled. Continue, or Done on the email keyboard, starts the loading state and calls
 * resetPassword. Either a Success or an Error from isResetPassword shows the same toast. init must
 * run before setUpObservers, because the observers read the view model that init creates.
 */
package com.dortevik.mobile2.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.ActivityForgotPasswordBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.afterTextChanged
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showBottomCustomToast
import com.dortevik.mobile2.widget.ProgressButton
import com.dortevik.oomakitwrapper.OomaCSLLogs

class ForgotPasswordActivity : BaseActivity() {
    private lateinit var binding: ActivityForgotPasswordBinding
    private lateinit var continueProgressButton: ProgressButton
    private lateinit var forgotPasswordPhoneNumberEditText: TextInputEditText
    private lateinit var forgotPasswordEmailEditText: TextInputEditText
    /**
     * This flag is true only while updateEditText runs setText. Both phone watcher callbacks
     * return early while it is set, so the rewrite does not recurse.
     */
    var isUpdatingText = false
    /**
     * This is written in onTextChanged and handed to updateEditText. No other code reads it.
     */
    private lateinit var updatedString: String

    private lateinit var forgotPasswordViewModel: ForgotPasswordViewModel

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        cslLogs.logUIScreen("Forgot password screen")
        FirebaseLogging.logUIScreen("Forgot password screen")

        init()
        setUpObservers()
        showAppVersion()
    }

    private fun init() {
        setStatusBar(resources.getColor(R.color.back_2, theme))
        setUpActionBar(resources.getString(com.dortevik.sharedresources.R.string.ResetPasswordLocalized), true)

        continueProgressButton = binding.resetPasswordProgressButton
        forgotPasswordPhoneNumberEditText = binding.resetPasswordPhoneNumberEditText
        forgotPasswordEmailEditText = binding.resetPasswordEmailEditText
        binding.resetPasswordEmailEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        continueProgressButton.setText(
            resources.getString(com.dortevik.sharedresources.R.string.ContinueLocalized))
        // Continue starts disabled until the view model reports a valid form state.
        continueProgressButton.isEnabled = false

        forgotPasswordViewModel = ViewModelProvider(
            this, ForgotPasswordViewModelFactory()
        )[ForgotPasswordViewModel::class.java]

        forgotPasswordPhoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // When the text is not a valid phone number, it is cut down to digits and plus signs
            // and written back, and Continue is disabled. Valid text is only recorded.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (isUpdatingText) {
                    return
                }
                if (!FormatPhoneNumberUtils.isValidPhoneNumber(s.toString())) {
                    updatedString = FormatPhoneNumberUtils.getDigitsOnlyWithPlus(s.toString())
                    updateEditText(updatedString)
                    continueProgressButton.isEnabled = false
                } else {
                    updatedString = s.toString()
                }
            }

            // The whole field is reformatted after each user edit. Both fields are then reported,
            // so the form state reflects the formatted phone text.
            override fun afterTextChanged(s: Editable) {
                if (isUpdatingText) {
                    return
                }
                updateEditText(
                    FormatPhoneNumberUtils.formatPhoneNumber(
                        forgotPasswordPhoneNumberEditText.text.toString()
                    )
                )
                forgotPasswordViewModel.resetPasswordDataChanged(
                    forgotPasswordPhoneNumberEditText.text.toString(), forgotPasswordEmailEditText.text.toString()
                )
            }
        })

        // Email edits report the same phone and email pair, so either field can change whether
        // Continue is enabled.
        forgotPasswordEmailEditText.afterTextChanged {
            forgotPasswordViewModel.resetPasswordDataChanged(
                forgotPasswordPhoneNumberEditText.text.toString(), forgotPasswordEmailEditText.text.toString()
            )
        }

        // Done submits only when Continue is enabled, which is the same gate a tap has. Returning
        // false leaves the action unconsumed, so the default IME handling still happens.
        forgotPasswordEmailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && continueProgressButton.isEnabled) {
                hideKeyboard()
                continueProgressButton.setLoading(true)
                requestRestPassword()
            }
            false
        }

        continueProgressButton.setOnClickListener { _ ->
            cslLogs.logUITap(
                "Forgot continue button pressed", "Forgot password screen"
            )
            FirebaseLogging.logUITap(
                "Forgot continue button pressed", "Forgot password screen"
            )
            hideKeyboard()
            continueProgressButton.setLoading(true)
            requestRestPassword()
        }
    }

    private fun updateEditText(updatedString: String) {
        // Keeps the phone number watcher from reacting to this programmatic change
        isUpdatingText = true
        forgotPasswordPhoneNumberEditText.setText(updatedString)
        isUpdatingText = false
        // setText changes the selection, so the cursor is placed again after each programmatic
        // rewrite.
        CommonUtils.moveCursorToLastNonSeparator(forgotPasswordPhoneNumberEditText)
    }

    private fun setUpObservers() {
        // Any other Result type only stops the loading spinner.
        forgotPasswordViewModel.isResetPassword.observe(this) { result ->
            continueProgressButton.setLoading(false)
            // Success and Error lead to the same message, so the screen does not reveal whether
            // the reset matched an account.
            if (result is Result.Success) {
                resetPasswordDone()
            } else if (result is Result.Error) {
                resetPasswordDone()
            }
        }

        forgotPasswordViewModel.resetPasswordFormState.observe(this) { loginFormState ->
            if (null == loginFormState) {
                return@observe
            }
            continueProgressButton.isEnabled = loginFormState
        }
    }

    private fun requestRestPassword() {
        // This sends the text as currently shown, including any formatting separators added by
        // formatPhoneNumber.
        forgotPasswordViewModel.resetPassword(
            forgotPasswordPhoneNumberEditText.text.toString(), forgotPasswordEmailEditText.text.toString()
        )
    }

    private fun resetPasswordDone() {
        // The observer has already cleared loading. Clearing it again here is harmless.
        continueProgressButton.setLoading(false)
        showBottomCustomToast(
            this,
            resources.getString(com.dortevik.sharedresources.R.string.CheckEmailForNewPasswordLocalized)
        ) { shouldReturnScreen ->
            if (shouldReturnScreen) {
                finish()
            }
        }
    }

    private fun showAppVersion() {
        binding.resetPasswordVersionTextView.text = (
                CommonUtils.showAppVersion(applicationContext, false)
                )
    }

}

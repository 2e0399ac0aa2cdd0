/*
 * Runs the phone-number and password sign-in screen and routes the user onward once signed in. On
 * creation, observers are attached to the view model's form-state and login-result streams. An
 * already authorised user is sent straight to the home, permission or calling-direction screen,
 * and the form is never built. Otherwise the form is inflated, the logo animates, and the fields
 * appear when that animation ends. The phone field is reformatted as the user types, under a guard
 * flag that stops the rewrite from re-entering its own watcher, and both the button and the
 * keyboard's done action submit through the view model.
 */
package com.dortevik.mobile2.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.ActivityLoginBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.afterTextChanged
import com.dortevik.mobile2.ui.calling_direction.CallingDirectionActivity
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.home.more.help.HelpActivity
import com.dortevik.mobile2.ui.login.debug_menu.DebugMenuActivity
import com.dortevik.mobile2.ui.permission.PermissionActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.widget.ProgressButton
import com.dortevik.sharedresources.R

class LoginActivity : BaseActivity() {

    private val loginViewModel: LoginViewModel by viewModels()
    private lateinit var binding: ActivityLoginBinding
    private var loginProgressButton: ProgressButton? = null
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * True only while updateEditText is writing to the phone field, so the watcher callbacks fired
     * by that write return early instead of formatting again.
     */
    private var isUpdatingText = false
    /**
     * Set by onTextChanged and read by afterTextChanged in the same edit, so it is always assigned
     * before it is read; it holds either the digits-only rewrite or the raw valid text.
     */
    private lateinit var updatedString : String
    private lateinit var loginPhoneNumberEditText: TextInputEditText
    private lateinit var loginPasswordEditText: TextInputEditText


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cslLogs.logUIScreen("Login screen")
        FirebaseLogging.logUIScreen("Login screen")
        // Observers are registered before the redirect check so the login-result stream is watched
        // before the form exists; their button updates use safe calls because the button is null
        // until init runs.
        setupObserver()
        checkIsUserAuthorised()
    }

    /**
     * Decides between leaving the screen and building the form; only the unauthorised branch calls
     * init, so binding and the edit-text fields stay uninitialised when the user is redirected.
     */
    private fun checkIsUserAuthorised() {
        if (loginViewModel.isUserAuthorised()) {
            //Redirect user according to onboarding flow
            if (loginViewModel.isOnBoardingCompleted()) {
                val permissionActivityIntent = Intent(this, PermissionActivity::class.java)
                if (loginViewModel.isPermissionFlowCompleted() && loginViewModel.canUseFullScreenIntent()) {
                    startActivity(Intent(this, HomeActivity::class.java))
                } else {
                    // The extra is true when the permission flow has finished but full-screen
                    // intents are unavailable, and false when the permission flow itself is
                    // unfinished.
                    permissionActivityIntent.putExtra("full_screen_denied", loginViewModel.isPermissionFlowCompleted())
                    startActivity(permissionActivityIntent)
                }
                finish()
            } else {
                val intent = Intent(this, CallingDirectionActivity::class.java)
                startActivity(intent)
                finish()
            }
        } else {
            //User is not authorized, build and show login screen
            init()
            showLogoAnimation()
        }
    }

    private fun init() {
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //Hide action bar
        if (supportActionBar != null) supportActionBar?.hide()

        //Bind views
        loginProgressButton = binding.loginProgressButton
        loginPhoneNumberEditText = binding.loginPhoneNumberEditText
        loginPasswordEditText = binding.loginPasswordEditText
        val loginPasswordTextInputLayout = binding.loginPasswordTextInputLayout
        // End icons start hidden; the password icon is shown again once the field holds at least
        // one character.
        loginPasswordTextInputLayout.isEndIconVisible = false
        val loginPhoneNumberTextInputLayout = binding.loginPhoneNumberTextInputLayout
        loginPhoneNumberTextInputLayout.isEndIconVisible = false
        val loginProgressButtonText = resources.getString(R.string.LoginLocalized)
        loginProgressButton?.setText(loginProgressButtonText)
        // The button starts disabled and is enabled only by the phone watcher or the form-state
        // observer, whichever writes last.
        loginProgressButton?.isEnabled = false

        val forgetPasswordTextView = binding.loginForgotPasswordTextView
        forgetPasswordTextView.setOnClickListener {
            cslLogs.logUITap("Login forgot password button pressed", "Login screen")
            FirebaseLogging.logUITap("Login forgot password button pressed", "Login screen")
            showForgetPasswordScreen()
        }

        //Format the phone number field while it is being typed
        loginPhoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (isUpdatingText) {
                    return
                }
                // Text that fails validation is replaced by its digits only, which strips stale
                // separators while the user is still typing.
                if (!FormatPhoneNumberUtils.isValidPhoneNumber(s.toString())) {
                    updatedString = FormatPhoneNumberUtils.getDigitsOnly(s.toString())
                    updateEditText(updatedString)
                    loginProgressButton?.isEnabled = false
                } else {
                    loginProgressButton?.isEnabled = true
                    updatedString = s.toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (isUpdatingText) {
                    return
                }
                // Formatting applies only to 10 to 15 digits. For example, nine typed digits fail
                // the length check and leave the button disabled, while ten valid digits are
                // formatted for the parsed country and pushed to the view model.
                if (updatedString.length in 10..15 && FormatPhoneNumberUtils.isValidPhoneNumber(s.toString())) {
                    val defaultCountry = FormatPhoneNumberUtils.parseCountryCode(loginPhoneNumberEditText.text.toString())
                    val formattedPhoneNumber = FormatPhoneNumberUtils.formatPhoneNumberForLogin(loginPhoneNumberEditText.text.toString(), defaultCountry)
                    updateEditText(formattedPhoneNumber)
                    loginProgressButton?.isEnabled = true
                    // The field is read after updateEditText, so the view model receives the
                    // formatted number rather than the raw input.
                    loginViewModel.loginDataChanged(loginPhoneNumberEditText.text.toString(), loginPasswordEditText.text.toString())
                } else {
                    loginProgressButton?.isEnabled = false
                }
            }
        })

        // Each password edit revalidates the pair through the view model, whose form-state
        // observer then sets the button, and clears any error shown on the layout.
        loginPasswordEditText.afterTextChanged {
            loginViewModel.loginDataChanged(
                loginPhoneNumberEditText.text.toString(),
                loginPasswordEditText.text.toString()
            )
            loginPasswordTextInputLayout.isEndIconVisible = loginPasswordEditText.length() >= 1
            loginPasswordTextInputLayout.error = null
        }

        loginPasswordEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard()
                // The keyboard path shows a progress dialog instead of the button spinner; the
                // login-result observer clears both, so either path is reset.
                if (loginPhoneNumberEditText.text.toString().isNotEmpty() && loginPasswordEditText.text.toString().isNotEmpty()) {
                    CommonUtils.showProgressDialog(this)
                    requestLoginData()
                }
            }
            // Returning false leaves the action unconsumed, so the keyboard's default done
            // handling still runs.
            false
        }

        loginProgressButton?.setOnClickListener {
            cslLogs.logUITap("Login progress button pressed", "Login screen")
            FirebaseLogging.logUITap("Login progress button pressed", "Login screen")
            hideKeyboard()
            loginProgressButton?.setLoading(true)
            requestLoginData()
        }

        val oomaLogoImageView = binding.loginOomaLogoImageView
        oomaLogoImageView.setOnClickListener {
            // The debug menu opens only when the phone field's text exactly matches the view
            // model's combination at the moment of the tap.
            if (loginPhoneNumberEditText.text.toString() == loginViewModel.getDebugMenuSecretCombination()) {
                showDebugMenu()
            }
        }
        if (loginViewModel.getLastLoginNumber()!!.isNotEmpty()) {
            // Prefilling goes through setText, so the phone watcher formats the stored number and
            // sets the button state as if it were typed.
            loginPhoneNumberEditText.setText(loginViewModel.getLastLoginNumber())
        }
    }

    private fun showLoginFieldAnimation() {
        binding.loginLayout.visibility = View.VISIBLE
        val loginFieldAnimation: Animation = AnimationUtils.loadAnimation(this, com.dortevik.mobile2.R.anim.login_fields_animation)
        binding.loginLayout.startAnimation(loginFieldAnimation)
    }

    private fun setupObserver() {
        loginViewModel.loginFormState.observe(this@LoginActivity, Observer {
            // A null form state is ignored rather than disabling the button.
            val loginState = it ?: return@Observer
            // disable login button unless both username / password is valid
            loginProgressButton?.isEnabled = loginState.isDataValid
        })

        loginViewModel.loginResult.observe(this@LoginActivity, Observer {
            CommonUtils.hideProgressDialog()
            val loginResult = it
            loginProgressButton?.setLoading(false)
            // On success, routing runs first and then the activity reports RESULT_OK and finishes,
            // so it also closes in the onboarding branch of onLoginSucceed, which does not call
            // finish itself.
            if (loginResult is Result.Success) {
                onLoginSucceed()
                setResult(Activity.RESULT_OK)
                finish()
            } else if (loginResult is Result.Error) {
                showLoginFailed(loginResult.errorCode)
            }
        })
    }

    private fun requestLoginData() {
        // Normalising removes the separators the formatter inserted, so the view model gets a
        // plain dialable number, not the displayed form.
        val formattedPhoneNumber = PhoneNumberUtils.normalizeNumber(loginPhoneNumberEditText.text.toString())
        loginViewModel.login(formattedPhoneNumber, loginPasswordEditText.text.toString())
    }

    /**
     * Uses the same routing rules as the already-authorised check in checkIsUserAuthorised.
     */
    private fun onLoginSucceed() {
        if (loginViewModel.isOnBoardingCompleted()) {
            val permissionActivityIntent = Intent(this, PermissionActivity::class.java)
            if (loginViewModel.isPermissionFlowCompleted() && loginViewModel.canUseFullScreenIntent()) {
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                permissionActivityIntent.putExtra("full_screen_denied", loginViewModel.isPermissionFlowCompleted())
                startActivity(permissionActivityIntent)
            }
            finish()
        } else {
            val intent = Intent(this, CallingDirectionActivity::class.java)
            startActivity(intent)
        }
    }

    private fun showLoginFailed(errorCode: Int) {
        when (errorCode) {
            // Account suspended
            77777 -> {
                // The country is parsed from the phone text and uppercased before matching, so a
                // lowercase result still selects the US or Canada contact; any other country puts
                // an empty string into the message.
                val defaultCountry = FormatPhoneNumberUtils.parseCountryCode(loginPhoneNumberEditText.text.toString()).uppercase()
                val countrySpecificErrorContact = when (defaultCountry) {
                    "US" -> {
                        loginViewModel.getUSSupportContact()
                    }
                    "CA" -> {
                        loginViewModel.getCanadaSupportContact()
                    }
                    else -> ""
                }
                showErrorToast(this, getString(R.string.YourAccountSuspendedLocalized, countrySpecificErrorContact))
            }

            // Too many wrong login attempts
            3003 -> {
                showWrongAttemptsDialog()
            }

            else -> {
                // For other codes a toast appears only when the handler returns a non-empty
                // localized message.
                val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, this)
                if (errorKey.isNotEmpty()) {
                    showErrorToast(this, errorKey)
                }
            }
        }

        //Clear textInputLayout error field
        val loginPasswordTextInputLayout = binding.loginPasswordTextInputLayout
        // Runs after every failure branch, so no stale password error stays under the field.
        loginPasswordTextInputLayout.error = null
    }

    private fun showForgetPasswordScreen() {
        val forgetPasswordIntent = Intent(this, ForgotPasswordActivity::class.java)
        startActivity(forgetPasswordIntent)
    }

    private fun showDebugMenu() {
        val debugMenuActivityIntent = Intent(this, DebugMenuActivity::class.java)
        startActivity(debugMenuActivityIntent)
    }

    private fun showLogoAnimation() {
        // INVISIBLE rather than GONE keeps the form's layout space, so the logo does not shift
        // when the fields appear.
        binding.loginLayout.visibility = View.INVISIBLE
        val logoAnimation: Animation = AnimationUtils.loadAnimation(this, com.dortevik.mobile2.R.anim.logo_animation)
        binding.loginOomaLogoImageView.startAnimation(logoAnimation)
        logoAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            // The login fields, version text and connectivity check all wait until the logo
            // animation has ended.
            override fun onAnimationEnd(animation: Animation) {
                showLoginFieldAnimation()
                showAppVersion()
                checkConnectivity()
            }
        })
    }

    private fun showAppVersion() {
        val loginTypeTextView = binding.loginVersionTextView
        // The false argument is passed through unchanged to CommonUtils.showAppVersion.
        loginTypeTextView.text = CommonUtils.showAppVersion(applicationContext, false)
    }

    private fun showWrongAttemptsDialog() {
        MaterialAlertDialogBuilder(this, com.dortevik.mobile2.R.style.AlertDialogThemeWithMessageTextPrimaryColor)
            .setTitle(resources.getString(R.string.WeAreHereToHelpLocalized))
            .setMessage(resources.getString(R.string.LoginHelpAlertMessageLocalized))
            .setPositiveButton(resources.getString(R.string.HelpLocalized)) { dialog, _ ->
                val intent = Intent(this, HelpActivity::class.java)
                // The typed phone number is passed to the help screen under the "phone_number"
                // extra.
                intent.putExtra("phone_number", binding.loginPhoneNumberEditText.text.toString())
                startActivity(intent)
                dialog.dismiss()
            }
            .setNegativeButton(resources.getString(R.string.CancelLocalized)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun updateEditText(updatedString: String) {
        isUpdatingText = true
        // setText fires the watcher synchronously, so the flag must be set before and cleared
        // after it, or the watcher would format its own output again.
        loginPhoneNumberEditText.setText(updatedString)
        isUpdatingText = false
        // The cursor is moved after the flag is cleared, because setText leaves it at the start of
        // the field.
        CommonUtils.moveCursorToLastNonSeparator(loginPhoneNumberEditText)
    }
}

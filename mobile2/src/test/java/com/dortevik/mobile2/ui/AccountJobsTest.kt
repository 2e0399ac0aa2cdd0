/*
 * Drives the sign-in, password reset and onboarding screens as a user would, through ScreenTest's
 * helpers. It types into the fields, clicks the ProgressButtons, and waits on visible text or on
 * the screen finishing. Each flow then checks the kit's state: authorization after login and the
 * saved calling direction after onboarding. next is also used to step to the activity that was
 * opened.
 */
package com.dortevik.mobile2.ui

import android.widget.RadioButton
import android.widget.TextView
import com.dortevik.stubs.AppHostRunner
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.calling_direction.CallingDirectionActivity
import com.dortevik.mobile2.ui.login.ForgotPasswordActivity
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.mobile2.ui.permission.PermissionActivity
import com.dortevik.mobile2.widget.ProgressButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Signing in, resetting the password and onboarding, from the launcher on. */
@RunWith(AppHostRunner::class)
class AccountJobsTest : ScreenTest() {

    /**
     * Fills both fields and idles before clicking, so the work queued by the text changes runs
     * before the button is pressed.
     */
    private fun LoginActivity.enter(number: String, password: String) {
        findViewById<TextView>(R.id.loginPhoneNumberEditText).text = number
        findViewById<TextView>(R.id.loginPasswordEditText).text = password
        idle()
        findViewById<ProgressButton>(R.id.loginProgressButton).performClick()
    }

    @Test
    fun wrongPasswordIsRefusedOnScreenAndTheRightOneOpensOnboarding() {
        val login = loginScreen()
        // The wrong password must show the error text and leave the kit unauthorized.
        login.enter("6505550123", "Wrong2026")
        waitUntil("the error") { shows(login, "Unauthorized error") }
        assertFalse(kit.login.isAuthorized())

        // The same screen is reused for the second attempt, and success is seen as the screen
        // finishing.
        login.enter("6505550123", "Residential2026")
        waitUntil("the login result") { login.isFinishing }
        assertTrue(kit.login.isAuthorized())
        // A fresh account that has not finished onboarding goes on to the calling direction
        // screen.
        next<CallingDirectionActivity>(login)
    }

    @Test
    fun forgotPasswordSendsTheResetAndSaysToCheckTheEmail() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.loginForgotPasswordTextView).performClick()
        val reset = next<ForgotPasswordActivity>(login)
        reset.findViewById<TextView>(R.id.resetPasswordPhoneNumberEditText).text = "6505550123"
        reset.findViewById<TextView>(R.id.resetPasswordEmailEditText).text = "alex.rivera@example.com"
        idle()
        reset.findViewById<ProgressButton>(R.id.resetPasswordProgressButton).performClick()
        waitUntil("the reset result") { shows(reset, "Check your email for a new password.") }
    }

    @Test
    fun onboardingSavesTheCallingDirectionOnceTheTermsAreAccepted() {
        // Signs in through the kit instead of the screen, so the test starts straight at
        // onboarding.
        await<Any> { done -> kit.login.authoruze("6505550123", "Residential2026", { done(true) }, { done(it) }) }
        // Onboarding must not be completed yet, so the true afterwards comes from this flow.
        assertFalse(kit.callingMode.isOnboardingCompleted())
        val onboarding = start(CallingDirectionActivity::class.java)
        // The screen shows a ProgressDialog while loading the profile, and the radio buttons are
        // only used once it is gone.
        waitUntil("the profile") { onboarding.supportFragmentManager.findFragmentByTag("ProgressDialog") == null }
        // A basic account that picks outbound calls only goes straight to the terms.
        onboarding.findViewById<RadioButton>(R.id.callingModeRadioOutboundOnly).performClick()
        onboarding.findViewById<ProgressButton>(R.id.callingModeContinueButton).performClick()
        idle()
        // The legal sheet is the newest dialog after continuing, and the terms dialog replaces it
        // as newest once it is accepted.
        val legal = latestDialog()
        legal.findViewById<android.view.View>(R.id.legalBottomSheetAcceptButton).performClick()
        idle()
        val terms = latestDialog()
        val web = terms.findViewById<android.webkit.WebView>(R.id.termConditionsWebView)
        // Robolectric's WebView loads no page, so the page-finished callback is fired by hand with
        // the URL the screen asked for before the terms are accepted.
        org.robolectric.Shadows.shadowOf(web).webViewClient.onPageFinished(web, org.robolectric.Shadows.shadowOf(web).lastLoadedUrl)
        terms.findViewById<ProgressButton>(R.id.termConditionsAcceptProgressButton).performClick()
        waitUntil("the next screen") { onboarding.isFinishing }
        assertTrue(kit.callingMode.isOnboardingCompleted())
        // Choosing outbound only is read back as the pair false to true.
        assertEquals(false to true, kit.callingMode.getCallingDirectionSettings())
        next<PermissionActivity>(onboarding)
    }

    /**
     * ShadowDialog returns the most recently created dialog.
     */
    private fun latestDialog(): android.app.Dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
}

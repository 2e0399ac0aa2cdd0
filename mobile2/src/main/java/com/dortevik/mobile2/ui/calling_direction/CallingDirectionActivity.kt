/*
 * The screen shows a progress dialog until the view model reports the profile loaded. The three
 * radio buttons are the only record of the choice: every later step reads inbound and outbound
 * back from them. Continue opens the legal sheet directly or passes both booleans to the
 * service-level sheet. Nothing is saved until the legal sheet calls back through
 * TermsAcceptClickListener. The save's result event then either leaves the screen or shows a toast
 * and keeps the user here.
 */
package com.dortevik.mobile2.ui.calling_direction

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.ActivityCallingDirectionBinding
import com.dortevik.mobile2.databinding.BottomsheetLegalBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.home.ooma_servicelevel.OomaServiceLevelBottomSheetDialog
import com.dortevik.mobile2.ui.legal.LegalBottomSheetDialog
import com.dortevik.mobile2.ui.permission.PermissionActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.Constants
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.ServiceLevel
import com.dortevik.sharedresources.R as SharedR

/**
 * Onboarding after the first login: the user picks a calling direction, non-Premier accounts that
 * pick a direction with inbound calls are offered the service-level upgrade, then the legal terms
 * and the emergency-calling terms are shown. Accepting those (TermsAcceptClickListener) saves the
 * direction with the terms accepted and moves on to the permissions or the home screen.
 */
class CallingDirectionActivity : BaseActivity(), TermsAcceptClickListener {

    private lateinit var binding: ActivityCallingDirectionBinding
    private val callingDirectionViewModel: CallingDirectionViewModel by viewModels()
    /**
     * Read while the activity is being constructed, so the core kit must already exist by then.
     */
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallingDirectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        cslLogs.logUIScreen("Calling direction screen")
        FirebaseLogging.logUIScreen("Calling direction screen")
        supportActionBar?.hide()
        binding.callingModeContinueButton.setText(getString(SharedR.string.ContinueLocalized))
        binding.callingModeContinueButton.setOnClickListener { onContinueClicked() }
        // Runs after the binding is inflated, because every observer writes to binding views.
        setUpObservers()
        // The profile (service level) is loading; the observer hides the dialog.
        if (savedInstanceState == null) CommonUtils.showProgressDialog(this)
    }

    private fun setUpObservers() {
        // A Success only dismisses the dialog, while an Error also tries to show a toast.
        callingDirectionViewModel.isProfileDataLoadedEvent.observe(this) {
            CommonUtils.hideProgressDialog()
            if (it is Result.Error) handleErrorMessage(it.errorCode)
        }
        // Set by the service-level sheet when the upgrade is skipped: the radios follow it.
        callingDirectionViewModel.callingDirectionState.observe(this) { result ->
            if (result is Result.Success<*>) {
                // The unchecked cast assumes the data is a CallingDirectionType. Any value other
                // than the three listed leaves the radios as they are.
                when (result.data as CallingDirectionType) {
                    CallingDirectionType.Inbound -> binding.callingModeRadioInboundOnly.isChecked = true
                    CallingDirectionType.Outbound -> binding.callingModeRadioOutboundOnly.isChecked = true
                    CallingDirectionType.Both -> binding.callingModeRadioInboundAndOutbound.isChecked = true
                    else -> {}
                }
            }
        }
        callingDirectionViewModel.callingDirectionResult.observe(this) {
            // Clears the spinner started in onAcceptClicked on both outcomes, so the button can be
            // pressed again after an error.
            binding.callingModeContinueButton.setLoading(false)
            when (it) {
                is Result.Success -> openNextScreen()
                is Result.Error -> handleErrorMessage(it.errorCode)
            }
        }
    }

    /**
     * Inbound-and-outbound counts for both helpers. With it checked, both return true; with
     * Outbound only checked, this returns false and selectedOutbound returns true.
     */
    private fun selectedInbound() = binding.callingModeRadioInboundOnly.isChecked ||
            binding.callingModeRadioInboundAndOutbound.isChecked

    private fun selectedOutbound() = binding.callingModeRadioOutboundOnly.isChecked ||
            binding.callingModeRadioInboundAndOutbound.isChecked

    private fun onContinueClicked() {
        cslLogs.logUITap("Calling direction continue button pressed", "Calling direction screen")
        FirebaseLogging.logUITap("Calling direction continue button pressed", "Calling direction screen")
        // Logging happens first, so a tap with no radio checked is still logged but does nothing
        // else.
        if (!selectedInbound() && !selectedOutbound()) return
        // The comparison ignores case. A Premier account choosing Both goes straight to the legal
        // screen, as does any account choosing Outbound only. Any other account choosing Inbound
        // or Both gets the sheet.
        val serviceLevel = callingDirectionViewModel.getServiceLevelForAccount()
        // As in the calling-direction settings, only Premier accounts or the outbound-only choice go
        // straight on; the others are offered the service-level upgrade first.
        if (serviceLevel.equals(ServiceLevel.Premier.name, ignoreCase = true) || !selectedInbound()) {
            showLegalScreen()
        } else {
            val args = Bundle()
            args.putBoolean(Constants.KEY_SERVICE_LEVEL, false)
            args.putBoolean("inbound", selectedInbound())
            args.putBoolean("outbound", selectedOutbound())
            // The sheet gets an empty callback, so nothing in this activity runs when it closes.
            val bottomSheet = OomaServiceLevelBottomSheetDialog {}
            bottomSheet.arguments = args
            bottomSheet.show(supportFragmentManager, Constants.TAG_SERVICE_LEVEL)
        }
    }

    private fun showLegalScreen() {
        val bindingTC = BottomsheetLegalBinding.inflate(layoutInflater)
        // The activity is passed in as the listener, so accepting the terms reaches
        // onAcceptClicked.
        val bottomSheetDialog = LegalBottomSheetDialog(this, bindingTC)
        bottomSheetDialog.setContentView(bindingTC.root)
        bottomSheetDialog.show()
    }

    override fun onAcceptClicked() {
        binding.callingModeContinueButton.setLoading(true)
        // The radios are read at acceptance, not when Continue was pressed.
        callingDirectionViewModel.setCallingDirection(selectedInbound(), selectedOutbound(), true)
    }

    private fun openNextScreen() {
        // Home opens only when both checks pass. If the permission flow is done but full-screen
        // intents are not allowed, the extra is true; if the flow is not done, it is false.
        if (callingDirectionViewModel.isPermissionFlowCompleted() && callingDirectionViewModel.canUseFullScreenIntent()) {
            startActivity(Intent(this, HomeActivity::class.java))
        } else {
            val intent = Intent(this, PermissionActivity::class.java)
            intent.putExtra(Constants.KEY_FULL_SCREEN_DENIED, callingDirectionViewModel.isPermissionFlowCompleted())
            startActivity(intent)
        }
        // Finishing removes this screen, so Back from the next one does not return here.
        finish()
    }

    private fun handleErrorMessage(errorCode: Int) {
        val errorMessage = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, this)
        // An empty localized key shows no toast.
        if (errorMessage.isNotEmpty()) showErrorToast(this, errorMessage)
    }
}

/*
 * Shows a bottom sheet that asks the user to confirm a service level before calling direction is
 * set up. Continue reads the service level name from the activity-shared CallingDirectionViewModel
 * and requests an update. The observer on isServiceLevelUpdatedEvent then closes the sheet and
 * either applies the inbound and outbound values from the navigation arguments (More flow) or
 * opens the legal sheet. Later and close both invoke onDialogDismissed and dismiss. Outside the
 * More flow, Later also sets inbound off and outbound on before showing the legal sheet. Update
 * errors become a localized toast.
 */
package com.dortevik.mobile2.ui.home.ooma_servicelevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.BottomsheetLegalBinding
import com.dortevik.mobile2.databinding.OomaServicelevelBinding
import com.dortevik.mobile2.ui.calling_direction.CallingDirectionViewModel
import com.dortevik.mobile2.ui.legal.LegalBottomSheetDialog
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.widget.ProgressButton
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.sharedresources.R as SharedResources

/**
 * onDialogDismissed is invoked only by the Later and close taps; when the update result arrives,
 * the observer dismisses the sheet without calling it.
 */
class OomaServiceLevelBottomSheetDialog(val onDialogDismissed: () -> Unit) :
    BottomSheetDialogFragment() {
    private lateinit var binding: OomaServicelevelBinding
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    private lateinit var laterProgressButton: ProgressButton
    private lateinit var continueProgressButton: ProgressButton
    /**
     * activityViewModels scopes this view model to the host activity, so the update event and
     * calling direction state are shared with the activity's other screens.
     */
    private val callingDirectionViewModel: CallingDirectionViewModel by activityViewModels()
    /**
     * isCallingDirectionFromMore decides what follows Later and a successful update. inbound and
     * outbound are read only in the More-flow success branch.
     */
    private val args: OomaServiceLevelBottomSheetDialogArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding and both buttons must be assigned before init, because init and the click
        // listeners dereference these lateinit fields.
        binding = OomaServicelevelBinding.inflate(inflater, container, false)
        laterProgressButton = binding.laterProgressButton
        continueProgressButton = binding.continueProgressButton
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Ooma service level dialog")
        FirebaseLogging.logUIScreen("Ooma service level dialog")
        laterProgressButton.setText(resources.getString(SharedResources.string.LaterLocalized))
        continueProgressButton.setText(
            resources.getString(SharedResources.string.ContinueLocalized))
        laterProgressButton.setColor(R.color.tint_primary)
        setClickListeners()
        setUpObserver()
    }

    private fun setClickListeners() {
        continueProgressButton.setOnClickListener {
            cslLogs.logUITap(
                "Service level bottomsheet continue button pressed",
                "Ooma service level dialog"
            )
            FirebaseLogging.logUITap(
                "Service level bottomsheet continue button pressed",
                "Ooma service level dialog"
            )
            // When an update is sent, the spinner is cleared by the result observer, which runs
            // only after updateServiceLevel reports back.
            continueProgressButton.setLoading(true)
            val serviceLevelName = callingDirectionViewModel.getServiceLevelForAccount()
            // An empty name means there is nothing to send, and the observer will not fire. That
            // is why this branch clears the spinner itself.
            if (serviceLevelName.isNotEmpty()) {
                callingDirectionViewModel.updateServiceLevel(serviceLevelName)
            } else {
                showErrorToast(requireContext(), getString(SharedResources.string.SomethingWentWrongLocalized))
                continueProgressButton.setLoading(false)
            }
        }

        laterProgressButton.setOnClickListener {
            onDialogDismissed.invoke()
            cslLogs.logUITap(
                "Service level bottomsheet later button pressed",
                "Ooma service level dialog"
            )
            FirebaseLogging.logUITap(
                "Service level bottomsheet later button pressed",
                "Ooma service level dialog"
            )
            dismiss()
            // Outside the More flow, skipping still moves on to the legal screen
            if (!args.isCallingDirectionFromMore) {
                // Skipping records the pair inbound = false, outbound = true, whatever was chosen
                // before.
                callingDirectionViewModel.setCallingDirectionState(
                    inboundCallingEnabled = false,
                    outboundCallingEnabled = true
                )
                // The legal sheet is a standalone dialog built from this fragment's context, so it
                // is not closed by the dismiss above.
                showLegalScreen()
            }
        }

        binding.serviceLevelCloseImageView.setOnClickListener {
            onDialogDismissed.invoke()
            cslLogs.logUITap(
                "Service level bottomsheet close button pressedd",
                "Ooma service level dialog"
            )
            FirebaseLogging.logUITap(
                "Service level bottomsheet close button pressedd",
                "Ooma service level dialog"
            )
            dismiss()
        }
    }

    private fun setUpObserver() {
        // The observer is tied to viewLifecycleOwner, so it stops when this view is destroyed.
        // Every emitted result dismisses the sheet, whatever its outcome.
        callingDirectionViewModel.isServiceLevelUpdatedEvent.observe(viewLifecycleOwner) { result ->
            dismiss()
            continueProgressButton.setLoading(false)
            if (result is Result.Success) {
                if (args.isCallingDirectionFromMore) {
                    // In the More flow, success applies the inbound and outbound values passed in
                    // the navigation arguments instead of opening the legal screen.
                    callingDirectionViewModel.setCallingDirectionMode(
                        args.inbound,
                        args.outbound
                    )
                } else {
                    showLegalScreen()
                }
            } else if (result is Result.Error) {
                // The error code is mapped to a localized message through the current context.
                val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(
                    result.errorCode,
                    requireContext()
                )
                // An empty key means no message could be mapped, so the failure is not shown to
                // the user.
                if (errorKey.isNotEmpty()) {
                    showErrorToast(requireContext(), errorKey)
                }
            }
        }
    }

    private fun showLegalScreen() {
        // The legal layout is inflated without a parent, then set as the dialog's content before
        // it is shown.
        val bindingTC = BottomsheetLegalBinding.inflate(layoutInflater)
        val bottomSheetDialog = LegalBottomSheetDialog(requireContext(), bindingTC)
        bottomSheetDialog.setContentView(bindingTC.root)
        bottomSheetDialog.show()
    }
}

/*
 * Lets the user choose whether the account makes calls, receives calls, or both, using a radio
 * group that mirrors the direction loaded through CallingDirectionViewModel. onCreateView binds
 * the layout, wires the tap listener and subscribes to the view model's LiveData. onViewCreated
 * then shows a progress dialog, requests the current direction, reads the service level and, for
 * Premier accounts only, requests the forwarding DID list. A tap calls setCallingDirection, which
 * either saves the choice directly or opens the service level bottom sheet. Observers hide the
 * progress dialog, re-check the radio, show error toasts and may offer an enable-forwarding dialog
 * that navigates to the call forwarding screens.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_direction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentCallingDirectionPreferenceBinding
import com.dortevik.mobile2.ui.calling_direction.CallingDirectionType
import com.dortevik.mobile2.ui.calling_direction.CallingDirectionViewModel
import com.dortevik.mobile2.ui.home.ooma_servicelevel.OomaServiceLevelBottomSheetDialog
import com.dortevik.mobile2.utils.CallingDirectionError
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.ServiceLevel
import com.dortevik.oomakitwrapper.models.CallForward
import com.dortevik.sharedresources.R as SharedR

class CallingDirectionFragment : Fragment() {

    private val callingDirectionViewModel by viewModels<CallingDirectionViewModel>()
    private var _binding: FragmentCallingDirectionPreferenceBinding? = null
    /**
     * Valid only after onCreateView assigns _binding; reading it before that throws from the !!
     * operator.
     */
    private val binding get() = _binding!!


    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Assigned only by the didListLiveData observer, and that list is only requested for Premier
     * accounts; openCallForwarding reads its size and first key.
     */
    private lateinit var callForwardList: Map<String, CallForward>
    /**
     * Set in onViewCreated and compared case-insensitively with the Premier enum name;
     * setCallingDirection treats an empty value as an error.
     */
    private lateinit var serviceLevel: String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCallingDirectionPreferenceBinding.inflate(inflater, container, false)
        // The listener and observers are attached here so they already exist when onViewCreated
        // starts the first load.
        init()
        setUpObserver()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden again by whichever observer answers first: callingDirectionState,
        // callingDirectionError or callingDirectionResult.
        CommonUtils.showProgressDialog(requireContext())
        callingDirectionViewModel.getCallingDirection()
        serviceLevel = callingDirectionViewModel.getServiceLevelForAccount()
        if (serviceLevel.equals(ServiceLevel.Premier.name, ignoreCase = true)) {
            callingDirectionViewModel.getCallForwardDidList()
        }
    }

    private fun init() {
        cslLogs.logUIScreen("More Calling direction screen")
        FirebaseLogging.logUIScreen("More Calling direction screen")
        binding.run {
            callingModeRadioInboundOnly.isClickable = true
            callingModeRadioOutboundOnly.isClickable = true
            callingModeRadioInboundAndOutbound.isClickable = true

            // The group reports the new id after the check has moved, so setCallingDirection sees
            // the tapped button already checked.
            callingModeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.callingModeRadioInboundOnly -> {
                        if (callingModeRadioInboundOnly.isPressed) {
                            cslLogs.logUITap(
                                "More Calling direction only make calls radio button pressed",
                                "More Calling direction screen"
                            )
                            FirebaseLogging.logUITap(
                                "More Calling direction only make calls radio button pressed",
                                "More Calling direction screen"
                            )
                            // The InboundOnly button sends send = true and receive = false, as its
                            // log text about only making calls says.
                            setCallingDirection(send = true, receive = false)
                        }
                    }
                    // Like the other two branches, this one has an isPressed guard, so it does not
                    // run when onStateChanged checks this button from loaded state.
                    R.id.callingModeRadioOutboundOnly -> {
                        if (callingModeRadioOutboundOnly.isPressed) {
                            cslLogs.logUITap(
                                "More Calling direction outbound only radio button pressed",
                                "More Calling direction screen"
                            )
                            FirebaseLogging.logUITap(
                                "More Calling direction outbound only radio button pressed",
                                "More Calling direction screen"
                            )
                            // The OutboundOnly button sends send = false and receive = true.
                            setCallingDirection(send = false, receive = true)
                        }
                    }
                    R.id.callingModeRadioInboundAndOutbound -> {
                        if (callingModeRadioInboundAndOutbound.isPressed) {
                            cslLogs.logUITap(
                                "More Calling direction make and receive calls radio button pressed",
                                "More Calling direction screen"
                            )
                            FirebaseLogging.logUITap(
                                "More Calling direction make and receive calls radio button pressed",
                                "More Calling direction screen"
                            )
                            // Only the combined button asks for both directions.
                            setCallingDirection(send = true, receive = true)
                        }
                    }
                }
            }
        }
    }

    private fun setUpObserver() {
        callingDirectionViewModel.apply {
            callingDirectionState.observe(viewLifecycleOwner) { result ->
                CommonUtils.hideProgressDialog()
                if (result is Result.Success<*>) {
                    // Checking a button here fires the group listener, but a programmatic check
                    // leaves isPressed false, so nothing is saved back.
                    onStateChanged(callingDirectionType = result.data as CallingDirectionType)
                } else if (result is Result.Error) {
                    handleErrorMessage(result.errorCode)
                }
            }

            callingDirectionError.observe(viewLifecycleOwner) {
                CommonUtils.hideProgressDialog()
                // The view model's flag decides whether the dialog may appear; it stays true until
                // the user accepts the dialog once.
                if (callingDirectionViewModel.isEnableForwardingPopupShown) {
                    showEnableForwarding(it)
                }
            }

            didListLiveData.observe(viewLifecycleOwner) {
                // Replaced wholesale on each emission, so openCallForwarding sees the latest list.
                callForwardList = it
            }

            // Only a failed save shows anything; a successful save just hides the progress dialog,
            // because the radio is already checked.
            callingDirectionResult.observe(viewLifecycleOwner) {
                CommonUtils.hideProgressDialog()
                if (it is Result.Error) {
                    handleErrorMessage(it.errorCode)
                }
            }
        }
    }

    private fun handleErrorMessage(errorCode: Int) {
        val errorMessage = ErrorHandler.getLocalizedKeyFromErrorCode(
            errorCode,
            requireContext()
        )
        // An error code with no localized text produces an empty string, and no toast is shown.
        if (errorMessage.isNotEmpty()) {
            showErrorToast(requireContext(), errorMessage)
        }
    }

    private fun onStateChanged(callingDirectionType: CallingDirectionType) {
        when (callingDirectionType) {
            CallingDirectionType.Outbound -> {
                binding.run { callingModeRadioOutboundOnly.isChecked = true }
            }
            CallingDirectionType.Inbound -> {
                binding.run { callingModeRadioInboundOnly.isChecked = true }
            }
            CallingDirectionType.Both -> {
                binding.run { callingModeRadioInboundAndOutbound.isChecked = true }
            }
            else -> {}
        }
    }

    private fun showEnableForwarding(it: CallingDirectionError) {
        when (it) {
            CallingDirectionError.INBOUND_SELECTION_ERROR -> {
                showEnableForwardingDialogue(
                    resources.getString(
                        SharedR.string.InboundCallsEnableCallForwardingAlertMessage
                    )
                )
            }
            CallingDirectionError.OUTBOUND_SELECTION_ERROR -> {
                showEnableForwardingDialogue(resources.getString(SharedR.string.EnableForwardingDescriptionLocalized))
            }
            else -> {}
        }
    }

    private fun showEnableForwardingDialogue(message: String) {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogThemeWithMessageTextPrimaryColor
        )
            .setTitle(resources.getString(SharedR.string.EnableForwardingLocalized))
            .setMessage(message)
            .setPositiveButton(resources.getString(SharedR.string.YesLocalized)) { dialog, _ ->
                cslLogs.logUITap("Enable forwarding dialog yes button pressed", "More Calling direction screen")
                FirebaseLogging.logUITap("Enable forwarding dialog yes button pressed", "More Calling direction screen")
                // Clearing the flag stops the callingDirectionError observer from reopening this
                // dialog. Choosing No leaves the flag set, so a later error shows the dialog
                // again.
                callingDirectionViewModel.isEnableForwardingPopupShown = false
                openCallForwarding()
                dialog.dismiss()
            }
            .setNegativeButton(resources.getString(SharedR.string.NoLocalized)) { dialog, _ ->
                cslLogs.logUITap("Enable forwarding dialog no button pressed", "More Calling direction screen")
                FirebaseLogging.logUITap("Enable forwarding dialog no button pressed", "More Calling direction screen")
                dialog.dismiss()
            }.show()
    }

    private fun openCallForwarding() {
        // More than one forwarding DID opens the number picker. Zero or one goes straight to the
        // forwarding screen, opened for the one DID, as the picker passes it.
        if (callForwardList.size > 1) {
            val action =
                CallingDirectionFragmentDirections.actionCallingDirectionFragmentToCallForwardNumberFragment()
            findNavController().navigate(action)
        } else {
            // With one DID, for example a single key in the map, that key becomes
            // selectedDidNumber. An empty map passes an empty string through orEmpty.
            val action =
                CallingDirectionFragmentDirections.actionCallingDirectionFragmentToCallForwardFragment(
                    ""
                ).setSelectedDidNumber(callForwardList.keys.firstOrNull().orEmpty())
            findNavController().navigate(action)
        }
    }

    private fun setCallingDirection(send: Boolean, receive: Boolean) {
        // An empty service level gives no basis for choosing a path, so only a generic error toast
        // is shown.
        if (serviceLevel.isNotEmpty()) {
            // The listener has already checked the tapped button. For a non-Premier account, a tap
            // on OutboundOnly leaves both inbound buttons unchecked and saves directly, while a
            // tap on InboundOnly or the combined button falls to the bottom sheet. Premier
            // accounts always save directly.
            if (serviceLevel.equals(ServiceLevel.Premier.name, ignoreCase = true) ||
                (!binding.callingModeRadioInboundOnly.isChecked &&
                    !binding.callingModeRadioInboundAndOutbound.isChecked)
            ) {
                CommonUtils.showProgressDialog(requireContext())
                // This is the only path that shows the progress dialog for a save;
                // callingDirectionResult or callingDirectionError hides it.
                callingDirectionViewModel.setCallingDirection(send, receive, tacAccepted = true)

                if (serviceLevel.equals(ServiceLevel.Premier.name, ignoreCase = true)) {
                    // Premier accounts also have the view model check the forwarding setting for
                    // the same send and receive pair.
                    callingDirectionViewModel.validateCallForwardSetting(send, receive)
                }
            } else {
                // Non-Premier accounts need the service level sheet before receiving calls
                val args = Bundle()
                args.putBoolean("isCallingDirectionFromMore", true)
                // The inbound key carries send and the outbound key carries receive. A tap on
                // InboundOnly therefore passes inbound = true and outbound = false, and a tap on
                // the combined button passes true for both.
                args.putBoolean("inbound", send)
                args.putBoolean("outbound", receive)
                // When the sheet invokes this callback, the direction is loaded again and its
                // state emission re-checks the radio to the stored value.
                val bottomSheet = OomaServiceLevelBottomSheetDialog {
                    callingDirectionViewModel.getCallingDirection()
                }
                bottomSheet.arguments = args
                // The sheet is shown on the child fragment manager under a fixed tag.
                bottomSheet.show(childFragmentManager, SERVICE_LEVEL_TAG)
            }
        } else {
            // The toast uses only the generic message; no error code is available on this path.
            val errorMessage = getString(SharedR.string.SomethingWentWrongLocalized)
            showErrorToast(requireContext(), errorMessage)
        }
    }

    companion object {
        private const val SERVICE_LEVEL_TAG = "SERVICE_LEVEL_TAG"
    }
}

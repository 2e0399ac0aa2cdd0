/*
 * Shows and edits the call-forward settings of one CallForward element that is taken from a map
 * loaded by an activity-scoped CallForwardViewModel. onViewCreated shows a progress dialog and
 * requests the map. The map observer then picks the element, either by the navigation argument or
 * as the only entry, hands a copy to the view model and fills the switches. A user tap on a switch
 * builds a RingType and passes it to checkCallForwardValidations. The outcome comes back through
 * saveDoneLiveData, callForwardErrorLiveData or errorLiveData, and each of these hides the
 * progress dialog.
 */
package com.dortevik.mobile2.ui.home.more.calling.call_forward

import android.annotation.SuppressLint
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.CallForwardItemBinding
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.PreferenceUtils.CallForwardError
import com.dortevik.mobile2.utils.PreferenceUtils.CallForwardMode
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.models.CallForward
import java.util.Locale

class CallForwardFragment : Fragment() {

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * activityViewModels scopes the view model to the host activity, so it outlives this fragment
     * while the app navigates to the conditional-forward, external-number and calling-direction
     * screens.
     */
    private val callForwardViewModel: CallForwardViewModel by activityViewModels()

    private val args: CallForwardFragmentArgs by navArgs()

    /**
     * Assigned only in the non-empty branch of the map observer. showExternalNumberLayout and
     * setCallForwardData read it, so they must run only after that assignment.
     */
    private lateinit var callForwardElement: CallForward

    private lateinit var binding: CallForwardItemBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns binding.root itself and the container
        // attaches it.
        binding = CallForwardItemBinding.inflate(inflater, container, false)
        // Must follow the inflate, because every listener and observer set up in init reads
        // binding.
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Call forward screen")
        FirebaseLogging.logUIScreen("Call forward screen")
        setOnClickListeners()
        setUpObservers()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hidden again by the map observer, setCallForwardData or errorLiveData, whichever
        // responds.
        CommonUtils.showProgressDialog(requireContext())
        callForwardViewModel.getCallForwardDidMap()
    }

    private fun setOnClickListeners() {
        // The tap is logged on every checked change, including programmatic ones. The isPressed
        // guard lets only real user touches save, so setting isChecked from loaded data in
        // setCallForwardData does not send a save.
        binding.switchWidgetRingExternal.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap("Ring external number pressed", "Call forward screen")
            FirebaseLogging.logUITap("Ring external number pressed", "Call forward screen")
            if (buttonView.isPressed) {
                binding.switchWidgetRingExternal.isChecked = isChecked
                saveCallForwardSettings(
                    RingType.RingExternalNumber(
                        isChecked
                    )
                )
                // Unchecking hides the external-number fields. Checking refills them from
                // callForwardElement.
                if (!isChecked) binding.externalMainLayout.externalNumberLayout.visibility =
                    View.GONE
                else showExternalNumberLayout()
            }
        }
        binding.externalMainLayout.externalLayout.setOnClickListener {
            // Passes the formatted text currently shown in the summary, not the raw
            // external_number.
            showExternalNumberScreen(
                binding.externalMainLayout.externalNumberSummary.text.toString()
            )
        }
        binding.externalMainLayout.conditionalForwardLayout.setOnClickListener {
            // Passes the localized mode label shown on screen, not the mode key.
            showConditionalForwardModeScreen(
                binding.externalMainLayout.conditionalForwardSummary.text.toString()
            )
        }
        // Uses the same isPressed guard as the other switches, so only user taps save the keypress
        // requirement.
        binding.externalMainLayout.switchWidgetRequireKeypress.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap("Require keypress pressed", "Call forward screen")
            FirebaseLogging.logUITap("Require keypress pressed", "Call forward screen")
            if (buttonView.isPressed) {
                binding.externalMainLayout.switchWidgetRequireKeypress.isChecked = isChecked
                saveCallForwardSettings(
                    RingType.RequireKeyPress(
                        isChecked
                    )
                )
            }
        }
        // Programmatic checks, such as the reset in onErrorReceived, are filtered out by
        // isPressed.
        binding.switchWidgetHomePhone.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap("Home phone pressed", "Call forward screen")
            FirebaseLogging.logUITap("Home phone pressed", "Call forward screen")
            if (buttonView.isPressed) {
                binding.switchWidgetHomePhone.isChecked = isChecked
                saveCallForwardSettings(
                    RingType.RingHomePhone(isChecked)
                )
            }
        }
        binding.switchWidgetRingApp.setOnCheckedChangeListener { buttonView, isChecked ->
            cslLogs.logUITap("Ring app pressed", "Call forward screen")
            FirebaseLogging.logUITap("Ring app pressed", "Call forward screen")
            if (buttonView.isPressed) {
                binding.switchWidgetRingApp.isChecked = isChecked
                saveCallForwardSettings(
                    RingType.RingApp(isChecked)
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showExternalNumberLayout() {
        binding.externalMainLayout.externalNumberLayout.visibility = View.VISIBLE
        // formatNumber formats for the country of the default locale, so the same number may
        // display differently on devices with other locales.
        binding.externalMainLayout.externalNumberSummary.text =
            PhoneNumberUtils.formatNumber(callForwardElement.external_number, Locale.getDefault().country)
        binding.externalMainLayout.conditionalForwardSummary.text =
            getCallForwardMode(
                callForwardElement.mode
            )
        binding.externalMainLayout.switchWidgetRequireKeypress.isChecked =
            callForwardElement.external_prompt
    }

    /**
     * Maps a stored mode key to its localized label. A null or unknown key yields an empty string.
     * For example, if mode is null, no branch matches and the summary is blank.
     */
    private fun getCallForwardMode(callForwardMode: String?): String {
        return when (callForwardMode) {
            CallForwardMode.DISABLED.key -> CallForwardMode.DISABLED.getStringValue(
                requireContext()
            )
            CallForwardMode.NETWORK_OUTAGE.key -> CallForwardMode.NETWORK_OUTAGE.getStringValue(
                requireContext()
            )
            CallForwardMode.MULTI_RING.key -> CallForwardMode.MULTI_RING.getStringValue(
                requireContext()
            )
            CallForwardMode.NEST_FOLLOW_ME.key -> CallForwardMode.NEST_FOLLOW_ME.getStringValue(
                requireContext()
            )
            else -> ""
        }
    }

    /**
     * The progress dialog shown here is cleared by saveDoneLiveData on success or by one of the
     * error observers.
     */
    private fun saveCallForwardSettings(ringType: RingType) {
        CommonUtils.showProgressDialog(requireContext())
        callForwardViewModel.checkCallForwardValidations(ringType)
    }

    private fun showConditionalForwardModeScreen(mode: String) {
        val action =
            CallForwardFragmentDirections.actionCallForwardFragmentToConditionalForwardFragment(mode)
        findNavController().navigate(action)
    }

    private fun showExternalNumberScreen(number: String) {
        // The title passed is the localized external-number string, and number is the summary text
        // from the click listener.
        val action =
            CallForwardFragmentDirections.actionCallForwardFragmentToCellularAndExternalNumberFragment(
                true, resources.getString(com.dortevik.sharedresources.R.string.ExternalNumberLocalized), number
            )
        findNavController().navigate(action)
    }

    private fun setUpObservers() {
        // Used only to hide the progress dialog. The UI is not refreshed from here.
        callForwardViewModel.saveDoneLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
        }
        callForwardViewModel.callForwardDidMapLiveData.observe(viewLifecycleOwner) { didsMap ->
            CommonUtils.hideProgressDialog()
            // An empty map disables the three ring switches and leaves callForwardElement
            // unassigned.
            if (didsMap.isNotEmpty()) {
                binding.switchWidgetHomePhone.isEnabled = true
                binding.switchWidgetRingApp.isEnabled = true
                binding.switchWidgetRingExternal.isEnabled = true
                // With more than one entry, the subtitle shows the selected number and the element
                // is looked up by args.selectedDidNumber. getValue throws NoSuchElementException
                // if that key is absent.
                if (didsMap.size > 1) {
                    (activity as HomeActivity).setActionBarSubtitle(
                        PhoneNumberUtils.formatNumber(
                            args.selectedDidNumber, Locale.getDefault().country
                        )
                    )
                    callForwardElement = didsMap.getValue(args.selectedDidNumber)
                } else {
                    // With exactly one entry, that entry is used whatever the argument says, and
                    // the subtitle is cleared.
                    callForwardElement = didsMap.values.first()
                    (activity as HomeActivity).setActionBarSubtitle("")
                }
                // Set before the UI is filled, so the view model already holds the loaded values
                // when the first switch tap reaches checkCallForwardValidations.
                callForwardViewModel.updatedCallForwardObj = callForwardElement.copy()
                setCallForwardData()
            } else {
                binding.switchWidgetHomePhone.isEnabled = false
                binding.switchWidgetRingApp.isEnabled = false
                binding.switchWidgetRingExternal.isEnabled = false
            }
        }
        callForwardViewModel.callForwardErrorLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            onErrorReceived(it)
        }
        callForwardViewModel.errorLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            // An empty localized key means no toast. The progress dialog is still hidden.
            val key = ErrorHandler.getLocalizedKeyFromErrorCode(it, requireContext())
            if (key.isNotEmpty()) {
                showErrorToast(requireContext(), key)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setCallForwardData() {
        // The ring-app row is shown and set only for a primary element. For other elements it
        // stays hidden and its switch keeps its previous state.
        if (callForwardElement.primary) {
            binding.ringAppMainLayout.visibility = View.VISIBLE
            binding.switchWidgetRingApp.isChecked = callForwardElement.ring_app
        } else {
            binding.ringAppMainLayout.visibility = View.GONE
        }
        binding.switchWidgetHomePhone.isChecked = callForwardElement.ring_local
        // The summary is built as the localized footer text, then " - ", then the element's did
        // formatted for the default locale.
        binding.ringHomePhoneSummary.text =
            context?.resources?.getString(com.dortevik.sharedresources.R.string.RingHomePhoneFooterLocalized) + " - " + PhoneNumberUtils.formatNumber(
                callForwardElement.did, Locale.getDefault().country
            )
        binding.switchWidgetRingExternal.isChecked = callForwardElement.ring_external
        // Reads the switch value just assigned, so the external fields are shown exactly when
        // ring_external is true.
        if (binding.switchWidgetRingExternal.isChecked) showExternalNumberLayout()
        else binding.externalMainLayout.externalNumberLayout.visibility = View.GONE
        // Hides the dialog on every refresh, including the first load, where the observer has
        // already hidden it.
        CommonUtils.hideProgressDialog()
    }


    /**
     * Turns a validation result from the view model into a dialog. Any CallForwardError value not
     * listed here is ignored.
     */
    private fun onErrorReceived(error: CallForwardError) {
        when (error) {
            CallForwardError.ONE_RING_DESTINATION_ENABLE -> {
                val errorMsg = resources.getString(
                    com.dortevik.sharedresources.R.string.CallForwardingAllOptionUnselectedLocalized
                )
                showErrorDialog(errorMsg, false)
            }
            CallForwardError.RING_ON_NETWORK_OUTAGE_ENABLED -> {
                // Re-checks the home-phone switch in code. Because this is not a user press, the
                // listener does not save again.
                binding.switchWidgetHomePhone.isChecked = true
                val errorMsg = resources.getString(
                    com.dortevik.sharedresources.R.string.CallForwardingIncorrectModeErrorLocalized
                )
                showErrorDialog(errorMsg, false)
            }
            CallForwardError.RING_APP_INBOUND_CALL_ERROR -> {
                val errorMsg = resources.getString(com.dortevik.sharedresources.R.string.CallingModeAlertMessageLocalized)
                // Only this error passes true, which offers Yes and No. Choosing Yes leads to the
                // calling-direction screen.
                showErrorDialog(errorMsg, true)
            }
            CallForwardError.EXTERNAL_PHONE_NUMBER_ERROR -> {
                val errorMsg = resources.getString(
                    com.dortevik.sharedresources.R.string.CallForwardingEmptyExternalNumberLocalized
                )
                showErrorDialog(errorMsg, false)
            }
            else -> {}
        }
    }

    /**
     * If showNoButton is true, the dialog has Yes (which navigates) and No. If it is false, the
     * dialog has a single OK button that only dismisses.
     */
    private fun showErrorDialog(errorMsg: String, showNoButton: Boolean) {
        val dialogBuilder =
            MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogThemeWithPositiveButtonTextRed)
                .setTitle(resources.getString(com.dortevik.sharedresources.R.string.CallForwardLocalized)).setMessage(errorMsg)
        if (showNoButton) {
            dialogBuilder.setPositiveButton(resources.getString(com.dortevik.sharedresources.R.string.YesLocalized)) { dialog, _ ->
                cslLogs.logUITap("Call forward error dialog yes button pressed", "Call forward screen")
                FirebaseLogging.logUITap("Call forward error dialog yes button pressed", "Call forward screen")
                // Navigation is started before the dialog is dismissed.
                changeCallingModeSettings()
                dialog.dismiss()
            }.setNegativeButton(resources.getString(com.dortevik.sharedresources.R.string.NoLocalized)) { dialog, _ ->
                cslLogs.logUITap("Call forward error dialog no button pressed", "Call forward screen")
                FirebaseLogging.logUITap("Call forward error dialog no button pressed", "Call forward screen")
                dialog.dismiss()
            }
        } else {
            dialogBuilder.setPositiveButton(resources.getString(com.dortevik.sharedresources.R.string.OkLocalized)) { dialog, _ ->
                cslLogs.logUITap("Call forward error dialog ok button pressed", "Call forward screen")
                FirebaseLogging.logUITap("Call forward error dialog ok button pressed", "Call forward screen")
                dialog.dismiss()
            }
        }
        dialogBuilder.show()
    }

    /**
     * Uses the generated navigation action that takes no arguments, so the calling-direction
     * screen opens without any state from this one.
     */
    private fun changeCallingModeSettings() {
        val action =
            CallForwardFragmentDirections.actionCallForwardFragmentToCallingDirectionFragment()
        findNavController().navigate(action)
    }

}

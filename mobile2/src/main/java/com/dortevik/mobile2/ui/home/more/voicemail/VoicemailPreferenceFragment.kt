/*
 * Shows and edits two voicemail settings: the pickup timeout, which is edited on a separate
 * screen, and a monitoring switch that is saved straight away. The fragment asks the shared view
 * model for the current settings and fills the UI when the result arrives through LiveData.
 * Timeout changes and switch toggles both go through updateVoicemailSetting, which always sends
 * the timeout and the monitoring flag together, and the update result then redraws or reverts the
 * UI. onCreatePreferences must run before onViewCreated, because the switch listener and the
 * observers depend on the preferences that init looks up.
 */
package com.dortevik.mobile2.ui.home.more.voicemail

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.BasePreferenceFragment
import com.dortevik.mobile2.ui.setupSwichChangeListener
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.CustomSwitchPreference
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.ServiceLevel

class VoicemailPreferenceFragment : BasePreferenceFragment(),
    Preference.OnPreferenceClickListener {

    /**
     * Scoped to the activity rather than this fragment, so its state outlives this fragment's
     * view, for example while the pickup time screen is shown.
     */
    private val voicemailPreferenceViewModel: VoicemailPreferenceViewModel by activityViewModels()
    /**
     * Read once when the fragment is constructed, so CoreKitHolder.coreKit must already be set up
     * by then.
     */
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    private var pickupTimeoutPreference: Preference? = null
    private var voicemailMonitoringSwitch: CustomSwitchPreference? = null
    /**
     * Latest timeout in seconds, taken from a load or an edit event; zero counts as no timeout.
     */
    private var pickUpTimeOut: Int = 0

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_voicemail)
        init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after init has filled voicemailMonitoringSwitch; if the key is missing from the
        // XML, the switch stays null and no listener is attached.
        setVoicemailMonitoringSwitchChangeListener()
        // The dialog opened here is closed by the settings observer, whether the load succeeds or
        // fails.
        CommonUtils.showProgressDialog(requireContext())
        voicemailPreferenceViewModel.getVoicemailSetting()
        loader.isEnabled = true
        loader.setColorSchemeResources(R.color.tint_primary)
        setupObserver()
    }

    private fun init() {
        cslLogs.logUIScreen("Voicemail preference screen")
        FirebaseLogging.logUIScreen("Voicemail preference screen")
        pickupTimeoutPreference = findPreference("pickup_timeout_key")
        pickupTimeoutPreference?.onPreferenceClickListener = this
        voicemailMonitoringSwitch = findPreference("voicemail_monitoring_key")
        // Voicemail monitoring is only available on the Premier service level
        voicemailMonitoringSwitch?.isEnabled =
            voicemailPreferenceViewModel.getProfileServiceLevel() == ServiceLevel.Premier.name
    }

    private fun setupObserver() {
        voicemailPreferenceViewModel.voicemailPreferenceLiveData.observe(
            viewLifecycleOwner,
            { result ->
                if (result is Result.Success<*>) {
                    // The success payload is cast as (timeout seconds, monitoring enabled),
                    // matching the order of arguments that setVoicemailPreferences takes.
                    val data = result.data as (Pair<Int, Boolean>)
                    pickUpTimeOut = data.first
                    // Once settings load, the switch is enabled only for a nonzero timeout: 0
                    // disables it and 30 enables it.
                    voicemailMonitoringSwitch?.isEnabled = pickUpTimeOut != 0
                    setVoicemailPreferences(pickUpTimeOut, data.second)
                } else if (result is Result.Error) {
                    showErrorMessage(result.errorCode)
                }
                // Runs for every result, so neither the progress dialog nor the pull-to-refresh
                // spinner stays up after a failure.
                CommonUtils.hideProgressDialog()
                loader.isRefreshing = false
            }
        )

        voicemailPreferenceViewModel.voicemailPickupTimeoutEvent.observe(viewLifecycleOwner,
            { timeout ->
                run {
                    pickUpTimeOut = timeout
                    voicemailMonitoringSwitch?.isEnabled = pickUpTimeOut != 0
                    // Sends the unchanged monitoring flag with the new timeout, so only the
                    // timeout changes on the server.
                    voicemailPreferenceViewModel.updateVoicemailSetting(
                        voicemailPreferenceViewModel.isMonitoringEnabled,
                        timeout
                    )
                }
            })

        voicemailPreferenceViewModel.isUpdateVMSettingsDone.observe(viewLifecycleOwner, { result ->
            if (result is Result.Success<*>)
                // On success the UI is redrawn from the view model's fields rather than from the
                // values that were sent.
                setVoicemailPreferences(
                    voicemailPreferenceViewModel.pickupTimeoutSec,
                    voicemailPreferenceViewModel.isMonitoringEnabled
                )
            else if (result is Result.Error) {
                showErrorMessage(result.errorCode)
                // Restore the switch to the last known state
                voicemailMonitoringSwitch?.isChecked =
                    voicemailPreferenceViewModel.isMonitoringEnabled
            }
            CommonUtils.hideProgressDialog()
        })
    }

    private fun showErrorMessage(errorCode: Int) {
        val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
        // An empty localized key means no message is mapped to the code, so no toast is shown.
        if (errorKey.isNotEmpty())
            showErrorToast(requireContext(), errorKey)
    }

    private fun setVoicemailMonitoringSwitchChangeListener() {
        voicemailMonitoringSwitch?.setupSwichChangeListener { isChecked ->
            val isNetworkAvailable = CommonUtils.isNetworkAvailable(requireContext())
            if (isNetworkAvailable) {
                CommonUtils.showProgressDialog(requireContext())
                // The switch shows the new state while the request runs; the update observer puts
                // it back if the save fails.
                voicemailMonitoringSwitch?.isChecked = isChecked
                // Both branches pass the toggled state with the current timeout, so the call
                // always matches isChecked.
                if (isChecked)
                    voicemailPreferenceViewModel.updateVoicemailSetting(
                        true,
                        voicemailPreferenceViewModel.pickupTimeoutSec
                    )
                else
                    voicemailPreferenceViewModel.updateVoicemailSetting(
                        false,
                        voicemailPreferenceViewModel.pickupTimeoutSec
                    )
            } else {
                // Offline: undo the toggle and tell the user
                voicemailMonitoringSwitch?.isChecked = !isChecked
                showErrorToast(
                    requireContext(),
                    requireContext().resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized)
                )
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "pickup_timeout_key" -> {
                cslLogs.logUIScreen("Pickup timeout button pressed")
                FirebaseLogging.logUIScreen("Pickup timeout button pressed")
                showPickUpTimeMinDurationScreen()
            }
        }
        // Returns true for every preference, so each click counts as handled, even for keys the
        // when does not match.
        return true
    }

    private fun showPickUpTimeMinDurationScreen() {
        val action =
            VoicemailPreferenceFragmentDirections.actionVoicemailPreferenceFragmentToPickUpTimeFragment()
        findNavController().navigate(action)
    }

    private fun setVoicemailPreferences(pickupTimeoutSec: Int, isMonitoringEnabled: Boolean) {
        // For example, 30 gives the summary "30 " plus the localized seconds label.
        pickupTimeoutPreference?.summary =
            pickupTimeoutSec.toString() + " " + requireContext().resources
                .getString(com.dortevik.sharedresources.R.string.SecondsShortLocalized)
        voicemailMonitoringSwitch?.isChecked = isMonitoringEnabled
    }

    override fun onRefresh() {
        super.onRefresh()
        // The spinner is turned off by the settings observer once the reload returns, whether it
        // succeeds or fails.
        loader.isRefreshing = true
        voicemailPreferenceViewModel.getVoicemailSetting()
    }
}

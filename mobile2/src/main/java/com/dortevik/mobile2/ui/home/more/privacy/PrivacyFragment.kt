/*
 * Shows and edits calling privacy settings: hiding caller ID on outgoing calls, the default
 * outgoing number, blocking anonymous incoming calls, and the treatment applied to blocked calls.
 * onCreatePreferences inflates the preferences and builds the treatment map. onViewCreated then
 * shows a progress dialog, asks the activity-scoped PrivacyViewModel to load, and registers the
 * observers. Load and save results rewrite the switches and summaries from the returned model, and
 * a failed-save event puts back the values it carries. Switch toggles and emissions from the
 * treatment and number LiveData all lead to savePrivacySettings, while the number and treatment
 * rows open their own screens.
 */
package com.dortevik.mobile2.ui.home.more.privacy

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.BasePreferenceFragment
import com.dortevik.mobile2.ui.setupSwichChangeListener
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.CallingPrivacyModel
import java.util.Locale

/**
 * Handles clicks on the number and treatment rows itself, and gets the pull-to-refresh loader and
 * onRefresh hook from BasePreferenceFragment.
 */
class PrivacyFragment : BasePreferenceFragment(), Preference.OnPreferenceClickListener {

    /**
     * Scoped to the host activity, so this instance outlives the fragment's view and is shared
     * with any fragment of that activity that asks for it the same way.
     */
    private val privacyViewModel: PrivacyViewModel by activityViewModels()
    private var hideNumberSwitch: SwitchPreference? = null
    private var blockNumberSwitch: SwitchPreference? = null
    private var numberPreference: Preference? = null
    private var treatmentPreference: Preference? = null
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Keys are treatment codes as stored in the model, and values are the labels shown as the
     * treatment summary. getValue on an unknown code throws, so every treatment the server returns
     * must have a key here.
     */
    private lateinit var treatmentMap: Map<String, String>

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_privacy)
        // Logs the same screen name to both the CSL logs and Firebase.
        cslLogs.logUIScreen("Privacy screen")
        FirebaseLogging.logUIScreen("Privacy screen")
        initOutgoingCallerPrivacyCategory()
        initIncomingCallPrivacyCategory()
        // Set here because onCreatePreferences runs before onViewCreated registers the observers
        // that read this lateinit map.
        treatmentMap = privacyViewModel.getTreatmentMap(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog stays up until the first privacyLiveData emission hides it, whether the load
        // succeeded or failed.
        CommonUtils.showProgressDialog(requireContext())
        privacyViewModel.loadCallingPrivacy()
        // Turns on pull-to-refresh, which reaches onRefresh below.
        loader.isEnabled = true
        loader.setColorSchemeResources(R.color.tint_primary)
        setUpObservers()
    }

    private fun initOutgoingCallerPrivacyCategory() {
        numberPreference = findPreference<Preference>("number_key")?.also {
            it.onPreferenceClickListener = this
        }
        hideNumberSwitch = findPreference("hide_number_key")
        setHideNumberSwitchSwitchChangeListener()
        // Starts unchecked until a loaded model sets the real value.
        hideNumberSwitch?.isChecked = false
    }

    private fun initIncomingCallPrivacyCategory() {
        treatmentPreference = findPreference<Preference>("treatment_key")?.also {
            it.onPreferenceClickListener = this
        }
        blockNumberSwitch = findPreference("block_key")
        setBlockNumberSwitchSwitchSwitchChangeListener()
        // Starts unchecked until a loaded model sets the real value.
        blockNumberSwitch?.isChecked = false
    }

    private fun setHideNumberSwitchSwitchChangeListener() {
        hideNumberSwitch?.let {
            // With a network, the switch takes the new state before saving, because
            // savePrivacySettings reads isChecked. Without one, it is forced back to the opposite
            // state and a toast explains why.
            it.setupSwichChangeListener { isChecked ->
                if (CommonUtils.isNetworkAvailable(requireContext())) {
                    hideNumberSwitch?.isChecked = isChecked
                    savePrivacySettings()
                } else {
                    hideNumberSwitch?.isChecked = !isChecked
                    showErrorToast(requireContext(), requireContext().resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized))
                }
            }
        }
    }

    private fun setBlockNumberSwitchSwitchSwitchChangeListener() {
        blockNumberSwitch?.let {
            // Same pattern as the hide-number switch: apply the state and save when online,
            // otherwise revert the toggle and show the no-connection toast.
            it.setupSwichChangeListener { isChecked ->
                if (CommonUtils.isNetworkAvailable(requireContext())) {
                    blockNumberSwitch?.isChecked = isChecked
                    savePrivacySettings()
                } else {
                    blockNumberSwitch?.isChecked = !isChecked
                    showErrorToast(requireContext(), requireContext().resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized))
                }
            }
        }
    }

    private fun setUpObservers() {
        // Both outcomes stop the refresh spinner and hide the dialog. On success, the data must be
        // a CallingPrivacyModel, or the cast throws. The number is formatted for the device's
        // country, and the treatment code becomes its label.
        privacyViewModel.privacyLiveData.observe(viewLifecycleOwner) { result ->
            loader.isRefreshing = false
            CommonUtils.hideProgressDialog()
            when (result) {
                is Result.Success -> {
                    val model = result.data as CallingPrivacyModel
                    hideNumberSwitch?.isChecked = model.block_outgoing_caller_id
                    numberPreference?.summary = PhoneNumberUtils.formatNumber(
                            model.default_outgoing_number, Locale.getDefault().country
                    )
                    blockNumberSwitch?.isChecked = model.anonymous_call_block.enabled
                    treatmentPreference?.summary = treatmentMap.getValue(model.anonymous_call_block.treatment)
                }
                is Result.Error -> showErrorMessage(result.errorCode)
            }
        }
        // The emitted value is ignored, and any emission triggers a save with the view model's
        // current treatment.
        privacyViewModel.treatmentLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            onTreatmentReceived()
        }
        // The emitted value is ignored, and any emission saves using the view model's current
        // number.
        privacyViewModel.numberLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            savePrivacySettings()
        }
        // Hides the dialog shown by savePrivacySettings after either outcome. On success, the UI
        // is refreshed from the saved model.
        privacyViewModel.savedPrivacyLivedData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    val model = result.data as CallingPrivacyModel
                    hideNumberSwitch?.isChecked = model.block_outgoing_caller_id
                    numberPreference?.summary = PhoneNumberUtils.formatNumber(
                            model.default_outgoing_number, Locale.getDefault().country
                    )
                    blockNumberSwitch?.isChecked = model.anonymous_call_block.enabled
                    treatmentPreference?.summary = treatmentMap.getValue(model.anonymous_call_block.treatment)
                }
                is Result.Error -> showErrorMessage(result.errorCode)
            }
            CommonUtils.hideProgressDialog()
        }

        // Puts the UI back to the model carried by the event. For example, if the block switch was
        // turned on and the save failed, the switch returns to that model's enabled value.
        privacyViewModel.savePrivacyFailedEvent.observe(viewLifecycleOwner) { callingPrivacyModel ->
            CommonUtils.hideProgressDialog()
            hideNumberSwitch?.isChecked = callingPrivacyModel.block_outgoing_caller_id
            blockNumberSwitch?.isChecked = callingPrivacyModel.anonymous_call_block.enabled
            numberPreference?.summary = PhoneNumberUtils.formatNumber(
                    callingPrivacyModel.default_outgoing_number, Locale.getDefault().country
            )
            treatmentPreference?.summary = treatmentMap.getValue(callingPrivacyModel.anonymous_call_block.treatment)
        }
    }

    /**
     * An empty localized string for the code means no toast is shown.
     */
    private fun showErrorMessage(errorCode: Int) {
        val errorMessage = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
        if (errorMessage.isNotEmpty()) {
            showErrorToast(requireContext(), errorMessage)
        }
    }

    private fun onTreatmentReceived() {
        savePrivacySettings()
    }

    /**
     * Returns true for every key, so each click counts as handled even if it matches neither row.
     */
    override fun onPreferenceClick(preference: Preference) =
            when (preference.key) {
                "number_key" -> {
                    showPrivacyNumberAndTreatmentScreen(true)
                    true
                }
                "treatment_key" -> {
                    showPrivacyNumberAndTreatmentScreen(false)
                    true
                }
                else -> true
            }

    private fun savePrivacySettings() {
        // Only save when the current treatment has a matching entry in the treatment map
        val treatment = treatmentMap.entries.find { it.value ==
                treatmentMap.getValue(privacyViewModel.callingPrivacy.privacy.anonymous_call_block.treatment) }
        treatment?.let { treatmentEntry ->
            if (treatmentEntry.key != null) {
                CommonUtils.showProgressDialog(requireContext())
                // Switch states come from the UI, but the number and treatment come from the view
                // model's callingPrivacy, so edits to those must reach it before this runs. The !!
                // throws if either switch preference was not found.
                privacyViewModel.savePrivacy(
                        hideNumberSwitch!!.isChecked,
                        privacyViewModel.callingPrivacy.privacy.default_outgoing_number,
                        blockNumberSwitch!!.isChecked,
                        privacyViewModel.callingPrivacy.privacy.anonymous_call_block.treatment
                )
            }
        }
    }

    private fun showPrivacyNumberAndTreatmentScreen(isPrivacyNumber: Boolean) {
        val directions = if (isPrivacyNumber) {
            // Strips formatting from the shown summary, so "(555) 123-4567" is passed as
            // "5551234567".
            PrivacyFragmentDirections.actionPrivacyFragmentToPrivacyNumberFragment(
                    PhoneNumberUtils.normalizeNumber(numberPreference?.summary?.toString().orEmpty())
            )
        } else {
            // Passes the displayed treatment label, not the code.
            PrivacyFragmentDirections.actionPrivacyFragmentToPrivacyTreatmentFragment(
                    treatmentPreference?.summary.toString()
            )
        }
        findNavController().navigate(directions)
    }

    override fun onRefresh() {
        super.onRefresh()
        loader.isRefreshing = true
        // Unlike the first load, no progress dialog is shown. The privacyLiveData observer clears
        // isRefreshing when the result arrives.
        privacyViewModel.loadCallingPrivacy()
    }
}

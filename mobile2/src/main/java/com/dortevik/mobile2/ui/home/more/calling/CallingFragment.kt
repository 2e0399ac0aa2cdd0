/*
 * Builds a Calling settings screen from an XML preference resource, logs its display and each tap
 * to two loggers, and sends taps on four preference keys to navigation or to a data fetch. The
 * call-forward and privacy entries are enabled only when the profile service level string equals
 * the Premier enum name, and only then is the DID list observed. A call-forward tap shows a
 * progress dialog and asks the activity-scoped CallingViewModel to fetch data. The observer hides
 * the dialog and then opens either the multi-number screen or the single-number forward screen, or
 * it shows an error toast.
 */
package com.dortevik.mobile2.ui.home.more.calling

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.MoreViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.ServiceLevel
import com.dortevik.oomakitwrapper.models.CallForward

class CallingFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

    /**
     * Read from the global CoreKitHolder when the fragment is constructed, so coreKit must already
     * be set by then.
     */
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    private val moreViewModel: MoreViewModel by viewModels()
    /**
     * Activity-scoped, so this instance and its didListLiveData are shared with other fragments of
     * the same activity and live on across navigations.
     */
    private val callingViewModel: CallingViewModel by activityViewModels()

    private lateinit var callingForwardPreference: Preference
    private lateinit var privacyPreference: Preference

    /**
     * Called during [onCreate]. The implementation of this method is expected
     * to add preferences from an XML file.
     *
     * This may be called multiple times throughout the life-cycle of this
     * PreferenceFragment, such as when being re-displayed after a configuration
     * change.
     *
     * @param savedInstanceState If the Fragment is being re-created from
     * a previous saved state, this is the state.
     * @param rootKey If non-null, this preference fragment should be rooted at the
     * [androidx.preference.PreferenceScreen] with this key.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_calling_setting)
        cslLogs.logUIScreen("Calling screen")
        FirebaseLogging.logUIScreen("Calling screen")
        findPreference<Preference>("calling_mode_key")
            ?.let { it.onPreferenceClickListener = this }
        // The not-null assertions require the XML to define privacy_key and calling_forward_key,
        // whereas the calling mode and direction keys are optional through the safe call.
        privacyPreference = findPreference<Preference>("privacy_key")!!.also { it.onPreferenceClickListener = this }
        callingForwardPreference = findPreference<Preference>("calling_forward_key")!!.also { it.onPreferenceClickListener = this }
        // Both entries are disabled first and re-enabled for Premier, so each run of this method
        // sets both states from the current service level.
        callingForwardPreference.isEnabled = false
        privacyPreference.isEnabled = false
        // The level is compared as a string against the enum constant's name.
        if (moreViewModel.getProfileServiceLevel() == ServiceLevel.Premier.name) {
            callingForwardPreference.isEnabled = true
            privacyPreference.isEnabled = true
        }
        findPreference<Preference>("calling_direction_key")
            ?.let { it.onPreferenceClickListener = this }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached only for Premier, the one case in which the forward entry is
        // enabled and the fetch at the click handler is made.
        if (moreViewModel.getProfileServiceLevel() == ServiceLevel.Premier.name) {
            setUpObserver()
        }
    }

    private fun setUpObserver() {
        val didListLiveData = callingViewModel.didListLiveData
        // The observer is bound to viewLifecycleOwner, so it is removed when this fragment's view
        // is destroyed.
        didListLiveData.observe(viewLifecycleOwner, { didListResult ->
            CommonUtils.hideProgressDialog()
            when(didListResult) {
                is Result.Success -> {
                    @Suppress("UNCHECKED_CAST")
                    val callForwards = didListResult.data as MutableMap<String, CallForward>
                    // A map with 2 entries opens the number screen, while 1 or 0 entries open the
                    // single forward screen.
                    if (callForwards.size > 1) { showCallForwardNumberScreen() }
                    else { showCallForwardScreen() }
                }
                is Result.Error -> {
                    ErrorHandler.getLocalizedKeyFromErrorCode(didListResult.errorCode, requireContext()).apply {
                        // An empty localized string means there is no message for this error code,
                        // so no toast is shown.
                        if (this.isNotEmpty()) { showErrorToast(requireContext(), this) }
                    }
                }
            }
        })
    }

    /**
     * Returns true to mark the click as handled; the only false return is a calling-mode tap with
     * no network, after the toast is shown.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "calling_mode_key" -> {
                cslLogs.logUITap("Calling mode pressed", "Calling screen")
                FirebaseLogging.logUITap("Calling mode pressed", "Calling screen")
                if (CommonUtils.isNetworkAvailable(requireContext())) {
                    findNavController().navigate(R.id.action_callingFragment_to_callingModeFragment)
                } else {
                    showErrorToast(requireContext(), resources.getString(com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized))
                    return false
                }
            }
            "calling_forward_key" -> {
                cslLogs.logUITap("Call forward pressed", "Calling screen")
                FirebaseLogging.logUITap("Call forward pressed", "Calling screen")
                // The dialog is shown before the level check, and only the observer's result hides
                // it.
                CommonUtils.showProgressDialog(requireContext())
                if (moreViewModel.getProfileServiceLevel() == ServiceLevel.Premier.name) {
                    callingViewModel.getCallForwardData()
                }
            }
            "privacy_key" -> {
                cslLogs.logUITap("Privacy pressed", "Calling screen")
                FirebaseLogging.logUITap("Privacy pressed", "Calling screen")
                findNavController().navigate(R.id.action_callingFragment_to_privacyFragment)
            }
            "calling_direction_key" -> {
                cslLogs.logUITap("Call direction pressed", "Calling screen")
                FirebaseLogging.logUITap("Call direction pressed", "Calling screen")
                findNavController().navigate(R.id.action_callingFragment_to_callingDirectionFragment)
            }
        }
        return true
    }

    private fun showCallForwardNumberScreen() {
        val action = CallingFragmentDirections.actionCallingFragmentToCallForwardNumberFragment()
        findNavController().navigate(action)
    }

    /**
     * firstOrNull means an empty number list yields no number instead of throwing.
     */
    private fun showCallForwardScreen() {
        // Opened for the account's one fetched number, in the form the number picker passes it.
        val action = CallingFragmentDirections.actionCallingFragmentToCallForwardFragment("")
            .setSelectedDidNumber(callingViewModel.getCallforwardNumberList().firstOrNull().orEmpty())
        findNavController().navigate(action)
    }
}

/*
 * Builds the More settings screen from a preference XML and routes each entry's click to a
 * navigation destination, the help activity or a test push request. Profile data is requested in
 * onCreate. Once the view exists, a progress dialog is shown and an observer on the view model's
 * profile result hides it, fills in the profile title and number, and enables the blocklist entry
 * only for the Premier service level. Debug mode, read once while the preferences are built,
 * decides whether the two push test entries appear. Those entries show the progress dialog again
 * and rely on the verify event to hide it.
 */
package com.dortevik.mobile2.ui.home.more

import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.help.HelpActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.ServiceLevel
import com.dortevik.oomakitwrapper.models.Profile
import java.util.Locale

class MoreFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

    private val moreViewModel: MoreViewModel by viewModels()
    /**
     * Stays null if the XML has no "profile_key" entry, in which case the profile title and
     * summary updates are skipped.
     */
    private var profilePreference: Preference? = null
    /**
     * These lateinit entries are assigned in initPreferences, which runs from onCreatePreferences
     * before onViewCreated, so they are set before the observer touches them.
     */
    private lateinit var testVoipPreference: Preference
    private lateinit var testAPNSPushPreference: Preference
    private lateinit var blocklistPreference: Preference
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fetch starts before the view exists. The observer attached later in onViewCreated
        // still receives the latest result when it subscribes.
        moreViewModel.getProfileData()
    }
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_more)
        cslLogs.logUIScreen("More screen")
        FirebaseLogging.logUIScreen("More screen")
        initPreferences()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonUtils.showProgressDialog(requireContext())
        setupObserver()
    }

    private fun initPreferences() {
        findPreference<Preference>("calling_setting_key")?.onPreferenceClickListener = this
        profilePreference = findPreference("profile_key")
        profilePreference?.onPreferenceClickListener = this
        findPreference<Preference>("voice_mail_key")?.onPreferenceClickListener = this
        findPreference<Preference>("help_key")?.onPreferenceClickListener = this
        findPreference<Preference>("upload_contact_preference_key")?.onPreferenceClickListener = this
        findPreference<Preference>("legal_key")?.onPreferenceClickListener = this
        findPreference<Preference>("blocklist_key")?.onPreferenceClickListener = this
        // The non-null assertions throw if the XML lacks these keys, so both test entries must be
        // declared in preference_more even when they end up hidden.
        testVoipPreference = findPreference("test_voip_push_key")!!
        testAPNSPushPreference = findPreference("test_apns_push_key")!!
        // Push test entries are only available in debug mode
        val debugMode = moreViewModel.getDebugMode()
        if (debugMode) {
            testVoipPreference.isVisible = true
            testAPNSPushPreference.isVisible = true
            testAPNSPushPreference.onPreferenceClickListener = this
            testVoipPreference.onPreferenceClickListener = this
        } else {
            testVoipPreference.isVisible = false
            testAPNSPushPreference.isVisible = false
        }
        blocklistPreference = findPreference("blocklist_key")!!
        blocklistPreference.onPreferenceClickListener = this
        // Starts disabled and is enabled only after a successful profile result reports the
        // Premier level.
        blocklistPreference.isEnabled = false

        val appVersionPreference = findPreference<Preference>("app_version_key")
        appVersionPreference?.let {
            val appName = activity?.resources?.getString(com.dortevik.sharedresources.R.string.AppNameLocalized)
            // The title is the localized app name, a space, and the version text from
            // CommonUtils.showAppVersion.
            appVersionPreference.title = "$appName ${CommonUtils.showAppVersion(requireContext(), true)}"
        }
    }

    private fun setupObserver() {
        moreViewModel.profileModel.observe(viewLifecycleOwner) { profileModel ->
            CommonUtils.hideProgressDialog()
            if (profileModel is Result.Success) {
                // This cast throws if the success payload is not a Profile.
                val profileResponse = profileModel.data as Profile
                // The level is read from the view model, not from profileResponse, and compared to
                // the enum constant's name, for example "Premier".
                if (moreViewModel.getProfileServiceLevel() ==
                    ServiceLevel.Premier.name
                    ) {
                    blocklistPreference.isEnabled = true
                    blocklistPreference.icon = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_blocklist,
                        requireContext().theme
                    )
                } else {
                    blocklistPreference.isEnabled = false
                    blocklistPreference.icon = ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_blocklist_disabled,
                        requireContext().theme
                    )
                }
                profileResponse.profile.let { profileData ->
                    if (!profileData.last_name.isNullOrEmpty()) {
                        profilePreference?.title = "${profileData.first_name} ${profileData.last_name}"
                    }
                    // PhoneNumberUtils.formatNumber returns null when it cannot format the number,
                    // which leaves the summary null.
                    profilePreference?.summary =
                        PhoneNumberUtils.formatNumber(profileData.spn, Locale.getDefault().country)
                }
            } else if (profileModel is Result.Error) {
                val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(
                    profileModel.errorCode,
                    requireContext()
                )
                // An empty key means there is no message to show, so no toast appears.
                if (errorKey.isNotEmpty()) {
                    showErrorToast(requireContext(), errorKey)
                }
            }
        }

        // The event value is ignored. It only hides the dialog shown by the push test taps.
        moreViewModel.verifyPushSuccessEvent.observe(viewLifecycleOwner, Observer {
            CommonUtils.hideProgressDialog()
        })
    }

    /**
     * Returns true for every key, including keys not listed here, so each click counts as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "calling_setting_key" -> {
                cslLogs.logUITap("More calling setting pressed", "More screen")
                FirebaseLogging.logUITap("More calling setting pressed", "More screen")
                findNavController().navigate(R.id.action_navigation_more_to_callingFragment)
            }
            "voice_mail_key" -> {
                cslLogs.logUITap("More voicemail pressed", "More screen")
                FirebaseLogging.logUITap("More voicemail pressed", "More screen")
                findNavController().navigate(R.id.action_navigation_more_to_voicemailFragment)
            }
            "help_key" -> {
                val intent = Intent(requireContext(), HelpActivity::class.java).apply {
                    // A missing summary is passed as an empty string.
                    putExtra("phone_number", profilePreference?.summary?.toString().orEmpty())
                }
                startActivity(intent)
            }
            "upload_contact_preference_key" -> {
                cslLogs.logUITap("More upload contacts pressed", "More screen")
                FirebaseLogging.logUITap("More upload contacts pressed", "More screen")
                findNavController().navigate(
                    R.id.action_navigation_more_to_uploadContactsFragment
                )
            }

            "legal_key" -> {
                cslLogs.logUITap("More legal pressed", "More screen")
                FirebaseLogging.logUITap("More legal pressed", "More screen")
                findNavController().navigate(R.id.action_navigation_more_to_legalFragment)
            }

            "profile_key" -> {
                cslLogs.logUITap("More profile pressed", "More screen")
                FirebaseLogging.logUITap("More profile pressed", "More screen")
                // The UI model is built from whatever the view model holds at tap time and is
                // passed as the navigation argument.
                val profileUiModel = moreViewModel.makeProfileUIModel()
                findNavController().navigate(
                    MoreFragmentDirections.actionNavigationMoreToProfileFragment(profileUiModel)
                )
            }

            "blocklist_key" -> {
                cslLogs.logUITap("More blocklist pressed", "More screen")
                FirebaseLogging.logUITap("More blocklist pressed", "More screen")
                findNavController().navigate(R.id.action_navigation_more_to_blocklistFragment)
            }

            "test_voip_push_key" -> {
                cslLogs.logUITap("Verify VOIP push pressed", "More screen")
                FirebaseLogging.logUITap("Verify VOIP push pressed", "More screen")
                CommonUtils.showProgressDialog(requireContext())
                // Passing false requests the VoIP test push. The APNS entry passes true.
                moreViewModel.sendTestPush(false)
            }

            "test_apns_push_key" -> {
                cslLogs.logUITap("Verify APNS push pressed", "More screen")
                FirebaseLogging.logUITap("Verify APNS push pressed", "More screen")
                CommonUtils.showProgressDialog(requireContext())
                moreViewModel.sendTestPush(true)
            }
        }
        return true
    }
}

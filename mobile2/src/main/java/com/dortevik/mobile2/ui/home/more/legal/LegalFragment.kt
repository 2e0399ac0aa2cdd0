/*
 * Shows a preference list of four legal documents and opens each in an in-app web page screen.
 * onCreatePreferences inflates the XML, logs the screen view and registers this fragment as click
 * listener for the four keys. onPreferenceClick maps the tapped key to a localized title and a
 * fixed page address, logs the tap to both channels, and showLinksOpenerScreen navigates with
 * those two values as arguments.
 */
package com.dortevik.mobile2.ui.home.more.legal

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.FirebaseLogging

class LegalFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_legal)
        cslLogs.logUIScreen("Legal screen")
        FirebaseLogging.logUIScreen("Legal screen")
        // The safe call means a key missing from preference_legal gets no listener instead of
        // crashing; these keys must match both the XML and the branches in onPreferenceClick.
        findPreference<Preference>("terms_of_service_key")?.onPreferenceClickListener =
                this
        findPreference<Preference>("privacy_policy_key")?.onPreferenceClickListener =
                this
        findPreference<Preference>("EULA_key")?.onPreferenceClickListener =
                this
        findPreference<Preference>("emergency_calling_notice_key")
            ?.onPreferenceClickListener = this
    }

    /**
     * Returns true for every key, including one matching no branch, so the click is always
     * reported as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "privacy_policy_key" -> {
                cslLogs.logUITap("Legal Privacy policy pressed", "Legal screen")
                FirebaseLogging.logUITap("Legal Privacy policy pressed", "Legal screen")
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the click arrives.
                val privacy = requireContext().resources.getString(com.dortevik.sharedresources.R.string.PrivacyPolicyLocalized)
                showLinksOpenerScreen(privacy, "https://www.vendorco.example/legal/privacy-policy-embed?is_embed=true&language=en")
            }

            "emergency_calling_notice_key" -> {
                cslLogs.logUITap("Legal emergency calling notice pressed", "Legal screen")
                FirebaseLogging.logUITap("Legal emergency calling notice pressed", "Legal screen")
                val emergency = requireContext().resources.getString(com.dortevik.sharedresources.R.string.EmergencyCallingNoticeLocalized)
                showLinksOpenerScreen(emergency, "https://www.vendorco.example/legal/emergency-calling-notice?is_embed=true&emergency_number=911")
            }

            "terms_of_service_key" -> {
                cslLogs.logUITap("Legal Terms of service pressed", "Legal screen")
                FirebaseLogging.logUITap("Legal Terms of service pressed", "Legal screen")
                val termsOfService = requireContext().resources.getString(com.dortevik.sharedresources.R.string.TermsOfServiceLocalized)
                showLinksOpenerScreen(termsOfService, "https://www.vendorco.example/legal/terms-and-conditions-embed/?is_embed=true&language=en")
            }

            "EULA_key" -> {
                cslLogs.logUITap("Legal EULA pressed", "Legal screen")
                FirebaseLogging.logUITap("Legal EULA pressed", "Legal screen")
                val eula = requireContext().resources.getString(com.dortevik.sharedresources.R.string.EndUserLicenseAgreementLocalized)
                showLinksOpenerScreen(eula, "https://www.vendorco.example/legal/end-user-license?is_embed=true&language=en")
            }
        }
        return true
    }

    /**
     * The directions class is generated from the navigation graph; navigate throws
     * IllegalArgumentException if the current destination has no such action.
     */
    private fun showLinksOpenerScreen(title: String, webPageUrl: String) {
        val action = LegalFragmentDirections.actionLegalFragmentToLinksOpenerFragment(title, webPageUrl)
        findNavController().navigate(action)
    }
}

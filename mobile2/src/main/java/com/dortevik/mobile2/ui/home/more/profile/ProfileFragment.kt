/*
 * Shows a read-only profile screen built from a preference XML, fills its summaries from a
 * ProfileUIModel passed as a navigation argument, and sends taps on the change-password and logout
 * entries to navigation or a logout confirmation. onCreatePreferences inflates the preferences,
 * logs the screen view and fills the values. onViewCreated then observes the view model's logout
 * result. Confirming logout shows a progress dialog and calls the view model; the observer hides
 * that dialog and, on error, shows a localized toast.
 */
package com.dortevik.mobile2.ui.home.more.profile

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import java.util.Locale

class ProfileFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {

    /**
     * Nullable because findPreference returns null when the key is absent from the XML; the
     * setters use ?. so a missing entry is skipped.
     */
    private var emailPreference: Preference? = null
    private var mobileNumberPreference: Preference? = null
    private var oomaNumberPreference: Preference? = null
    private var usernamePreference: Preference? = null
    private val profileViewModel: ProfileViewModel by viewModels()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Read once, in initProfilePreference, so the summaries reflect the profile passed when this
     * screen was navigated to.
     */
    private val profileArgs: ProfileFragmentArgs by navArgs()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_profile)
        cslLogs.logUIScreen("Profile screen")
        FirebaseLogging.logUIScreen("Profile screen")
        // Must run after addPreferencesFromResource, since findPreference only finds preferences
        // that are already inflated.
        initProfilePreference()
    }

    private fun initProfilePreference() {

        oomaNumberPreference = findPreference("ooma_number_key")
        usernamePreference = findPreference("username_key")
        emailPreference = findPreference("email_key")
        mobileNumberPreference = findPreference("mobile_number_key")

        // Only these two entries get this fragment as click listener, matching the two keys
        // handled in onPreferenceClick.
        findPreference<Preference>("change_password_key")?.onPreferenceClickListener =
            this
        findPreference<Preference>("logout_key")?.onPreferenceClickListener = this

        setProfileValues(profileArgs.profile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it stops receiving results once the
        // fragment's view is destroyed.
        setupObserver()
    }

    private fun setupObserver() {
        profileViewModel.isLoggedOut.observe(viewLifecycleOwner) {
            // Runs for both success and error, closing the dialog opened by the logout dialog's
            // positive button.
            CommonUtils.hideProgressDialog()
            when (it) {
                is Result.Success -> {
                }
                is Result.Error -> {
                    val errorKeyId =
                        ErrorHandler.getLocalizedKeyFromErrorCode(it.errorCode, requireContext())
                    // An empty key means the error code has no localized message, so no toast is
                    // shown.
                    if (errorKeyId.isNotEmpty()) {
                        requireContext().showErrorToast(errorKeyId)
                    }
                }
            }
        }
    }

    private fun setProfileValues(profile: ProfileUIModel) {
        // Null numbers become an empty string before formatting; formatting uses the device
        // locale's country code.
        oomaNumberPreference?.summary =
            PhoneNumberUtils.formatNumber(profile.spn ?: "", Locale.getDefault().country)
        usernamePreference?.summary = profile.name ?: ""
        emailPreference?.summary = profile.email ?: ""
        mobileNumberPreference?.summary =
            PhoneNumberUtils.formatNumber(profile.mobileNumber ?: "", Locale.getDefault().country)
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "change_password_key" -> {
                cslLogs.logUITap(
                    "Change password button pressed",
                    "Profile screen"
                )
                FirebaseLogging.logUITap("Change password button pressed", "Profile screen")
                findNavController().navigate(R.id.action_profileFragment_to_changePasswordFragment)
            }
            "logout_key" -> {
                cslLogs.logUITap(
                    "Logout button pressed",
                    "Profile screen"
                )
                FirebaseLogging.logUITap("Logout button pressed", "Profile screen")
                doLogout()
            }
        }
        // Returns true for every key, so each click is reported as handled.
        return true
    }

    private fun doLogout() {
        // Logout only starts from the positive button; the negative button just dismisses, leaving
        // state unchanged.
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogThemeWithMessageTextPrimaryColor
        )
            .setTitle(resources.getString(com.dortevik.sharedresources.R.string.LogoutLocalized))
            .setMessage(resources.getString(com.dortevik.sharedresources.R.string.LogoutConfirmationLocalized))
            .setPositiveButton(resources.getString(com.dortevik.sharedresources.R.string.YesLocalized)) { _, _ ->
                CommonUtils.showProgressDialog(requireContext())
                profileViewModel.doLogout()
            }
            .setNegativeButton(resources.getString(com.dortevik.sharedresources.R.string.NoLocalized)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

}

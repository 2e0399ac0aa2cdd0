/*
 * Lets the user enter a cellular or external phone number for call forwarding; the
 * isExternalNumber argument picks the mode. In external mode the Done item sends the number to the
 * shared view model for validation, and in cellular mode the Next item navigates on with the typed
 * text. A text watcher checks each edit against the current dial plan, rewrites the field, and
 * turns the active menu item on or off. The view model's LiveData results close the progress
 * dialog and then pop back, show an error dialog or show a toast. The isUpdatingText flag stops
 * the watcher from reacting to text that the code itself writes.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentCellularAndExternalNumberBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.more.calling.call_forward.CallForwardViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs

class CellularAndExternalNumberFragment : Fragment(), MenuProvider {
    /**
     * Assigned in onCreateView, so any access to binding before that throws.
     */
    private lateinit var _binding: FragmentCellularAndExternalNumberBinding
    private val binding get() = _binding
    /**
     * Holds the result of the last region check in onTextChanged, and afterTextChanged reads it to
     * choose between formatting and disabling.
     */
    private var isNumberValidForRegion = false
    // Set while the text is replaced programmatically so the watcher ignores its own changes
    private var isUpdatingText = false
    /**
     * Only one of menuDone and menuNext is ever assigned, in onCreateMenu, depending on
     * isExternalNumber; both stay null until the menu is created, and the ?. calls in
     * enableDisableMenu skip a null item.
     */
    private var menuDone: MenuItem? = null
    private var menuNext: MenuItem? = null
    /**
     * Written on every unguarded onTextChanged call; afterTextChanged reads it only when the
     * region check passed, and that branch always assigns it first.
     */
    private lateinit var updatedString: String
    private val externalNumberArgs: CellularAndExternalNumberFragmentArgs by navArgs()
    private val callForwardViewModel: CallForwardViewModel by activityViewModels()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The privacy number is fetched only when a network is available; otherwise a toast is
        // shown and this screen never retries the fetch.
        if (CommonUtils.isNetworkAvailable(requireContext())) {
            callForwardViewModel.getPrivacyNumber()
        } else showErrorToast(
            requireContext(), resources.getString(
                com.dortevik.sharedresources.R.string.NoInternetConnectionLocalized
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        _binding = FragmentCellularAndExternalNumberBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Cellular and external number screen")
        FirebaseLogging.logUIScreen("Cellular and external number screen")
        (requireActivity() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        // The change-number label shows only in external mode; onStart repeats this.
        if (externalNumberArgs.isExternalNumber) {
            binding.changeNumberLabel.visibility = View.VISIBLE
        } else {
            binding.changeNumberLabel.visibility = View.GONE
        }
        binding.cellularExternalTextInputLayout.hint =
            resources.getString(com.dortevik.sharedresources.R.string.Enter10DigitNumberLocalized)
        // The prefilled number is set before the watcher is attached, so it is not validated and
        // the menu item stays disabled until the user edits the field.
        if (externalNumberArgs.cellularOrExternalNumber.isNotEmpty()) {
            binding.cellularExternalEdittext.setText(
                FormatPhoneNumberUtils.formatPhoneNumber(
                    externalNumberArgs.cellularOrExternalNumber
                )
            )
        }
        // Captured once; afterTextChanged compares each complete entry with it to catch a re-entry
        // of the number the screen was opened with.
        val previousCellularNumber = FormatPhoneNumberUtils.getNormalizedNumber(externalNumberArgs.cellularOrExternalNumber)

        binding.cellularExternalEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Ignores the change events caused by updateEditText writing the field.
                if(isUpdatingText) return
                isNumberValidForRegion = FormatPhoneNumberUtils.isNumberValidForProvidedRegion(
                    s.toString(),
                    callForwardViewModel.getCurrentDialPlan()
                )

                if (isNumberValidForRegion) {
                    enableDisableMenu(true)
                    binding.cellularExternalTextInputLayout.error = null
                    // A valid number is kept exactly as typed, formatting characters included, so
                    // the later length check counts every character, not just digits.
                    updatedString = s.toString()
                } else {
                    // An invalid entry is reduced to digits and plus signs and written back. The
                    // single-space error puts the layout into its error state without showing a
                    // message.
                    updatedString = FormatPhoneNumberUtils.getDigitsOnlyWithPlus(
                        s.toString()
                    )
                    binding.cellularExternalTextInputLayout.error = " "
                    updateEditText(updatedString)
                    enableDisableMenu(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (isNumberValidForRegion) {
                    // This early return sits inside the valid branch, so text written by the code
                    // skips formatting here.
                    if (isUpdatingText) return

                    // Formatting is applied only when the typed text is 10 to 15 characters long
                    // and also passes the general phone-number check; anything outside that range
                    // keeps the item disabled.
                    if (updatedString.length in 10..15 &&
                        FormatPhoneNumberUtils.isValidPhoneNumber(s.toString())
                    ) {
                        // Reads the field directly rather than the watcher's Editable before
                        // formatting and writing it back.
                        val phoneNumber = binding.cellularExternalEdittext.text.toString()
                        val modifiedString = FormatPhoneNumberUtils.formatPhoneNumber(
                            phoneNumber
                        )
                        updateEditText(modifiedString)
                        enableDisableMenu(true)
                        val normalizedNumber = FormatPhoneNumberUtils.getNormalizedNumber(
                            binding.cellularExternalEdittext.text.toString()
                        )
                        // If the entry normalizes to the number the screen opened with, a verified
                        // message is shown in the error slot and the item is disabled, so an
                        // unchanged number cannot be submitted.
                        if (normalizedNumber == previousCellularNumber)
                        {
                            binding.cellularExternalTextInputLayout.error = resources.getString(com.dortevik.sharedresources.R.string.CellularNumberVerifiedLocalized)
                            enableDisableMenu(false)
                        }
                    } else {
                        enableDisableMenu(false)
                    }
                } else {
                    enableDisableMenu(false)
                }
            }
        })
        setUpObserver()
    }

    private fun setUpObserver() {
        // A call-forward failure closes the progress dialog opened by the Done item and explains
        // the problem in a dialog.
        callForwardViewModel.callForwardErrorLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            showExternalNumberError()
        }

        // A successful save closes the progress dialog and leaves the screen.
        callForwardViewModel.saveDoneLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            findNavController().popBackStack()
        }

        // Other errors are turned into a localized message, and a toast is shown only if the
        // mapping returns a non-empty string.
        callForwardViewModel.errorLiveData.observe(viewLifecycleOwner) { errorCode ->
            CommonUtils.hideProgressDialog()
            val errorMessage =
                ErrorHandler.getLocalizedKeyFromErrorCode(
                    errorCode,
                    requireContext()
                )
            if (errorMessage.isNotEmpty()) showErrorToast(
                requireContext(),
                errorMessage
            )
        }
    }

    /**
     * The dialog only informs the user: OK logs the tap and dismisses it, and the typed number is
     * left unchanged.
     */
    private fun showExternalNumberError() {
        MaterialAlertDialogBuilder(
            requireContext(),
            R.style.AlertDialogThemeWithPositiveButtonTextRed
        )
            .setTitle(resources.getString(com.dortevik.sharedresources.R.string.CallForwardLocalized))
            .setMessage(resources.getString(com.dortevik.sharedresources.R.string.CallForwardingWrongNumberLocalized))
            .setPositiveButton(
                resources.getString(
                    com.dortevik.sharedresources.R.string.OkLocalized
                )
            ) { dialog, _ ->
                cslLogs.logUITap("External number error dialog ok button pressed", "Cellular and external number screen")
                FirebaseLogging.logUITap("External number error dialog ok button pressed", "Cellular and external number screen")
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Enables or disables whichever item belongs to the current mode and recolors its text, using
     * the disabled color when off and the primary tint when on.
     */
    private fun enableDisableMenu(isEnabled: Boolean) {
        if (externalNumberArgs.isExternalNumber) {
            menuDone?.isEnabled = isEnabled

            (activity as BaseActivity).setActionBarMenuTextColor(
                resources.getColor(
                    if (!isEnabled)
                        R.color.text_disable
                    else R.color.tint_primary, null
                ),
                menuDone
            )
        } else {
            menuNext?.isEnabled = isEnabled
            (activity as BaseActivity).setActionBarMenuTextColor(
                resources.getColor(
                    if (!isEnabled)
                        R.color.text_disable
                    else R.color.tint_primary, null
                ),
                menuNext
            )
        }
    }

    /**
     * Sets the label visibility and the hint again on every start, as init does when the view is
     * created.
     */
    override fun onStart() {
        super.onStart()
        if (externalNumberArgs.isExternalNumber) {
            binding.changeNumberLabel.visibility = View.VISIBLE
        } else {
            binding.changeNumberLabel.visibility = View.GONE
        }
        binding.cellularExternalTextInputLayout.hint =
            resources.getString(com.dortevik.sharedresources.R.string.Enter10DigitNumberLocalized)
    }

    /**
     * The provider is registered with the RESUMED state, so this runs once the screen is resumed.
     * Only the item for the current mode is looked up and shown.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        if (externalNumberArgs.isExternalNumber) {
            menuDone = menu.findItem(R.id.menu_done)
            menuDone?.isVisible = true
            (activity as BaseActivity).setActionBarMenuTextColor(
                resources.getColor(R.color.tint_primary, null),
                menuDone
            )
        } else {
            menuNext = menu.findItem(R.id.menu_permissions_next)
            menuNext?.isVisible = true
            (activity as BaseActivity).setActionBarMenuTextColor(
                resources.getColor(
                    R.color.tint_primary, null
                ), menuNext
            )
        }
        // The item is first tinted as enabled and then turned off at once, so it starts disabled
        // until an edit passes the checks in the watcher.
        enableDisableMenu(false)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_done -> {
                cslLogs.logUITap("External number menu done button pressed", "Cellular and external number screen")
                FirebaseLogging.logUITap("External number menu done button pressed", "Cellular and external number screen")
                // The progress dialog stays open until one of the three observers in setUpObserver
                // receives a result and hides it.
                CommonUtils.showProgressDialog(requireContext())
                // The raw field text, formatting included, is what gets validated.
                callForwardViewModel.validatePrivacyNumber(binding.cellularExternalEdittext.text.toString())
                return true
            }

            R.id.menu_permissions_next -> {
                cslLogs.logUITap("Cellular number menu next button pressed", "Cellular and external number screen")
                FirebaseLogging.logUITap("Cellular number menu next button pressed", "Cellular and external number screen")
                // The cellular number is passed on as displayed, formatting included, to the
                // screen that requests a code.
                findNavController().navigate(
                    CellularAndExternalNumberFragmentDirections
                        .actionCellularAndExternalNumberFragmentToCellularNumberRequestCodeFragment(
                            binding.cellularExternalEdittext.text.toString()
                        )
                )
                return true
            }
        }
        // Items this screen does not own are left for other providers and the activity.
        return false
    }

    private fun updateEditText(updatedString: String) {
        // The flag is raised only around setText, so the watcher ignores exactly this write.
        isUpdatingText = true
        binding.cellularExternalEdittext.setText(updatedString)
        isUpdatingText = false
        // Runs after the write so the cursor ends after the last non-separator character rather
        // than wherever setText left it.
        CommonUtils.moveCursorToLastNonSeparator(binding.cellularExternalEdittext)
    }

}

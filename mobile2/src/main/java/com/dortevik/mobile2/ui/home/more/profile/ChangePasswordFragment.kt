/*
 * Runs a change-password screen: three password fields feed ProfileViewModel, which reports back
 * through two LiveData streams that this fragment observes. Each text change sends all three
 * values to passwordMatches, and the passwordMatchesFormState answer turns the toolbar Save item
 * on or off and sets or clears the confirm-field error. Pressing Save calls updatePassword, and
 * changePasswordResult then shows a success dialog that leaves the screen, or a toast for an
 * error. The Save menu comes from a MenuProvider that is attached while the view is resumed, so
 * the menu item can be null when the observers first fire.
 */
package com.dortevik.mobile2.ui.home.more.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentChangePasswordBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.afterTextChanged
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs

class ChangePasswordFragment : Fragment(), MenuProvider {
    /**
     * Assigned in onCreateView before init runs, so every helper that reads binding depends on
     * that order.
     */
    private lateinit var _binding: FragmentChangePasswordBinding

    private val binding get() = _binding

    private lateinit var profileViewModel: ProfileViewModel
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    private lateinit var currentPasswordEditText : TextInputEditText
    private lateinit var newPasswordEditText : TextInputEditText
    private lateinit var confirmPasswordEditText : TextInputEditText
    /**
     * Null until onCreateMenu runs, which is why every use goes through a safe call.
     */
    private var menuSave: MenuItem? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        // Runs the whole setup, including observer registration, during view creation and before
        // the view is returned.
        init()
        val root: View = binding.root

        return root
    }

    private fun init() {
        val logMessage = "Change password screen"
        cslLogs.logUIScreen(logMessage)
        FirebaseLogging.logUIScreen(logMessage)
        // Uses the fragment as the ViewModel owner, so the view model and its LiveData last as
        // long as the fragment rather than its view.
        profileViewModel = ViewModelProvider(this, ProfileViewModelFactory()).get(ProfileViewModel::class.java)

        val currentPasswordTextInputLayout = binding.currentPasswordTextInputLayout
        currentPasswordTextInputLayout.isEndIconVisible = false

        val newPasswordTextInputLayout = binding.newPasswordTextInputLayout
        newPasswordTextInputLayout.isEndIconVisible = false

        val confirmPasswordTextInputLayout = binding.confirmPasswordTextInputLayout
        confirmPasswordTextInputLayout.isEndIconVisible = false

        currentPasswordEditText = binding.currentPasswordEditText
        newPasswordEditText = binding.newPasswordEditText
        confirmPasswordEditText = binding.confirmPasswordEditText

        // For each field, the end icon is shown only while it holds text: typing "a" gives length
        // 1 and shows the icon, and clearing the field hides it again.
        currentPasswordEditText.afterTextChanged {
            validateFields()
            currentPasswordTextInputLayout.isEndIconVisible = currentPasswordEditText.length() >= 1
        }
        newPasswordEditText.afterTextChanged {
            validateFields()
            newPasswordTextInputLayout.isEndIconVisible = newPasswordEditText.length() >= 1
        }
        confirmPasswordEditText.afterTextChanged {
            validateFields()
            confirmPasswordTextInputLayout.isEndIconVisible = confirmPasswordEditText.length() >= 1
        }

        setUpObservers()
        getUpdatePasswordResult()
    }

    /**
     * Sends all three current values on every keystroke in any field, so the result always
     * reflects the whole form.
     */
    private fun validateFields() {
        profileViewModel.passwordMatches(currentPasswordEditText.text.toString(),
                                            newPasswordEditText.text.toString(),
                                            confirmPasswordEditText.text.toString())
    }

    private fun setUpObservers() {
        profileViewModel.passwordMatchesFormState.observe(viewLifecycleOwner, Observer {
            // A null value is ignored and leaves the Save state and the error unchanged.
            if (it == null) return@Observer
            if(!it) {
                // Shows the mismatch error only after something is typed in the confirm field, so
                // an untouched field stays free of errors while Save is still disabled.
                if (confirmPasswordEditText.text.toString().isNotEmpty())
                    binding.confirmPasswordTextInputLayout.error =
                        resources.getString(com.dortevik.sharedresources.R.string.ConfirmPasswordNotMatchLocalized)
                disableSave()
            } else {
                enableSave()
                binding.confirmPasswordTextInputLayout.error = null
            }
        })
    }

    /**
     * Requires the host activity to be a BaseActivity. The colour change is made alongside
     * isEnabled so the item looks enabled as well.
     */
    private fun enableSave() {
        menuSave?.isEnabled = true
        (activity as BaseActivity).setActionBarMenuTextColor(resources.getColor(R.color.tint_primary, null),
            menuSave)
    }

    private fun disableSave() {
        menuSave?.isEnabled = false
        (activity as BaseActivity).setActionBarMenuTextColor(resources.getColor(R.color.text_disable, null),
            menuSave)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val menuHost: MenuHost = requireActivity()
        // Attaches the menu only while the view is at least RESUMED and removes it automatically
        // as the view lifecycle drops below that state.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menuSave = menu.findItem(R.id.menu_save)
        menuSave?.isVisible = true
        // Save starts disabled, and only a true match report from the observer enables it.
        disableSave()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_save -> {
                val logMessage = "Change password menu save pressed"
                cslLogs.logUITap(logMessage, "Change password screen")
                FirebaseLogging.logUITap(logMessage, "Change password screen")
                updatePassword()
            }
        }
        // Reports every selected item as handled, not only Save.
        return true
    }

    private fun updatePassword() {
        // Sends the confirmation field's text as the new password. The new-password field is used
        // only for the match check.
        profileViewModel.updatePassword(currentPasswordEditText.text.toString(), confirmPasswordEditText.text.toString())
    }

    private fun getUpdatePasswordResult() {
        profileViewModel.changePasswordResult.observe( viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result.Success -> {
                    val title = resources.getString(com.dortevik.sharedresources.R.string.AppNameLocalized)
                    val message = resources.getString(com.dortevik.sharedresources.R.string.PasswordChangeSuccessLocalized)
                    showChangePasswordStatusDialogue(title, message)
                }
                is Result.Error -> {
                    val errorCode = result.errorCode
                    val key = ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())

                    // An error code with no localized key gives an empty string, and then no toast
                    // is shown.
                    if (key.isNotEmpty()) {
                        requireContext().showErrorToast(key)
                    }
                }
            }
        })
    }

    private fun showChangePasswordStatusDialogue(title: String, message: String) {
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogThemeWithMessageTextPrimaryColor)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(resources.getString(com.dortevik.sharedresources.R.string.OkLocalized)) { dialog, _ ->
                dialog.dismiss()

                // The dialog is dismissed first, and the screen is then popped. findNavController
                // throws IllegalStateException when no NavController can be found for this
                // fragment, so in that case the error is logged to both logging services instead
                // of crashing.
                try {
                    findNavController().popBackStack()
                } catch (e : IllegalStateException) {
                    val logMessagePrefix = "ChangePasswordFragment: IllegalStateException: "
                    cslLogs.errorLog(logMessagePrefix + e.toString(), "Change password screen", FileInfo.info.first,
                        FileInfo.info.second)
                    FirebaseLogging.errorLog(logMessagePrefix + e.toString(), FileInfo.info.third)
                }

            }
            .show()
    }

}

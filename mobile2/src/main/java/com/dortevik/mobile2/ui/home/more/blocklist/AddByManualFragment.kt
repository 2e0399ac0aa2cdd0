/*
 * Lets the user block a number by typing a phone number and caller name and choosing a category.
 * Both input fields, and taps on a category in the list, send the current number, name and
 * category to the shared PersonalBlocklistViewModel through contactDataChanged. The view model's
 * isDataValid LiveData then enables or disables the add menu item. Tapping add builds a
 * BlockedContact, shows a progress dialog and asks the view model to save the contact. The outcome
 * comes back through blockedContactsLiveData, which hides the dialog and either leaves the screen
 * or shows an error toast.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentAddByManualBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.afterTextChanged
import com.dortevik.mobile2.ui.home.more.PreferenceAdapter
import com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist.PersonalBlocklistViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.Constants
import com.dortevik.mobile2.utils.showBottomCustomToast
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.PreferenceUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.models.BlockedContact

class AddByManualFragment : Fragment(), MenuProvider {
    private val personalBlocklistViewModel: PersonalBlocklistViewModel by viewModels()
    private lateinit var _binding: FragmentAddByManualBinding
    private val binding
        get() = _binding

    /**
     * Stays null until onCreateMenu runs, so enableMenu and disableMenu only recolor before then,
     * using safe calls.
     */
    private var menuAdd: MenuItem? = null
    private lateinit var addByManualList: Array<String>
    private lateinit var preferenceAdapter: PreferenceAdapter
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Holds the category picked in the list; it is sent with every validation call and saved with
     * the contact.
     */
    private var contactCategory = ""
    private lateinit var updatedString: String

    /**
     * Set only while updateEditText calls setText, so the watcher callbacks that setText fires
     * synchronously return at once instead of formatting again.
     */
    var isUpdatingText = false // Flag to track whether text is currently being updated
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be inflated before init and setUpObservers, because both read views
        // from it.
        _binding = FragmentAddByManualBinding.inflate(inflater, container, false)
        init()
        setUpObservers()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Add by manual screen")
        FirebaseLogging.logUIScreen("Add by manual screen")
        // Tying the provider to the view lifecycle at RESUMED adds the menu while the screen is
        // resumed and removes it when the view goes below that state.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        onTextChangeValidateNumberAndCategory()
        initAdapter()
    }

    private fun initAdapter() {
        addByManualList = PreferenceUtils.getBlockListCategories(requireContext())
        // The first category is the default, matching the initial selection index 0 given to the
        // adapter; this needs at least one category.
        contactCategory = addByManualList[0]
        preferenceAdapter = PreferenceAdapter(addByManualList, 0) { extensionPosition ->
            this.onCategoryClicked(extensionPosition)
        }
        binding.addByManualRecyclerView.adapter = preferenceAdapter
    }

    private fun onTextChangeValidateNumberAndCategory() {

        // observe phone number field
        binding.addByManualPhoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Input that fails the phone check is cut down to digits and plus signs, written back,
            // and the add item is disabled. Because isUpdatingText is false again once setText
            // returns, this edit's own afterTextChanged still runs afterwards and formats the
            // cleaned text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Prevent recursive calls while text is being updated
                if (isUpdatingText) return

                // Check if the input number is valid
                if (!FormatPhoneNumberUtils.isValidPhoneNumber(s.toString())) {
                    val cleanedString = FormatPhoneNumberUtils.getDigitsOnlyWithPlus(s.toString())
                    updatedString = cleanedString
                    updateEditText(cleanedString)
                    disableMenu()
                } else {
                    updatedString = s.toString() // If valid, just use the current text
                }
            }

            // Runs on every edit. It reformats whatever the field holds now and reports the
            // formatted number, so the view model checks the same text the user sees.
            override fun afterTextChanged(s: Editable?) {
                // Prevent recursive calls while formatting is being applied
                if (isUpdatingText) return

                // Format the phone number and update the EditText
                val formattedNumber =
                    FormatPhoneNumberUtils.formatPhoneNumber(binding.addByManualPhoneNumberEditText.text.toString())
                updateEditText(formattedNumber)

                // Notify the view model of the data change
                personalBlocklistViewModel.contactDataChanged(
                    formattedNumber,
                    binding.addByManualNameEditText.text.toString(),
                    contactCategory
                )
            }
        })

        // observe caller name field
        binding.addByManualNameEditText.afterTextChanged {
            // Names that fail the pattern are not sent to the view model. Instead the menu is
            // disabled directly and an error is shown. A valid name clears the error and shows a
            // length hint, for example five characters gives "5 / 20 characters".
            if (isValidCallerName(binding.addByManualNameEditText.text.toString())) {
                personalBlocklistViewModel.contactDataChanged(
                    binding.addByManualPhoneNumberEditText.text.toString(),
                    binding.addByManualNameEditText.text.toString(),
                    contactCategory
                )

                binding.addByManualNameTextInputLayout.error = null
                binding.addByManualNameTextInputLayout.helperText =
                    binding.addByManualNameEditText.text?.length?.toString() + " / 20 characters"
            } else {
                disableMenu()
                binding.addByManualNameTextInputLayout.error =
                    resources.getString(com.dortevik.sharedresources.R.string.InvalidNameLocalized)
            }
        }
    }

    // Helper function to update the EditText content and move the cursor to the end
    private fun updateEditText(newText: String) {
        isUpdatingText = true
        binding.addByManualPhoneNumberEditText.apply {
            // The flag is reset right after setText, which has already fired the nested watcher
            // callbacks. The cursor is moved afterwards so it lands in the new text.
            setText(newText)
            isUpdatingText = false

            CommonUtils.moveCursorToLastNonSeparator(this)
        }
    }

    private fun isValidCallerName(callerName: String): Boolean {
        // matches() requires the whole name to fit the pattern, not just part of it.
        return Constants.STRING_WITHOUT_SPECIAL_CHARACTER_PATTERN.matcher(callerName).matches()
    }

    private fun setUpObservers() {

        // This is where a valid combination of number, name and category turns the add item back
        // on.
        personalBlocklistViewModel.isDataValid.observe(viewLifecycleOwner) {
            if (it) enableMenu() else disableMenu()
        }

        // The progress dialog is hidden for every result, since onMenuItemSelected shows it before
        // each save.
        personalBlocklistViewModel.blockedContactsLiveData.observe(viewLifecycleOwner) { result ->
            CommonUtils.hideProgressDialog()
            when (result) {
                is Result.Success -> {
                    showBottomCustomToast(
                        requireContext(),
                        getString(com.dortevik.sharedresources.R.string.NumberAddedToBlocklistLocalized),
                        R.drawable.ic_recent_block_white
                    )
                    // Success pops this screen, returning to whatever screen opened it.
                    findNavController().popBackStack()
                }

                is Result.Error -> {
                    val localizedString =
                        ErrorHandler.getLocalizedKeyFromErrorCode(result.errorCode, requireContext())
                    // An error code with no localized text shows nothing, and the user stays on
                    // the form.
                    if (localizedString.isNotEmpty()) showErrorToast(
                        requireContext(),
                        localizedString
                    )
                }
            }
        }
    }

    private fun onCategoryClicked(position: Int) {
        // Picking a category checks the form again with the current field contents, so the add
        // state follows the new choice.
        contactCategory = addByManualList[position]
        personalBlocklistViewModel.contactDataChanged(
            binding.addByManualPhoneNumberEditText.text.toString(),
            binding.addByManualNameEditText.text.toString(),
            contactCategory
        )
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menuAdd = menu.findItem(R.id.menu_add)
        menuAdd?.isVisible = true
        // The item is made visible but starts disabled, until isDataValid reports true.
        disableMenu()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_add -> {
                cslLogs.logUITap("Add by manual menu add pressed", "Add by manual screen")
                FirebaseLogging.logUITap("Add by manual menu add pressed", "Add by manual screen")
                CommonUtils.showProgressDialog(requireContext())
                // normalizeNumber removes the formatting the watcher added, keeping digits and a
                // leading plus. For example, "(555) 123-4567" is stored as "5551234567".
                val blockedContact = BlockedContact(
                    number = PhoneNumberUtils.normalizeNumber(binding.addByManualPhoneNumberEditText.text.toString()),
                    category = contactCategory,
                    caller_name = binding.addByManualNameEditText.text.toString(),
                    created_at = DateTimeUtils.getCurrentDate(requireContext())
                )
                personalBlocklistViewModel.addContactToBlocklist(false, blockedContact)
            }
        }
        return true
    }

    private fun enableMenu() {
        // Enabling and disabling also recolor the item through the host activity, which must be a
        // BaseActivity or the cast fails.
        menuAdd?.isEnabled = true
        (activity as BaseActivity).setActionBarMenuTextColor(
            resources.getColor(
                R.color.tint_primary,
                null
            ), menuAdd
        )
    }

    private fun disableMenu() {
        menuAdd?.isEnabled = false
        (activity as BaseActivity).setActionBarMenuTextColor(
            resources.getColor(
                R.color.text_disable,
                null
            ), menuAdd
        )
    }
}

/*
 * Lets the user block or unblock a contact's numbers received through navigation arguments,
 * keeping the toolbar action disabled until the needed choices are made. The argument's action
 * picks the mode. UNBLOCK hides the category list and deletes the chosen number, while any other
 * action builds a BlockedContact and asks PersonalBlocklistViewModel to add it. The two adapter
 * callbacks share selection state (contactNumber, isNumberChecked, isCategorySelected) through the
 * view model, and each one enables or disables the menu item. LiveData observers hide the progress
 * dialog, show toasts and pop the back stack once the view model reports a result.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.os.Bundle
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
import androidx.navigation.fragment.navArgs
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentAddContactToBlocklistBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.more.PreferenceAdapter
import com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist.PersonalBlocklistViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.PreferenceUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showBottomCustomToast
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction

/**
 * Also acts as the menu provider, so the toolbar action is created and handled here rather than by
 * the activity.
 */
class AddContactToBlocklistFragment : Fragment(), MenuProvider {

    private val addContactToBlocklistArgs by navArgs<AddContactToBlocklistFragmentArgs>()
    private lateinit var _binding: FragmentAddContactToBlocklistBinding
    private val binding get() = _binding
    private val personalBlocklistViewModel by viewModels<PersonalBlocklistViewModel>()
    private lateinit var contactNumberAction: ContactBlockUnblockAction
    private lateinit var numbersAdapter: AddPersonalContactNumbersAdapter
    private lateinit var preferenceAdapter: PreferenceAdapter
    private lateinit var addByManualList: Array<String>
    private var menuAdd: MenuItem? = null
    /**
     * Holds the category text taken from the preference list, and is saved and restored under the
     * key "selectedCategory" so a choice survives recreation.
     */
    private lateinit var selectedCategory: String
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddContactToBlocklistBinding.inflate(inflater, container, false)
        // Restored before init() so that a category chosen earlier is still used when the block is
        // submitted after recreation.
        savedInstanceState?.getString("selectedCategory")?.let { selectedCategory = it }
        init()
        setUpObserver()
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The isInitialized check is needed because reading an unassigned lateinit would throw
        // before anything is stored.
        if (::selectedCategory.isInitialized) outState.putString("selectedCategory", selectedCategory)
    }

    private fun init() {
        cslLogs.logUIScreen("Add personal contact screen")
        FirebaseLogging.logUIScreen("Add personal contact screen")
        contactNumberAction = addContactToBlocklistArgs.blockContact.action
        // Bound to the view lifecycle at RESUMED, so the menu is added when the screen resumes and
        // removed when it leaves that state or its view is destroyed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        initNumbersAdapter()

        // Categories matter only when blocking, so for UNBLOCK both the label and the list are
        // hidden.
        if (contactNumberAction != ContactBlockUnblockAction.UNBLOCK) {
            initCategoryAdapter()
        } else {
            binding.categoryLabelTextView.visibility = View.GONE
            binding.addPersonalContactRecyclerView.visibility = View.GONE
        }
    }

    private fun initNumbersAdapter() {
        // Contacts from recents never show the number list and leave numbersAdapter unassigned,
        // because addContactToBlockList uses their first number directly.
        if (addContactToBlocklistArgs.blockContact.isFromRecent.not()) {
            binding.selectNumberRootLayout.visibility = View.VISIBLE
            numbersAdapter = AddPersonalContactNumbersAdapter(requireContext(),addContactToBlocklistArgs.blockContact.action) { contactNumber, isSelected ->
                personalBlocklistViewModel.contactNumber = contactNumber
                personalBlocklistViewModel.isNumberChecked = isSelected
                // Unblocking needs no category choice
                if (contactNumberAction == ContactBlockUnblockAction.UNBLOCK)
                    // This is set on every number tap, so for UNBLOCK the menu follows only the
                    // checkbox.
                    personalBlocklistViewModel.isCategorySelected = true
                // For example, when blocking, ticking a number before any category keeps the menu
                // disabled. A later category tap sees isNumberChecked true and enables it.
                if (personalBlocklistViewModel.isCategorySelected && isSelected) {
                    enableMenu()
                } else {
                    disableMenu()
                }
            }
            binding.personalContactRecyclerview.adapter = numbersAdapter
            numbersAdapter.updateList(addContactToBlocklistArgs.blockContact.numbers)
        }
    }

    private fun initCategoryAdapter() {
        binding.addPersonalContactRecyclerView.visibility = View.VISIBLE
        // The category texts come from preferences, and a tapped position indexes straight into
        // this array.
        addByManualList = PreferenceUtils.getBlockListCategories(requireContext())
        preferenceAdapter =
            PreferenceAdapter(addByManualList, onClick = { position ->
                onPersonalContactClicked(position)
            })
        binding.addPersonalContactRecyclerView.adapter = preferenceAdapter
    }

    private fun setUpObserver() {
        personalBlocklistViewModel.blockedContactsLiveData.observe(viewLifecycleOwner) { result ->
            CommonUtils.hideProgressDialog()
            when (result) {
                is Result.Success -> {
                    requireContext().showBottomCustomToast(
                        getString(com.dortevik.sharedresources.R.string.NumberAddedToBlocklistLocalized),
                        R.drawable.ic_recent_block_white
                    )
                    // After a block that the view model flags as isNumberBlocked, only this screen
                    // is popped. Otherwise the stack unwinds to personalBlocklistFragment and
                    // keeps that screen, since inclusive is false.
                    if (personalBlocklistViewModel.isNumberBlocked) {
                        findNavController().popBackStack()
                    } else {
                        findNavController().popBackStack(R.id.personalBlocklistFragment, false)
                    }
                }

                is Result.Error -> handleErrorMessage(result.errorCode)

                else -> {}
            }
        }

        personalBlocklistViewModel.personalBlocklistLiveData.observe(viewLifecycleOwner) { result ->
            CommonUtils.hideProgressDialog()
            when (result) {
                is Result.Success -> {
                    // A success that is not flagged isNumberUnblocked only hides the progress
                    // dialog and leaves the user on this screen.
                    if (personalBlocklistViewModel.isNumberUnblocked) {
                        findNavController().popBackStack()
                    }
                }

                is Result.Error -> handleErrorMessage(result.errorCode)

                else -> {}
            }
        }

        // Any emission shows the unblocked toast, whatever value it carries.
        personalBlocklistViewModel.unblockActionLiveData.observe(viewLifecycleOwner) {
            requireContext().showBottomCustomToast(
                getString(com.dortevik.sharedresources.R.string.NumberUnblockedLocalized),
                R.drawable.ic_recent_unblock_white
            )
        }
    }

    private fun handleErrorMessage(errorCode: Int) {
        ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext()).let {
            // An error code that maps to an empty key shows no toast at all.
            if (it.isNotEmpty()) requireContext().showErrorToast(it)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menuAdd = menu.findItem(R.id.menu_add)
        // The title reads Add only for DEFAULT. Every other action, UNBLOCK included, gets Done.
        if (contactNumberAction == ContactBlockUnblockAction.DEFAULT) {
            menuAdd?.title = context?.resources?.getString(com.dortevik.sharedresources.R.string.AddLocalized)
        } else {
            menuAdd?.title = context?.resources?.getString(com.dortevik.sharedresources.R.string.DoneLocalized)
        }

        menuAdd?.isVisible = true
        // The item starts disabled each time the menu is built. enableMenu and disableMenu only
        // change it once menuAdd is set here, because before that menuAdd is null.
        disableMenu()
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menu_add) {
            cslLogs.logUITap(
                "Add personal contact menu add pressed",
                "Add personal contact screen"
            )
            FirebaseLogging.logUITap(
                "Add personal contact menu add pressed",
                "Add personal contact screen"
            )
            // This branch matches init(). Every action except UNBLOCK goes through the add path.
            if (contactNumberAction != ContactBlockUnblockAction.UNBLOCK) {
                addContactToBlockList()
            } else {
                unblockContact()
            }
        }
        // Returning true for every item marks any selection as consumed, not only menu_add.
        return true
    }

    private fun unblockContact() {
        CommonUtils.showProgressDialog(requireContext())
        // The contact number used here is the one last reported by the numbers adapter callback.
        personalBlocklistViewModel.deleteBlockedContact(personalBlocklistViewModel.contactNumber)
    }

    private fun onPersonalContactClicked(position: Int) {
        if (addContactToBlocklistArgs.blockContact.isFromRecent.not()) {
            personalBlocklistViewModel.isCategorySelected = true
            // When the list is shown, both a checked number and a category are required before the
            // action is enabled.
            if (personalBlocklistViewModel.isNumberChecked) enableMenu() else disableMenu()
        } else {
            // A contact from recents has a fixed number, so one category tap is enough.
            enableMenu()
        }

        // selectedCategory is assigned here and restored from saved state. A block submitted
        // before any category tap would fail on the uninitialized lateinit.
        selectedCategory = addByManualList[position]
    }

    private fun enableMenu() {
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
            ),
            menuAdd
        )
    }

    private fun addContactToBlockList() {
        val blockContact = addContactToBlocklistArgs.blockContact
        CommonUtils.showProgressDialog(requireContext())
        // A contact from recents blocks its first listed number. Otherwise the number last picked
        // in the adapter is used.
        val number = if (blockContact.isFromRecent) {
            blockContact.numbers[0].number
        } else {
            personalBlocklistViewModel.contactNumber
        }

        // The isFromContactDetail flag is handed to the view model as its first argument. The view
        // model then decides, through isNumberBlocked, how far the success observer pops.
        val isContactFromBlockList = blockContact.isFromContactDetail
        val name = blockContact.name

        // The progress dialog shown above stays up until one of the LiveData observers hides it on
        // the result.
        personalBlocklistViewModel.addContactToBlocklist(
            isContactFromBlockList,
            BlockedContact(
                caller_name = name,
                category = selectedCategory,
                number = number,
                created_at = DateTimeUtils.getCurrentDate(requireContext())
            )
        )
    }
}

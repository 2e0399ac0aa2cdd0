/*
 * Shows one contact's details: it loads the contact from the navigation arguments through
 * ContactDetailsViewModel, then draws either a saved contact or an unknown number, along with its
 * numbers, call history for a period, favorite state and block/unblock menus. init creates the
 * view model, both popups and the LiveData observers, shows a progress dialog and only then calls
 * loadContactInfo, so every result lands in an observer that fills the views and hides the dialog.
 * Order matters: initMoreMenuPopup must run before initMenuOptions, which attaches listeners to
 * the views it caches, and popupView must exist before setFavImage or showMenuPopup run. Editing
 * and adding a contact leave the app through activity-result launchers. Blocking first goes
 * through the view model and then navigates to the personal-contact screen.
 */
package com.dortevik.mobile2.ui.home.contact_card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentContactDetailsBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.permissionUtils.FragmentPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.mobile2.utils.showBottomCustomToast
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.models.CallHistoryModel
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.PhoneNumberModel
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction

/**
 * Implements the nested-scroll listener so that onScrollChange can show or hide the toolbar menu
 * icon as the top options row scrolls away.
 */
class ContactDetailsFragment : Fragment(), NestedScrollView.OnScrollChangeListener {

    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    private lateinit var _binding: FragmentContactDetailsBinding

    private val contactsBinding get() = _binding
    /**
     * Supplies contactId, remoteNumber, remoteName and phoneNumbers; init asserts that
     * phoneNumbers is non-null.
     */
    private val args: ContactDetailsFragmentArgs by navArgs()
    private lateinit var contactDetailsViewModel: ContactDetailsViewModel
    private lateinit var popupWindow: PopupWindow
    private lateinit var moreMenuPopupWindow: PopupWindow
    private lateinit var fragmentPermissionHelper: FragmentPermissionHelper
    private lateinit var popupView: View
    private lateinit var popupMoreMenuView: View
    private lateinit var unblockTextView: TextView
    private lateinit var blockTextView: TextView
    /**
     * Remembers which action started the permission flow, so that permissionLauncher can repeat
     * the same action after the user comes back from system settings.
     */
    private var isAddContact = false
    /**
     * Kept so that setClickListeners can detach the previous offset listener before attaching a
     * new one, because the contact observer may fire more than once.
     */
    private var appBarAnimator: ContactDetailsAppBarAnimator? = null
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    private lateinit var numbersAdapter: NumbersAdapter

    /**
     * Registered as a property initializer so that registration happens before the fragment
     * starts. Only RESULT_OK from the contact editor triggers notifyContactChange, and that
     * reloads the contact.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                contactDetailsViewModel.notifyContactChange()
            }
        }

    /**
     * The settings screen's result code is ignored; permission is checked again on return, and the
     * chosen add action runs only if it is now granted.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
                if (isAddContact)
                    (activity as BaseActivity).addContact(args.remoteNumber)
                else
                    (activity as BaseActivity).addToExistingContact(args.remoteNumber)
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactDetailsBinding.inflate(inflater, container, false)
        // Everything is wired here, before the view is returned, so the observers exist before any
        // data arrives.
        init()
        return contactsBinding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Contact details screen")
        FirebaseLogging.logUIScreen("Contact details screen")
        fragmentPermissionHelper = FragmentPermissionHelper(this)
        contactDetailsViewModel = ViewModelProvider(
            this,
            ContactDetailsViewModelFactory()
        )[ContactDetailsViewModel::class.java]
        // Must follow the view model setup, because the adapter's tap callback calls makeCall,
        // which uses the view model.
        initNumbersAdapter()
        // Runs before initMenuOptions, which attaches listeners to unblockTextView and
        // blockTextView; those fields are assigned here.
        initMoreMenuPopup()
        initMenuOptions()
        setObservers()
        // The top options row and the toolbar menu icon stay hidden until a contact loads; the
        // success branch shows the options row again.
        contactsBinding.contactDetailsTopOptionsContainer.isGone = true
        contactsBinding.contactDetailsMenuImageView.isGone = true
        CommonUtils.showProgressDialog(requireContext())
        // The `!!` throws if the phoneNumbers argument is null. The progress dialog shown above is
        // hidden by whichever observer fires next.
        contactDetailsViewModel.loadContactInfo(
            args.contactId,
            args.remoteNumber,
            args.phoneNumbers!!
        )
    }

    private fun setObservers() {
        // A contact with an empty id is not a saved device contact, so the screen falls back to
        // remoteName and remoteNumber from the arguments. Listeners are attached only after this
        // first result, so they capture the right isUnknownContact value.
        contactDetailsViewModel.contactDetailsLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    val contact = it.data as ContactModel
                    val isUnknownContact = contact.id.isEmpty()

                    // Resets the placeholder image first; for a saved contact, showContactDetails
                    // may then replace it with the avatar.
                    contactsBinding.profileImageView.setImageResource(R.drawable.ic_contact)
                    contactsBinding.contactDetailsTopOptionsContainer.isGone = false
                    if (isUnknownContact) {
                        showUnknownContactDetails(
                            args.remoteName,
                            args.remoteNumber,
                            contact
                        )
                    } else {
                        showContactDetails(contact)
                    }
                    // Called on every success, so the buttons' click listeners are simply replaced
                    // each time.
                    setClickListeners(isUnknownContact)
                }
                is Result.Error -> {
                    handleErrorMessage(it.errorCode)
                }
            }
            // Runs after both branches, so the progress dialog closes whether loading succeeded or
            // failed.
            CommonUtils.hideProgressDialog()
        }

        // Favorite toggles reach this observer, which refreshes both the popup item icon and the
        // header button.
        contactDetailsViewModel.isFavoriteContactLiveData.observe(viewLifecycleOwner) {
            setFavImage(it)
        }

        contactDetailsViewModel.isProfileDataLoadedEvent.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    CommonUtils.hideProgressDialog()
                }

                is Result.Error -> {
                    handleErrorMessage(it.errorCode)
                }
            }
        }

        // An error shows the empty-history placeholder too, so the list never keeps stale rows,
        // and then shows a toast.
        contactDetailsViewModel.callHistoryLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            when (it) {
                is Result.Success -> {
                    // The unchecked cast assumes the view model emits an ArrayList of
                    // CallHistoryModel.
                    val callHistoryData = it.data as ArrayList<CallHistoryModel>
                    if (callHistoryData.isEmpty()) {
                        showNoCallHistoryFound()
                    } else {
                        showCallHistory(callHistoryData)
                    }
                }

                is Result.Error -> {
                    showNoCallHistoryFound()
                    handleErrorMessage(it.errorCode)
                }
            }
            // The period label is refreshed on every emission. The period number is passed as a
            // string into the localized format, for example 30 becomes "30".
            contactsBinding.periodLabel.text = requireContext().resources.getString(
                com.dortevik.sharedresources.R.string.LastDaysLocalized,
                contactDetailsViewModel.period.toString()
            )
        }

        // Success needs no UI change here; an error shows a toast only when its code maps to
        // non-empty localized text.
        contactDetailsViewModel.blockListLiveData.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            when (it) {
                is Result.Success -> {}

                is Result.Error -> {
                    if (ErrorHandler.getLocalizedKeyFromErrorCode(it.errorCode, requireContext())
                            .isNotEmpty()
                    ) {
                        showErrorToast(
                            requireContext(),
                            ErrorHandler.getLocalizedKeyFromErrorCode(
                                it.errorCode,
                                requireContext()
                            )
                        )
                    }
                }
            }
        }

        // Once the contact has been deleted, the screen leaves instead of showing a missing
        // contact.
        contactDetailsViewModel.contactDeleted.observe(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        contactDetailsViewModel.unblockActionLiveData.observe(viewLifecycleOwner) {
            showBottomCustomToast(
                requireContext(),
                getString(com.dortevik.sharedresources.R.string.NumberUnblockedLocalized),
                R.drawable.ic_recent_unblock_white
            )
        }

        // Fires after enableBlockListIfDisabled finishes, and only then continues the block flow
        // started in onBlockUnblockContact.
        contactDetailsViewModel.onBlockListEnabled.observe(viewLifecycleOwner) {
            CommonUtils.hideProgressDialog()
            navigateToPersonalContactFragment(ContactBlockUnblockAction.BLOCK)
        }
    }

    /**
     * Error codes with no localized text fail silently; any other code shows its text in an error
     * toast.
     */
    private fun handleErrorMessage(errorCode: Int) {
        if (ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
                .isNotEmpty()
        ) {
            showErrorToast(
                requireContext(),
                ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
            )
        }
    }

    private fun initNumbersAdapter() {
        // A tap on a number row dials it through makeCall.
        numbersAdapter = NumbersAdapter { number ->
            makeCall(number)
        }
        contactsBinding.recyclerViewNumbers.adapter = numbersAdapter
    }

    /**
     * Hides the call list and shows the placeholder with the period filled in. The button's
     * listener is set again on each call, which replaces the previous one.
     */
    private fun showNoCallHistoryFound() {
        contactsBinding.callsRecyclerview.isGone = true
        contactsBinding.noCallHistoryLayout.isGone = false
        contactsBinding.noCallHistoryTextView.text = requireContext().resources.getString(
            com.dortevik.sharedresources.R.string.NoCallHistoryFoundLocalized,
            contactDetailsViewModel.period.toString()
        )
        contactsBinding.noCallHistoryRecentButton.setOnClickListener {
            cslLogs.logUITap(
                "No call history recent button pressed",
                "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "No call history recent button pressed",
                "Contact details screen"
            )
            findNavController().navigate(R.id.action_contactDetailsFragment_to_recentFragment)
        }
    }

    private fun showCallHistory(data: ArrayList<CallHistoryModel>) {
        initCallsDataAdapter(data)
    }

    /**
     * A new CallsAdapter is built for every non-empty result instead of updating the existing one.
     */
    private fun initCallsDataAdapter(data: ArrayList<CallHistoryModel>) {
        contactsBinding.callsRecyclerview.isGone = false
        contactsBinding.noCallHistoryLayout.isGone = true
        val adapter =
            CallsAdapter(
                requireContext(),
                data as List<CallHistoryModel>
            )
        contactsBinding.callsRecyclerview.adapter = adapter
    }

    private fun initMenuOptions() {
        // Inflated with a null parent, so the layout's root parameters are not applied. The popup
        // gets an explicit width of 600, which PopupWindow reads as pixels, and a height that
        // wraps its content.
        popupView = layoutInflater.inflate(R.layout.layout_contact_details_menu_options, null)
        popupWindow = PopupWindow(
            popupView,
            600,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Together with the background drawable, these settings let a tap outside the popup or a
        // back press dismiss it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.rectangle_rounded_corners,
                requireContext().theme
            )
        )
        // Both the main and the more-menu listeners are set here, once; the more-menu views must
        // already exist from initMoreMenuPopup.
        setMenuOptionsClickListener()
        setMoreMenuOptionsClickListners()
    }

    /**
     * Each item logs the tap to both loggers, performs its action and then dismisses the popup.
     */
    private fun setMenuOptionsClickListener() {
        popupView.findViewById<TextView>(R.id.editTextView).setOnClickListener {
            cslLogs.logUITap(
                "Contact details edit button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details edit button pressed", "Contact details screen"
            )
            editContact()
            popupWindow.dismiss()
        }

        popupView.findViewById<TextView>(R.id.createTextView).setOnClickListener {
            cslLogs.logUITap(
                "Contact details create button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details create button pressed", "Contact details screen"
            )
            // Set before the permission check, because a trip through settings resumes through
            // permissionLauncher, which reads this flag.
            isAddContact = true
            updateContactIfPermissionGranted()
            popupWindow.dismiss()
        }

        popupView.findViewById<TextView>(R.id.favoriteTextView).setOnClickListener {
            cslLogs.logUITap(
                "Contact details favorite button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details favorite button pressed",
                "Contact details screen"
            )
            contactDetailsViewModel.addRemoveFavContact()
            popupWindow.dismiss()
        }

        popupView.findViewById<TextView>(R.id.addToTextView).setOnClickListener {
            cslLogs.logUITap(
                "Contact details add to existing button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details add to existing button pressed",
                "Contact details screen"
            )
            isAddContact = false
            updateContactIfPermissionGranted()
            popupWindow.dismiss()
        }

        popupView.findViewById<TextView>(R.id.addToBlocklistTextView).setOnClickListener {
            cslLogs.logUITap(
                "Contact details add to blocklist pressed",
                "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details add to blocklist pressed",
                "Contact details screen"
            )
            // In both popups, block always goes through the BLOCK path, which first makes sure the
            // block list is enabled.
            onBlockUnblockContact(ContactBlockUnblockAction.BLOCK)
            popupWindow.dismiss()
        }

        popupView.findViewById<TextView>(R.id.unblockTextView).setOnClickListener {
            cslLogs.logUITap(
                "Contact details unblock pressed",
                "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details unblock pressed",
                "Contact details screen"
            )
            unblockContactNumber()
            popupWindow.dismiss()
        }
    }

    private fun setMoreMenuOptionsClickListners() {
        // Uses the views cached in initMoreMenuPopup, so these listeners belong to the more-menu
        // popup and not to popupView.
        unblockTextView.setOnClickListener {
            cslLogs.logUITap(
                "Contact details unblock pressed",
                "Contact details screen"
            )
            unblockContactNumber()
            FirebaseLogging.logUITap(
                "Contact details unblock pressed",
                "Contact details screen"
            )
            moreMenuPopupWindow.dismiss()
        }

        blockTextView.setOnClickListener {
            cslLogs.logUITap(
                "Contact details block pressed",
                "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details block pressed",
                "Contact details screen"
            )
            onBlockUnblockContact(ContactBlockUnblockAction.BLOCK)
            moreMenuPopupWindow.dismiss()
        }
    }

    /**
     * UNBLOCK navigates at once. BLOCK shows a progress dialog and asks the view model to enable
     * the block list; navigation waits for the onBlockListEnabled observer.
     */
    private fun onBlockUnblockContact(blockUnblockAction: ContactBlockUnblockAction) {
        if (blockUnblockAction == ContactBlockUnblockAction.UNBLOCK) {
            navigateToPersonalContactFragment(blockUnblockAction)
        } else {
            // context may be null if the fragment is detached; in that case no dialog is shown,
            // but the request still goes out.
            context?.let { CommonUtils.showProgressDialog(it) }
            contactDetailsViewModel.enableBlockListIfDisabled()
        }
    }

    /**
     * Builds the blocklist UI model from the loaded contact, replaces its name and passes it to
     * the add-personal-contact screen.
     */
    private fun navigateToPersonalContactFragment(blockUnblockAction: ContactBlockUnblockAction) {
        val blocklistContactUIModel =
            contactDetailsViewModel.makeBlocklistContactUIModelFromContact(blockUnblockAction)
        // Prefer a real remote name; fall back to the formatted number when the name looks like a number
        blocklistContactUIModel.name =
            if (args.remoteName.isEmpty() && args.remoteNumber.isEmpty()) {
                // Both arguments empty: the model's own name is kept.
                blocklistContactUIModel.name
            } else if (args.remoteName != PhoneNumberUtils.normalizeNumber(args.remoteNumber) &&
                args.remoteName.isNotEmpty() &&
                !FormatPhoneNumberUtils.isKindOfPhoneNumber(args.remoteName)
            ) {
                // Example: remoteName "Alex" with remoteNumber "555-0100" is neither the
                // normalized number nor number-like, so "Alex" is used. remoteName "5550100"
                // equals normalizeNumber("555-0100"), so the formatted number is used instead.
                args.remoteName
            } else {
                FormatPhoneNumberUtils.formatPhoneNumber(args.remoteNumber)
            }
        findNavController().navigate(
            ContactDetailsFragmentDirections.actionContactDetailsFragmentToAddPersonalContactFragment(
                blocklistContactUIModel
            )
        )
    }

    /**
     * When the view model says no number picker is needed, the first blocked number is unblocked
     * directly. If no number is blocked, nothing happens and no dialog is shown. Otherwise the
     * UNBLOCK navigation lets the user choose a number.
     */
    private fun unblockContactNumber() {
        if (!contactDetailsViewModel.showMultipleNumberScreenToUnBlock()) {
            val blockNumber = contactDetailsViewModel.contact.numbers.firstOrNull { it.isBlocked }
            blockNumber?.let {
                CommonUtils.showProgressDialog(requireContext())
                contactDetailsViewModel.unblockContacts(blockNumber.normalizedNumber)
            }
        } else {
            onBlockUnblockContact(ContactBlockUnblockAction.UNBLOCK)
        }
    }

    /**
     * An unknown number shows the create and add-to items; a saved contact shows edit and
     * favorite. The hidden pair uses isInvisible, so those rows keep their space in the popup.
     * showMenuPopup then sets the block and unblock rows.
     */
    private fun showMenuOptions(isUnknownContact: Boolean) {
        if (isUnknownContact) {
            popupView.findViewById<TextView>(R.id.createTextView).isVisible = true
            popupView.findViewById<TextView>(R.id.addToTextView).isVisible = true
            popupView.findViewById<TextView>(R.id.editTextView).isInvisible = true
            popupView.findViewById<TextView>(R.id.favoriteTextView).isInvisible = true
        } else {
            popupView.findViewById<TextView>(R.id.editTextView).isVisible = true
            popupView.findViewById<TextView>(R.id.favoriteTextView).isVisible = true
            popupView.findViewById<TextView>(R.id.createTextView).isInvisible = true
            popupView.findViewById<TextView>(R.id.addToTextView).isInvisible = true
        }

        showMenuPopup(popupView)
        // Anchored below the toolbar menu icon, which is visible only after the options row has
        // scrolled out of view.
        popupWindow.showAsDropDown(contactsBinding.contactDetailsMenuImageView)
    }

    private fun setClickListeners(isUnknownContact: Boolean) {
        // Removing the old animator first stops a reload from stacking several offset listeners on
        // the app bar.
        appBarAnimator?.let { contactsBinding.contactDetailsAppBar.removeOnOffsetChangedListener(it) }
        val animator = ContactDetailsAppBarAnimator(
            contactsBinding.profileImageView
        )
        appBarAnimator = animator
        contactsBinding.contactDetailsAppBar.addOnOffsetChangedListener(animator)
        contactsBinding.contactDetailsEditButton.setOnClickListener {
            cslLogs.logUITap(
                "Contact details edit button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details edit button pressed", "Contact details screen"
            )
            editContact()
        }
        contactsBinding.contactDetailsCreateButton.setOnClickListener {
            cslLogs.logUITap(
                "Contact details create button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details create button pressed", "Contact details screen"
            )
            isAddContact = true
            updateContactIfPermissionGranted()
        }
        contactsBinding.contactDetailsFavoriteButton.setOnClickListener {
            cslLogs.logUITap(
                "Contact details favorite button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details favorite button pressed",
                "Contact details screen"
            )
            contactDetailsViewModel.addRemoveFavContact()
        }
        contactsBinding.contactDetailsAddToButton.setOnClickListener {
            cslLogs.logUITap(
                "Contact details add to existing button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details add to existing button pressed",
                "Contact details screen"
            )
            isAddContact = false
            updateContactIfPermissionGranted()
        }
        contactsBinding.contactDetailsMoreButton.setOnClickListener {
            cslLogs.logUITap(
                "Contact details more button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details more button pressed", "Contact details screen"
            )
            showMenuPopup(popupMoreMenuView)
            moreMenuPopupWindow.showAsDropDown(contactsBinding.contactDetailsMoreButton)
        }
        contactsBinding.contactDetailsBackImageView.setOnClickListener {
            cslLogs.logUITap(
                "Contact details back button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details back button pressed",
                "Contact details screen"
            )
            findNavController().popBackStack()
        }
        contactsBinding.contactDetailsMenuImageView.setOnClickListener {
            cslLogs.logUITap(
                "Contact details menu button pressed", "Contact details screen"
            )
            FirebaseLogging.logUITap(
                "Contact details menu button pressed", "Contact details screen"
            )
            // isUnknownContact is captured from this call, so the popup's content follows the
            // latest loaded contact.
            showMenuOptions(isUnknownContact)
        }
        // The scroll listener is registered only here, so the menu icon starts toggling only after
        // the first successful load.
        contactsBinding.contactDetailsNestedScrollView.setOnScrollChangeListener(this)
    }

    private fun initMoreMenuPopup() {
        // The inflater comes from the context's system service; the view is inflated with a null
        // parent, as in initMenuOptions.
        val inflater: LayoutInflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupMoreMenuView = inflater.inflate(R.layout.layout_contact_details_more_menu, null)
        // These two views are cached for setMoreMenuOptionsClickListners; showMenuPopup looks them
        // up again by id on whichever popup view it gets.
        unblockTextView = popupMoreMenuView.findViewById(R.id.unblockTextView)
        blockTextView = popupMoreMenuView.findViewById(R.id.addToBlocklistTextView)

        moreMenuPopupWindow = PopupWindow(
            popupMoreMenuView,
            600,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        moreMenuPopupWindow.isOutsideTouchable = true
        moreMenuPopupWindow.isFocusable = true
        moreMenuPopupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.rectangle_rounded_corners,
                requireContext().theme
            )
        )
    }

    /**
     * Used for both popups. Both rows start hidden, each appears only if its case applies, and the
     * separator shows only when both rows do. Example: numbers [blocked, not blocked] show
     * unblock, block and the separator; numbers [blocked] show only unblock.
     */
    private fun showMenuPopup(view: View) {
        val blockTextView = view.findViewById<TextView>(R.id.addToBlocklistTextView)
        val unblockTextView = view.findViewById<TextView>(R.id.unblockTextView)
        val separator = view.findViewById<View>(R.id.separator)

        unblockTextView.isGone = true
        blockTextView.isGone = true

        val (hasBlocked, hasUnblocked) = getContactBlockedUnblockedStatus()

        if (hasBlocked) {
            unblockTextView.isGone = false
        }

        if (hasUnblocked) {
            blockTextView.isGone = false
            // Without premier level, the block row is still shown but disabled and styled grey, so
            // taps do nothing.
            if (contactDetailsViewModel.isPremierLevel()) {
                blockTextView.isEnabled = true
                blockTextView.setTextAppearance(R.style.TextStyleRegularRedColor)
                blockTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_block_large,
                    0, 0, 0
                )
            } else {
                blockTextView.isEnabled = false
                blockTextView.setTextAppearance(R.style.TextStyleRegularDisabledColor)
                blockTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_block_large_disabled,
                    0, 0, 0
                )
            }
        }

        if (hasBlocked && hasUnblocked) {
            separator.isGone = false
        } else {
            separator.isGone = true
        }
    }

    private fun getContactBlockedUnblockedStatus(): Pair<Boolean, Boolean> {
        // True if any number is blocked. An empty numbers list gives false.
        val hasBlocked = contactDetailsViewModel.contact.numbers.firstOrNull { it.isBlocked }?.isBlocked ?: false
        // True if any number is not blocked. With an empty list, firstOrNull returns null, `?:
        // true` gives true and the negation gives false, so both rows stay hidden.
        val hasUnblocked = !(contactDetailsViewModel.contact.numbers.firstOrNull { !it.isBlocked }?.isBlocked ?: true)

        return Pair(hasBlocked, hasUnblocked)
    }

    private fun showContactDetails(contact: ContactModel) {
        contactsBinding.contactDetailsCollapsingToolbar.title = contact.name
        // A null avatar falls back to the generic contact drawable.
        if (contact.avatar != null) {
            contactsBinding.profileImageView.setImageURI(contact.avatar)
        } else {
            contactsBinding.profileImageView.setImageResource(R.drawable.ic_contact)
        }
        // The saved-contact layout shows edit and favorite, and hides create and add-to;
        // setFavImage then sets both favorite icons from the loaded flag.
        updateList(contact.numbers)
        contactsBinding.contactDetailsEditButton.isVisible = true
        contactsBinding.contactDetailsCreateButton.isGone = true
        contactsBinding.contactDetailsAddToButton.isGone = true
        contactsBinding.contactDetailsFavoriteButton.isVisible = true
        setFavImage(contact.isFavorite)
    }

    private fun showUnknownContactDetails(
        remoteName: String,
        remoteNumber: String,
        data: ContactModel
    ) {
        // Same naming rule as navigateToPersonalContactFragment: use the remote name only when it
        // is non-empty, differs from the normalized number and does not look like a phone number;
        // otherwise show the formatted number.
        if (remoteName != PhoneNumberUtils.normalizeNumber(remoteNumber) &&
            remoteName.isNotEmpty() &&
            !FormatPhoneNumberUtils.isKindOfPhoneNumber(remoteName)
        ) {
            contactsBinding.contactDetailsCollapsingToolbar.title = remoteName
        } else {
            contactsBinding.contactDetailsCollapsingToolbar.title =
                FormatPhoneNumberUtils.formatPhoneNumber(remoteNumber)
        }
        contactsBinding.contactDetailsCreateButton.isVisible = true
        contactsBinding.contactDetailsEditButton.isGone = true
        contactsBinding.contactDetailsAddToButton.isVisible = true
        contactsBinding.contactDetailsFavoriteButton.isGone = true

        updateList(data.numbers)
    }

    private fun updateList(items: List<PhoneNumberModel>) {
        numbersAdapter.updateList(items)
    }

    private fun makeCall(number: String) {
        // Normalizing drops formatting characters; for example "(555) 010-0100" becomes "5550100".
        // The host activity must be a HomeActivity, or the cast throws.
        val normalizedNumber = PhoneNumberUtils.normalizeNumber(number)
        contactDetailsViewModel.makeCall(
            normalizedNumber,
            CallHelper(activity as HomeActivity, findNavController())
        )
    }

    private fun editContact() {
        // Opens the system contact editor for the contact's lookup URI. The extra asks the editor
        // to finish after saving, so the user returns here and resultLauncher can reload the
        // contact.
        val intent = Intent(Intent.ACTION_EDIT)
        intent.setDataAndType(
            contactDetailsViewModel.contact.lookupUri,
            ContactsContract.Contacts.CONTENT_ITEM_TYPE
        )
        intent.putExtra("finishActivityOnSaveCompleted", true)
        resultLauncher.launch(intent)
    }

    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // getLocalVisibleRect returns true while any part of the top options row is on screen, so
        // the menu icon stays hidden until the row has fully scrolled away.
        val scrollBounds = Rect()
        v.getHitRect(scrollBounds)

        val isVisibleView =
            contactsBinding.contactDetailsTopOptionsContainer.getLocalVisibleRect(scrollBounds)

        // Show the toolbar menu only once the top options row has scrolled out of view
        contactsBinding.contactDetailsMenuImageView.isGone = isVisibleView
    }

    /**
     * The popup item uses a left-side icon and the header button a top icon, so each state needs
     * two drawables.
     */
    private fun setFavImage(isFavorite: Boolean) {
        val textViewIcon: Int
        val buttonIcon: Int
        if (isFavorite) {
            textViewIcon = R.drawable.ic_favorite_filled_black
            buttonIcon = R.drawable.ic_favorite_filled
        } else {
            textViewIcon = R.drawable.ic_favorite_unfilled_black
            buttonIcon = R.drawable.ic_favorite_unfilled
        }

        popupView.findViewById<TextView>(R.id.favoriteTextView)
            .setCompoundDrawablesWithIntrinsicBounds(
                textViewIcon,
                0, 0, 0
            )
        contactsBinding.contactDetailsFavoriteButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            buttonIcon,
            0, 0
        )
    }

    /**
     * With contacts permission, the add action runs at once. Without it, an alert offers the app
     * settings screen, and its other button does nothing.
     */
    private fun updateContactIfPermissionGranted() {
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            if (isAddContact)
                (activity as BaseActivity).addContact(args.remoteNumber)
            else
                (activity as BaseActivity).addToExistingContact(args.remoteNumber)
        } else {
            // The alert offers a way to settings rather than a runtime permission prompt.
            CommonUtils.showAlert(
                requireContext(),
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.ApplicationNeedsPermissionsLocalized),
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.PermissionsContactsExplainLocalized),
                requireContext().resources.getString(com.dortevik.sharedresources.R.string.AppSettingsLocalized),
                null,
                { openSettingsForResult() },
                {}
            )
        }
    }

    /**
     * Opens this app's details page in system settings; on return, permissionLauncher checks the
     * permission again and resumes the add action chosen by isAddContact.
     */
    private fun openSettingsForResult() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:" + requireContext().packageName)
        intent.data = uri
        permissionLauncher.launch(intent)
    }
}

/*
 * Shows the device's contacts in a selectable list and uploads the chosen ones. onCreateView
 * inflates the binding, then init checks the contacts permission: with it, the activity-scoped
 * view model fetches contacts; without it, the search and three-dot menu items are hidden and an
 * alert offers the app settings screen. setUpObservers must run after init, because its observers
 * use the adapter that init creates. contactsLiveData fills the adapter, the upload button sends
 * the adapter's selected items, and uploadedEvent closes the progress dialog and clears the
 * selection or shows an error. The menu adds a search field that filters the adapter and a popup
 * that toggles select all.
 */
package com.dortevik.mobile2.ui.home.more.upload_contacts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentUploadContactsBinding
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.permissionUtils.FragmentPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.sharedresources.R as SharedR

class UploadContactsFragment : Fragment(), MenuProvider, SearchView.OnQueryTextListener {

    /**
     * Assigned in onCreateView each time a view is created, so reading it before then throws.
     */
    private lateinit var _binding: FragmentUploadContactsBinding
    private val binding get() = _binding
    /**
     * Scoped to the host activity, so the fetched contacts and the upload event outlive this
     * fragment's view.
     */
    private val uploadContactsViewModel: UploadContactsViewModel by activityViewModels()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    private lateinit var uploadContactsAdapter: UploadContactsAdapter
    /**
     * Created once in init and reused as the search item's action view every time onCreateMenu
     * runs.
     */
    private var searchView: SearchView? = null
    private lateinit var fragmentPermissionHelper: FragmentPermissionHelper
    /**
     * Decides both the popup's title and whether tapping it selects or deselects all. It is reset
     * by the adapter's selection callback, after a successful upload and on deselect all.
     */
    private var isAllSelected = false
    /**
     * Read only in onCreateMenu; it is false while the contacts permission is missing, so an empty
     * screen shows no search or select-all actions.
     */
    private var isShowSearchAndSelectAllMenu = true

    /**
     * The result code from the settings screen is ignored; only the permission is checked again.
     * If it is still denied, nothing changes and the menu items stay hidden.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
                uploadContactsViewModel.fetchContacts()
                isShowSearchAndSelectAllMenu = true
                // Rebuilds the menu so onCreateMenu runs again and shows the items it hid.
                requireActivity().invalidateOptionsMenu()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentUploadContactsBinding.inflate(inflater, container, false)
        // Must come before setUpObservers, which touches the lateinit uploadContactsAdapter set in
        // init.
        init()
        setUpObservers()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen(UPLOAD_CONTACTS_SCREEN)
        FirebaseLogging.logUIScreen(UPLOAD_CONTACTS_SCREEN)
        searchView = SearchView(requireActivity())
        // Tied to the view's lifecycle with RESUMED, so these menu items appear only while the
        // view is resumed.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        fragmentPermissionHelper = FragmentPermissionHelper(this)
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            uploadContactsViewModel.fetchContacts()
        } else {
            isShowSearchAndSelectAllMenu = false
            requireActivity().invalidateOptionsMenu()
            // Cancel does nothing and leaves the list empty; OK sends the user to the app settings
            // through permissionLauncher.
            CommonUtils.showAlert(
                requireContext(),
                requireContext().resources.getString(SharedR.string.ApplicationNeedsPermissionsLocalized),
                requireContext().resources.getString(SharedR.string.PermissionsContactsExplainLocalized),
                requireContext().resources.getString(SharedR.string.AppSettingsLocalized),
                onCancelClick = {},
                onOkClick = {
                    openSettings()
                })
        }
        // Starts disabled because nothing is selected yet.
        binding.uploadContactsButton.isEnabled = false
        // Runs when the adapter reports a selection change. For example, after Select all,
        // unchecking one contact leaves the count above zero, so the button stays enabled, but
        // isAllSelected turns false and the next popup offers Select all again.
        uploadContactsAdapter = UploadContactsAdapter(requireContext()) {
            binding.uploadContactsButton.isEnabled = uploadContactsAdapter.getSelectedItemCount() > 0
            isAllSelected = false
        }
        binding.uploadContactsRecyclerview.adapter = uploadContactsAdapter
        // The progress dialog opened here is closed only by the uploadedEvent observer. The button
        // is disabled to stop a second upload and is turned back on only by the adapter callback
        // or Select all.
        binding.uploadContactsButton.setOnClickListener {
            if (CommonUtils.isNetworkAvailable(requireContext())) {
                CommonUtils.showProgressDialog(requireContext())
                uploadContactsViewModel.uploadContacts(uploadContactsAdapter.getSelectedItems())
                binding.uploadContactsButton.isEnabled = false
            } else {
                showErrorToast(
                    requireContext(),
                    requireContext().resources.getString(SharedR.string.NoInternetConnectionLocalized)
                )
            }
        }
    }

    private fun setUpObservers() {
        // Each emission replaces the adapter's whole list.
        uploadContactsViewModel.contactsLiveData.observe(viewLifecycleOwner) {
            uploadContactsAdapter.uploadContactsList = it
        }
        // On success, the selection and the select-all flag are cleared. On error, the dialog is
        // hidden, and a toast appears only if ErrorHandler maps the code to a non-empty message.
        uploadContactsViewModel.uploadedEvent.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> {
                    Snackbar.make(
                        binding.root, requireContext().resources.getString(
                            SharedR.string.UploadedSuccessfullyLocalized
                        ), Snackbar.LENGTH_LONG
                    ).show()
                    CommonUtils.hideProgressDialog()
                    uploadContactsAdapter.deselectAll()
                    isAllSelected = false
                }
                is Result.Error -> {
                    CommonUtils.hideProgressDialog()
                    val errorCode = result.errorCode
                    val message =
                        ErrorHandler.getLocalizedKeyFromErrorCode(errorCode, requireContext())
                    if (message.isNotEmpty()) {
                        showErrorToast(requireContext(), message)
                    }
                }
            }
        }
    }

    /**
     * Runs again on every invalidateOptionsMenu, so visibility always reflects the current flag
     * and the same searchView is attached again.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu.findItem(R.id.menu_contact_search).isVisible = isShowSearchAndSelectAllMenu
        menu.findItem(R.id.menu_three_dots).isVisible = isShowSearchAndSelectAllMenu
        menu.findItem(R.id.menu_contact_search).apply {
            actionView = searchView
        }
        searchView?.apply {
            maxWidth = Int.MAX_VALUE
            // Reaches the SearchView's inner text field by the Material id so that its hint and
            // text colors can be set.
            this.findViewById<SearchView.SearchAutoComplete>(com.google.android.material.R.id.search_src_text).apply {
                setHintTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_placeholder
                    )
                )
                setTextColor(resources.getColor(R.color.text_primary, requireContext().theme))
            }
        }
        searchView?.setOnQueryTextListener(this)
    }

    /**
     * Returns true for the two items it handles; any other item returns false so that other menu
     * handlers can act on it.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_three_dots -> {
                cslLogs.logUITap(
                    UPLOAD_CONTACTS_MENU_THREE_DOTS_PRESSED,
                    UPLOAD_CONTACTS_SCREEN
                )
                FirebaseLogging.logUITap(
                    UPLOAD_CONTACTS_MENU_THREE_DOTS_PRESSED,
                    UPLOAD_CONTACTS_SCREEN
                )
                showSelectDeselectAllMenu()
            }
            R.id.menu_contact_search -> {
                cslLogs.logUITap(
                    UPLOAD_CONTACTS_MENU_CONTACT_SEARCH_PRESSED,
                    UPLOAD_CONTACTS_SCREEN
                )
                FirebaseLogging.logUITap(
                    UPLOAD_CONTACTS_MENU_CONTACT_SEARCH_PRESSED,
                    UPLOAD_CONTACTS_SCREEN
                )
                // Expands the search field so the user can type at once.
                searchView?.isIconified = false
            }
            else -> return false
        }
        return true
    }

    private fun showSelectDeselectAllMenu() {
        // The popup is anchored to the three-dot item's view found in the activity.
        val view = requireActivity().findViewById<View>(R.id.menu_three_dots)
        val wrapper = ContextThemeWrapper(requireActivity(), R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, view)
        popup.menuInflater.inflate(R.menu.menu_upload_contacts_select_deselect_all, popup.menu)
        // Only the first item's title changes; both titles route to action_select_all, and
        // isAllSelected decides the action. When false, the title reads Select all and a tap
        // selects everything and enables upload; when true, it reads Deselect all and a tap clears
        // everything and disables upload.
        if (!isAllSelected) {
            popup.menu.getItem(0).title = context?.resources?.getString(SharedR.string.SelectAllLocalized)
        } else {
            popup.menu.getItem(0).title = context?.resources?.getString(SharedR.string.DeselectAllLocalized)
        }
        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_select_all -> {
                    cslLogs.logUITap(
                        UPLOAD_CONTACTS_MENU_SELECT_ALL_PRESSED,
                        UPLOAD_CONTACTS_SCREEN
                    )
                    FirebaseLogging.logUITap(
                        UPLOAD_CONTACTS_MENU_SELECT_ALL_PRESSED,
                        UPLOAD_CONTACTS_SCREEN
                    )
                    if (!isAllSelected) {
                        uploadContactsAdapter.selectAll()
                        binding.uploadContactsButton.isEnabled = true
                        isAllSelected = true
                    } else {
                        cslLogs.logUITap(
                            UPLOAD_CONTACTS_MENU_DESELECT_ALL_PRESSED,
                            UPLOAD_CONTACTS_SCREEN
                        )
                        FirebaseLogging.logUITap(
                            UPLOAD_CONTACTS_MENU_DESELECT_ALL_PRESSED,
                            UPLOAD_CONTACTS_SCREEN
                        )
                        uploadContactsAdapter.deselectAll()
                        binding.uploadContactsButton.isEnabled = false
                        isAllSelected = false
                    }
                    true
                }
                else -> false
            }
        }
        // Makes the popup show item icons, which it would otherwise leave out.
        popup.setForceShowIcon(true)
        popup.show()
    }

    /**
     * Returning false keeps the SearchView's default handling; filtering already happens as the
     * text changes.
     */
    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String): Boolean {
        // The text is trimmed, so "  Ann " filters the same as "Ann". The callback shows either
        // the list or the no-results image, never both.
        uploadContactsAdapter.search(newText.trim()) { hasResults ->
            if (hasResults) {
                binding.uploadContactsNoResultsImageView.visibility = View.GONE
                binding.uploadContactsRecyclerview.visibility = View.VISIBLE
            } else {
                binding.uploadContactsRecyclerview.visibility = View.GONE
                binding.uploadContactsNoResultsImageView.visibility = View.VISIBLE
            }
        }
        // Returning false leaves the SearchView's default handling in place.
        return false
    }

    private fun openSettings() {
        // Opens this app's details page in system settings, named by a package: URI, so the user
        // can grant contacts access there.
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        intent.data = Uri.parse("package:" + requireContext().packageName)
        permissionLauncher.launch(intent)
    }

    companion object {
        private const val UPLOAD_CONTACTS_SCREEN = "Upload contacts screen"
        private const val UPLOAD_CONTACTS_MENU_THREE_DOTS_PRESSED = "Upload contacts menu three dots pressed"
        private const val UPLOAD_CONTACTS_MENU_CONTACT_SEARCH_PRESSED = "Upload contacts menu contact search pressed"
        private const val UPLOAD_CONTACTS_MENU_SELECT_ALL_PRESSED = "Upload contacts menu select all pressed"
        private const val UPLOAD_CONTACTS_MENU_DESELECT_ALL_PRESSED = "Upload contacts menu deselect all pressed"
    }
}

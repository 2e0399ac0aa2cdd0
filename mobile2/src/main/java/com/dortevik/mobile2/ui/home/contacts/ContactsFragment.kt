/*
 * Hosts the contacts screen: a two-tab pager of favourites and all contacts when contacts
 * permission is granted, or a settings prompt when it is not. Contacts are loaded through the
 * activity-scoped ContactsViewModel, which also keeps the last selected tab. Without permission,
 * the prompt's button opens the app's system settings page; on return the result callback
 * re-checks the permission, hides the prompt, shows the search item, reloads contacts and only
 * then builds the tabs. isShowAddAndSearchMenu carries the menu state between init, that callback
 * and onCreateMenu.
 */
package com.dortevik.mobile2.ui.home.contacts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentContactsBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.permissionUtils.FragmentPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.sharedresources.R

class ContactsFragment : Fragment(), MenuProvider {

    private lateinit var _binding: FragmentContactsBinding
    private val contactsBinding get() = _binding

    private lateinit var contactsViewPagerAdapter: ContactsViewPagerAdapter
    private lateinit var fragmentPermissionHelper: FragmentPermissionHelper

    /**
     * Scoped to the activity, so the loaded contacts and saved tab index outlive this fragment's
     * view.
     */
    internal val contactsViewModel: ContactsViewModel by activityViewModels()

    private var isShowAddAndSearchMenu = true

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set here, before onCreateView, because init and the result callback both use it.
        fragmentPermissionHelper = FragmentPermissionHelper(this)
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            contactsViewModel.loadContacts()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactsBinding.inflate(
            inflater, container, false
        )
        val root: View = contactsBinding.root

        // Tied to the view lifecycle at RESUMED, so the menu is present only while the screen is
        // resumed and is dropped with the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        init()

        return root
    }

    private fun init() {
        cslLogs.logUIScreen("Contacts tab screen")
        FirebaseLogging.logUIScreen("Contacts tab screen")
        contactsBinding.goToSettingsButton.setOnClickListener {
            cslLogs.logUITap(
                "Contacts tab go to settings button pressed",
                "Contacts tab screen"
            )
            FirebaseLogging.logUITap(
                "Contacts tab go to settings button pressed",
                "Contacts tab screen"
            )
            openSettingsForResult()
        }
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            connectTabsWithViewPager()
        } else {
            // Clearing the flag and invalidating the menu re-runs onCreateMenu, which then hides
            // the search item.
            isShowAddAndSearchMenu = false
            requireActivity().invalidateOptionsMenu()
            showSettings()
        }
    }

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, as the Activity Result API requires.
     */
    private var permissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts
            .StartActivityForResult()
    ) {
        // The result code is not used; the return from settings is judged only by whether
        // permission is now granted.
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            contactsBinding.settingsLayout.visibility = View.GONE
            isShowAddAndSearchMenu = true
            requireActivity().invalidateOptionsMenu()
            // Observer registration and tab setup wait in the callback until the load has
            // finished.
            contactsViewModel.loadContacts {
                contactsViewModel.registerContactsChangesObserver()
                connectTabsWithViewPager()
            }
        }
    }

    internal fun connectTabsWithViewPager() {
        // A new pager adapter is made on every call, replacing any earlier one.
        contactsViewPagerAdapter = ContactsViewPagerAdapter(this)
        contactsBinding.contactsViewPager.adapter = contactsViewPagerAdapter
        // Labels are picked by position, so only pages 0 (favourites) and 1 (all) have text.
        val tabsTexts = listOf(
            requireContext().getString(R.string.FavoritesLocalized),
            requireContext().getString(R.string.AllLocalized)
        )
        TabLayoutMediator(
            contactsBinding.contactsTabLayout, contactsBinding.contactsViewPager
        ) { tab, position ->
            tab.text = tabsTexts[position]
        }.attach()

        // Restoring before the callback below is registered keeps this jump from being written
        // back as a new selection.
        loadTab(contactsViewModel.getContactLastSelectedTabIndex())

        contactsBinding.contactsViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Each page change is saved, so the next connectTabsWithViewPager reopens this
                // tab.
                contactsViewModel.setContactLastSelectedTabIndex(position)
            }
        })
    }

    private fun loadTab(position: Int) {
        contactsBinding.contactsViewPager.setCurrentItem(
            position
        )
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(com.dortevik.mobile2.R.menu.menu_main, menu)
        // Visibility follows the flag, so the search item appears only once permission is granted;
        // ?. skips the change if the menu has no such item.
        menu.findItem(com.dortevik.mobile2.R.id.menu_contact_search)?.isVisible = isShowAddAndSearchMenu
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == com.dortevik.mobile2.R.id.menu_contact_search) {
            cslLogs.logUITap(
                "Contacts tab menu search button pressed",
                "Contacts tab screen"
            )
            FirebaseLogging.logUITap(
                "Contacts tab menu search button pressed",
                "Contacts tab screen"
            )
            showSearchContacts()
            return true
        }
        // Returning false lets other menu providers handle items this one does not own.
        return false
    }

    private fun showSearchContacts() {
        findNavController().navigate(
            com.dortevik.mobile2.R.id.action_contactsFragment_to_searchContactsFragment
        )
    }

    private fun showSettings() {
        contactsBinding.settingsLayout.visibility = View.VISIBLE
    }

    private fun openSettingsForResult() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI opens the details page of this app rather than a list of all apps.
        val uri: Uri = Uri.parse("package:" + requireActivity().packageName)
        intent.data = uri
        permissionLauncher.launch(intent)
    }
}

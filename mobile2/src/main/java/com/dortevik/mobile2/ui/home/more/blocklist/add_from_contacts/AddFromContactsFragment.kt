/*
 * Lets the user pick a phone contact to add to the blocklist. When the view is created it logs the
 * screen and checks the contacts permission. If granted, it asks the shared view model to fetch
 * contacts. If not, it shows an alert that can open the app's system settings, and on return it
 * checks the permission again. Fetched contacts arrive through LiveData into the adapter. Tapping
 * one converts it through the view model and navigates to the add personal contact screen with it.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.add_from_contacts

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentAddFromContactsBinding
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.permissionUtils.FragmentPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.ContactModel

class AddFromContactsFragment : Fragment() {

    private lateinit var _binding: FragmentAddFromContactsBinding
    private val binding get() = _binding

    private lateinit var addFromContactsAdapter: AddFromContactsAdapter

    private lateinit var fragmentPermissionHelper: FragmentPermissionHelper
    /**
     * Scoped to the activity, so fetched contacts outlive this fragment and are delivered again
     * when a new view starts observing.
     */
    private val addFromContactsViewModel: AddFromContactsViewModel by activityViewModels()
    private val cslLogs : OomaCSLLogs = CoreKitHolder.coreKit.cslLogs



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddFromContactsBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Add from contacts screen")
        FirebaseLogging.logUIScreen("Add from contacts screen")
        fragmentPermissionHelper = FragmentPermissionHelper(this)
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            addFromContactsViewModel.fetchContacts()
        } else {
            CommonUtils.showAlert(requireContext(),
                title = requireContext().resources.getString(com.dortevik.sharedresources.R.string.ApplicationNeedsPermissionsLocalized),
                message = requireContext().resources.getString(com.dortevik.sharedresources.R.string.PermissionsContactsExplainLocalized),
                okText = requireContext().resources.getString(com.dortevik.sharedresources.R.string.AppSettingsLocalized),
                onOkClick = {
                    openSettings()
                },
                onCancelClick = {

                }
            )
        }
        // The adapter is assigned before setupObserver runs, because showContacts writes to this
        // lateinit field.
        addFromContactsAdapter = AddFromContactsAdapter(requireContext()) {
            val action = AddFromContactsFragmentDirections.actionAddFromContactsFragmentToAddPersonalContactFragment(
                addFromContactsViewModel.makeBlocklistContactUIModelFromContact(it)
            )
            findNavController().navigate(action)
        }
        binding.addFromContactsRecyclerView.adapter = addFromContactsAdapter
        setupObserver()
    }

    private fun setupObserver() {
        // Tied to the view's lifecycle, so updates stop when the view is destroyed while the
        // fragment itself remains.
        addFromContactsViewModel.contactsLiveData.observe(viewLifecycleOwner) {
            showContacts(it)
        }
    }

    private fun showContacts(contacts: ArrayList<ContactModel>) {
        // An empty result only shows the no-contacts layout and leaves the adapter's earlier list
        // as it was.
        if (contacts.isEmpty()) {
            binding.noContactsLayout.visibility = View.VISIBLE
        } else {
            binding.noContactsLayout.visibility = View.GONE
            addFromContactsAdapter.contactsList = contacts
        }
    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI makes the settings screen open on this app's own details page.
        val uri = Uri.parse("package:" + requireContext().packageName)
        intent.data = uri
        permissionLauncher.launch(intent)
    }

    // Re-checks the contacts permission after returning from the app settings screen
    private var permissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The result code is ignored: only the current permission state decides. If the permission
        // is still denied, nothing is fetched and no alert is shown again.
        if (fragmentPermissionHelper.hasPermissions(Permissions.Contacts.permissions)) {
            addFromContactsViewModel.fetchContacts()
        }
    }
}

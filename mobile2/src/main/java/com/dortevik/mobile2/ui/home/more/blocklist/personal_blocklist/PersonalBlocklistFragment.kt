/*
 * Shows the user's personal blocklist, lets them add numbers through one of three add screens, and
 * removes a number after they confirm. onCreateView inflates the binding and runs init, which
 * registers the toolbar menu, wires swipe-to-refresh, shows a progress dialog and builds the
 * adapter. onViewCreated then attaches the LiveData observers and requests the list. Both
 * observers hide the progress dialog, so each step that shows it relies on the view model posting
 * a result. The toolbar plus item opens a popup whose entries navigate to the add screens.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentPersonalBlocklistBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.showBottomCustomToast
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.sharedresources.R as SharedUiRes

/**
 * The fragment is its own swipe-refresh listener, so a pull gesture lands in onRefresh.
 */
class PersonalBlocklistFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private val personalBlocklistViewModel: PersonalBlocklistViewModel by viewModels()

    /**
     * Assigned in onCreateView; reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentPersonalBlocklistBinding
    private val binding: FragmentPersonalBlocklistBinding
        get() = _binding

    /**
     * Stays null until the menu provider's onCreateMenu runs, which is why enableMenu checks it.
     */
    private var menuPlus: MenuItem? = null

    private lateinit var personalBlocklistAdapter: PersonalBlocklistAdapter
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPersonalBlocklistBinding.inflate(inflater, container, false)
        // init runs before the root is returned because it needs the inflated views for the swipe
        // layout and the recycler.
        init()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the first load is requested, so the result reaches an
        // active observer.
        setUpObserver()
        personalBlocklistViewModel.getPersonalBlocklist()
    }

    private fun init() {
        cslLogs.logUIScreen("Personal blocklist screen")
        FirebaseLogging.logUIScreen("Personal blocklist screen")
        val menuHost: MenuHost = requireActivity() as MenuHost
        // Passing viewLifecycleOwner and RESUMED means the plus item shows only while the fragment
        // is resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding.personalBlocklistSwipeRefresh.setOnRefreshListener(this)
        binding.personalBlocklistSwipeRefresh.setColorSchemeResources(R.color.tint_primary)

        // The list observer hides this dialog when the first load's result arrives.
        CommonUtils.showProgressDialog(requireContext())
        //setup recycler
        personalBlocklistAdapter =
            PersonalBlocklistAdapter(requireContext()) { contact ->
                showDeleteBlocklistDialog(contact)
            }
        // The adapter's item callback hands back a number string, which opens the delete
        // confirmation dialog.
        binding.personalBlocklistRecyclerView.adapter = personalBlocklistAdapter
    }

    private fun setUpObserver() {
        personalBlocklistViewModel.personalBlocklistLiveData
            .observe(viewLifecycleOwner, Observer {
                // Every emission stops the refresh spinner and hides the progress dialog, whatever
                // its outcome. States other than Success and Error are ignored by the else branch.
                binding.personalBlocklistSwipeRefresh.isRefreshing = false
                CommonUtils.hideProgressDialog()
                when (it) {
                    is Result.Success -> {
                        @Suppress("UNCHECKED_CAST")
                        showPersonalBlocklistData(it.data as List<BlockedContact>)
                    }
                    is Result.Error -> {
                        val errorKey =
                            ErrorHandler.getLocalizedKeyFromErrorCode(it.errorCode, requireContext())
                        // An empty localized key means no toast is shown for that error code.
                        if (errorKey.isNotEmpty()) {
                            showErrorToast(requireContext(), errorKey)
                        }
                    }
                    else -> {
                    }
                }
            })

        // The emitted value is not read. Any emission hides the dialog shown on delete confirm and
        // shows the unblocked toast.
        personalBlocklistViewModel.unblockActionLiveData
            .observe(viewLifecycleOwner, Observer {
                CommonUtils.hideProgressDialog()
                showBottomCustomToast(
                    requireContext(),
                    getString(SharedUiRes.string.NumberUnblockedLocalized),
                    R.drawable.ic_recent_unblock_white
                )
            })
    }

    private fun showPersonalBlocklistData(personalBlocklist: List<BlockedContact>) {
        // An empty list shows the placeholder image. The adapter still receives the list, so an
        // empty result also clears the rows.
        if (personalBlocklist.isEmpty()) {
            binding.noPersonalBlocklistImageView.visibility = View.VISIBLE
        } else {
            binding.noPersonalBlocklistImageView.visibility = View.GONE
        }

        personalBlocklistAdapter.updateList(personalBlocklist)
    }

    private fun showAddToBlocklistOptionsPopUpMenu() {
        // Anchors the popup to the toolbar plus item's view. This works here because the popup is
        // opened only from that item's tap, after the menu has been inflated.
        val menuItemView: View = requireActivity().findViewById(R.id.menu_plus)
        // The wrapper gives the popup the BasePopupMenu style instead of the activity's default
        // theme.
        val wrapper = ContextThemeWrapper(requireActivity(), R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, menuItemView)
        popup.menuInflater.inflate(R.menu.menu_personal_blocklist, popup.menu)
        popup.setOnMenuItemClickListener { menuItem ->

            when (menuItem.itemId) {
                R.id.action_add_by_manual -> {
                    cslLogs.logUITap("Add by manual menu pressed", "Personal blocklist screen")
                    FirebaseLogging.logUITap("Add by manual menu pressed", "Personal blocklist screen")
                    showNextScreen(popup, R.id.action_personalBlocklistFragment_to_addByManualFragment)

                }
                R.id.action_add_from_contacts -> {
                    cslLogs.logUITap("Add from contacts menu pressed", "Personal blocklist screen")
                    FirebaseLogging.logUITap("Add from contacts menu pressed", "Personal blocklist screen")
                    showNextScreen(popup, R.id.action_personalBlocklistFragment_to_addFromContactsFragment)
                }
                R.id.action_add_from_recents -> {
                    cslLogs.logUITap("Add from recents menu pressed", "Personal blocklist screen")
                    FirebaseLogging.logUITap("Add from recents menu pressed", "Personal blocklist screen")
                    showNextScreen(popup, R.id.action_personalBlocklistFragment_to_addFromRecentsFragment)
                }
            }
            // Returns false for every item; for the three add entries, showNextScreen dismisses
            // the popup.
            return@setOnMenuItemClickListener false
        }
        // Force icons to show
        popup.setForceShowIcon(true)
        // Show the menu
        popup.show()
    }

    /**
     * Property initializers run when the fragment is constructed, so this provider exists before
     * init passes it to addMenuProvider, even though it is declared later.
     */
    private val menuProvider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menuInflater.inflate(R.menu.menu_main, menu)
            // Kept in a field so enableMenu can enable and recolor the item.
            this@PersonalBlocklistFragment.menuPlus = menu.findItem(R.id.menu_plus)
            this@PersonalBlocklistFragment.menuPlus?.title = requireContext().resources.getString(SharedUiRes.string.AddToBlocklistLocalized)
            this@PersonalBlocklistFragment.menuPlus?.isVisible = true

            enableMenu()
        }

        override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
            return when (menuItem.itemId) {
                R.id.menu_plus -> {
                    cslLogs.logUITap("Personal blocklist menu plus pressed", "Personal blocklist screen")
                    FirebaseLogging.logUITap("Personal blocklist menu plus pressed", "Personal blocklist screen")
                    this@PersonalBlocklistFragment.showAddToBlocklistOptionsPopUpMenu()
                    // Returning true consumes the tap; other item ids fall through to false for
                    // other handlers.
                    true
                }
                else -> false
            }
        }
    }

    private fun showNextScreen(popup: PopupMenu, id: Int) {
        // Navigation happens first and the popup is dismissed afterwards.
        findNavController().navigate(id)
        popup.dismiss()
    }

    override fun onRefresh() {
        // Reloads the list; the list observer turns the spinner off when the result arrives.
        personalBlocklistViewModel.getPersonalBlocklist()
    }

    private fun showDeleteBlocklistDialog(contactNumber: String) {
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogThemeWithMessageTextPrimaryColor)
            .setTitle(resources.getString(SharedUiRes.string.DeleteNumberFromBlocklistLocalized))
            .setMessage(resources.getString(SharedUiRes.string.DeleteNumberFromBlocklistMessageLocalized))

            .setPositiveButton(resources.getString(SharedUiRes.string.ConfirmDeleteFromBlocklistLocalized)) { dialog, _ ->
                cslLogs.logUITap("delete dialog delete button pressed", "Personal blocklist screen")
                FirebaseLogging.logUITap("delete dialog delete button pressed", "Personal blocklist screen")
                // This dialog is hidden by the unblockActionLiveData observer once the view model
                // reports the unblock.
                CommonUtils.showProgressDialog(requireContext())
                // normalizeNumber keeps digits and a leading plus and drops separators. For
                // example, "+1 (555) 010-0199" becomes "+15550100199" before deletion.
                personalBlocklistViewModel.deleteBlockedContact(PhoneNumberUtils.normalizeNumber(contactNumber))
                dialog.dismiss()
            }

            .setNegativeButton(resources.getString(SharedUiRes.string.CancelDeleteNumberFromBlockListLocalized)) { dialog, _ ->
                cslLogs.logUITap("delete dialog cancel button pressed", "Personal blocklist screen")
                // Cancel only logs the tap and closes the dialog; nothing is sent to the view
                // model.
                FirebaseLogging.logUITap("delete dialog cancel button pressed", "Personal blocklist screen")
                dialog.dismiss()
            }

            .show()
    }

    private fun enableMenu() {
        // The item is enabled only if onCreateMenu found it.
        if (this.menuPlus != null) {
            this.menuPlus?.isEnabled = true
        }

        (activity as BaseActivity).setActionBarMenuTextColor(resources.getColor(
            R.color.tint_primary,
            null
        ), this.menuPlus)
    }
}

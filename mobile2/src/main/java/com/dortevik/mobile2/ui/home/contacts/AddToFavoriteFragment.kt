/*
 * Lets the user choose a contact to mark as a favourite. On view creation it asks the
 * activity-scoped ContactsViewModel to fetch contacts and observes its LiveData to fill a
 * FavoriteContactSearchAdapter. A toolbar search field filters that adapter as the user types.
 * Tapping a contact adds it as a favourite through the view model and pops this screen off the
 * back stack, so at most one contact is added per visit.
 */
package com.dortevik.mobile2.ui.home.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentAddToFavContactsListBinding
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class AddToFavoriteFragment : Fragment(), MenuProvider, SearchView.OnQueryTextListener {

    private var _binding: FragmentAddToFavContactsListBinding? = null
    /**
     * Throws if it is read before onCreateView sets _binding.
     */
    private val binding get() = _binding!!
    private lateinit var searchContactAdapter: FavoriteContactSearchAdapter
    private var searchView: SearchView? = null
    private val contactsViewModel: ContactsViewModel by activityViewModels()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,

        ): View {
        _binding = FragmentAddToFavContactsListBinding.inflate(inflater, container, false)
        val root: View = binding.root
        // Created before the menu provider is registered, because onCreateMenu installs this
        // instance as the search item's action view.
        searchView = SearchView(requireActivity())
        // Tied to the view lifecycle, the menu is added when the view reaches RESUMED and removed
        // when it falls below that state.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        init()
        return root
    }

    private fun init() {
        contactsViewModel.fetchContacts()
        cslLogs.logUIScreen("Add To Favourite screen")
        FirebaseLogging.logUIScreen("Add To Favourite screen")
        // Selecting a contact both stores it as a favourite and closes the screen.
        searchContactAdapter =
            FavoriteContactSearchAdapter(activity as HomeActivity) { contact ->
                contactsViewModel.addFavContact(contact)
                findNavController().popBackStack()
            }
        binding.contactsRecyclerView.adapter = searchContactAdapter
        setupObserver()
    }

    private fun setupObserver() {
        // An empty list only shows the no-contacts layout, so the adapter keeps whatever list it
        // held before.
        contactsViewModel.contactsLiveData.observe(viewLifecycleOwner) { list ->
            if (list.isEmpty()) {
                binding.noContactsLayout.visibility = View.VISIBLE
            } else {
                searchContactAdapter.contactsList = list
                binding.noContactsLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        val menuItem = menu.findItem(R.id.menu_contact_search)
        menuItem?.isVisible = true
        menu.findItem(R.id.menu_contact_search).actionView = searchView
        searchView?.maxWidth = Int.MAX_VALUE
        // search_src_text is the text field inside SearchView; it is cast so that its hint and
        // text colours can be set.
        val editext = searchView?.findViewById<View>(com.google.android.material.R.id.search_src_text) as SearchView.SearchAutoComplete
        editext.setHintTextColor(ContextCompat.getColor(requireContext(),R.color.text_placeholder))
        editext.setTextColor(resources.getColor(R.color.text_primary,requireContext().theme))
        searchView?.setOnQueryTextListener(this)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_contact_search -> {
                cslLogs.logUITap("Upload contacts menu contact search pressed","Upload contacts screen")
                FirebaseLogging.logUITap("Upload contacts menu contact search pressed","Upload contacts screen")
                // Setting isIconified to false expands the search view and opens its text field.
                searchView?.isIconified = false
                return true
            }
            else -> false
        }
    }

    /**
     * Returning false leaves submit handling to the SearchView's default behaviour.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // The adapter filters on the trimmed text and reports whether anything matched. The
        // callback then shows either the list or the no-results image.
        searchContactAdapter.search(newText.trim()) { hasResults ->
            if (hasResults) {
                binding.contactsNoResultsImageView.visibility = View.GONE
                binding.contactsRecyclerView.visibility = View.VISIBLE
            } else {
                binding.contactsNoResultsImageView.visibility = View.VISIBLE
                binding.contactsRecyclerView.visibility = View.GONE
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the focus held by the search field when the view is torn down.
        searchView?.clearFocus()
    }

}

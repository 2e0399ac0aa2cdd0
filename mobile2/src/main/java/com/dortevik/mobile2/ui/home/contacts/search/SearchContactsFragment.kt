/*
 * Runs the contact search screen by placing a SearchView in the activity menu, sending each text
 * change to the adapter's filter and switching between the results list and a no-results image.
 * Contacts flow from the ViewModel's LiveData into the adapter. The query is kept in the ViewModel
 * across view recreation: onDestroyView saves it, onViewCreated reads it back, and onCreateMenu
 * writes it into the SearchView. Tapping a result navigates to contact details with the contact's
 * id and normalized numbers.
 */
package com.dortevik.mobile2.ui.home.contacts.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentSearchContactsBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class SearchContactsFragment : Fragment(), MenuProvider, SearchView.OnQueryTextListener {

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    private lateinit var searchContactsViewModel: SearchContactsViewModel

    private lateinit var searchContactsAdapter: SearchContactsAdapter

    private var searchView: SearchView? = null

    private var closeButton: ImageView? = null

    /**
     * Restored from the ViewModel in onViewCreated and applied to the SearchView once the menu is
     * created.
     */
    private var searchQuery: String = ""

    private val searchContactsBinding get() = _binding
    private lateinit var _binding: FragmentSearchContactsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSearchContactsBinding.inflate(inflater, container, false)

        // This must run before onViewCreated, which reads the lateinit searchContactsViewModel.
        init()

        return searchContactsBinding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Search contacts screen")
        FirebaseLogging.logUIScreen("Search contacts screen")

        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // The view is created in code rather than inflated, and it is attached as the search
        // item's action view in onCreateMenu.
        searchView = SearchView(requireActivity())

        // The ViewModel is scoped to this fragment, so it and its saved query outlive a destroyed
        // view while the fragment instance remains.
        searchContactsViewModel = ViewModelProvider(this, SearchContactsViewModelFactory())[SearchContactsViewModel::class.java]

        searchContactsViewModel.fetchContacts()

        searchContactsAdapter = SearchContactsAdapter(requireContext()) { contact ->
            val action = SearchContactsFragmentDirections
                .actionSearchContactsFragmentToContactsDetailsFragment()
            action.setContactId(contact.id)
            action.setPhoneNumbers(contact.numbers.map { it.normalizedNumber }.toTypedArray())
            findNavController().navigate(action)
        }
        searchContactsBinding.searchContactsRecyclerview.adapter = searchContactsAdapter
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)

        menu.findItem(R.id.menu_contact_search).isVisible = true
        menu.findItem(R.id.menu_contact_search).actionView = searchView

        // The field opens expanded, and the close button stays hidden until onQueryTextChange sees
        // text.
        searchView?.isIconified = false
        closeButton = searchView?.findViewById(com.google.android.material.R.id.search_close_btn)
        closeButton?.visibility = View.GONE

        val txtSearch = searchView!!.findViewById<SearchView.SearchAutoComplete>(com.google.android.material.R.id.search_src_text)
        txtSearch.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.text_placeholder))
        txtSearch.setTextColor(resources.getColor(R.color.text_primary, requireContext().theme))

        searchView?.setOnQueryTextListener(this)
        // Passing false sets the text without submitting it; the explicit call below reapplies the
        // filter for a restored non-empty query.
        searchView?.setQuery(searchQuery, false)
        if (searchQuery.isNotEmpty()) {
            onQueryTextChange(searchQuery)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        if (newText.isEmpty()) {
            closeButton?.visibility = View.GONE
        } else {
            closeButton?.visibility = View.VISIBLE
        }
        // The empty check uses the untrimmed text, so "  " counts as non-empty, trims to "" and
        // lists every contact, while a truly empty field hides both the list and the no-results
        // image.
        if (newText.isNotEmpty()) {
            filter(newText.trim())
        } else {
            searchContactsBinding.noResultsImageView.visibility = View.GONE
            searchContactsBinding.searchContactsRecyclerview.visibility = View.GONE
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchQuery = searchContactsViewModel.searchQuery

        setUpObservers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saved here so the query survives the view being destroyed, for example when navigating
        // to details and back.
        searchContactsViewModel.searchQuery = searchView?.query.toString()
        searchView?.clearFocus()
    }

    private fun setUpObservers() {
        searchContactsViewModel.contactsLiveData.observe(viewLifecycleOwner) { contacts ->
            if (contacts != null) {
                // The setter replaces the adapter's data and resets its displayed list to all
                // contacts.
                searchContactsAdapter.contactsList = contacts
            }
        }
    }

    private fun filter(text: String) {
        // The callback gets true when matches exist, which shows the list and hides the no-results
        // image; false does the reverse.
        searchContactsAdapter.search(text.trim()) { hasResults ->
            if (hasResults) {
                searchContactsBinding.searchContactsRecyclerview.visibility = View.VISIBLE
                searchContactsBinding.noResultsImageView.visibility = View.GONE
            } else {
                searchContactsBinding.noResultsImageView.visibility = View.VISIBLE
                searchContactsBinding.searchContactsRecyclerview.visibility = View.GONE
            }
        }
    }
}

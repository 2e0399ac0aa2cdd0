/*
 * Shows the contact import screen: a list backed by ImportTrustedCircleAdapter, a Done button and
 * a toolbar search field. onCreateView inflates the binding, and init wires the adapter, registers
 * this fragment as the menu provider and loads the contacts. The SearchView created in init
 * becomes the search item's action view when the menu is built. Each text change is trimmed and
 * passed to the adapter's search, whose callback switches between the list and the no-result view.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.dortevik.mobile2.databinding.FragmentImportTrustedCircleBinding
import com.dortevik.mobile2.widget.ProgressButton
import com.dortevik.sharedresources.R

class ImportTrustedCircleFragment : Fragment(), MenuProvider, SearchView.OnQueryTextListener {

    private var searchView: SearchView? = null
    private var doneProgressButton: ProgressButton? = null
    /**
     * Assigned in onCreateView; binding reads it, so neither may be used before the view is
     * created.
     */
    private lateinit var _binding: FragmentImportTrustedCircleBinding
    private val binding get() = _binding
    private lateinit var trustedCircleAdapter: ImportTrustedCircleAdapter
    /**
     * Filled with fixed entries in init and handed to the adapter, which keeps its own copy.
     */
    val trustedContacts: MutableList<TrustedCircleContactModel> = mutableListOf()

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentImportTrustedCircleBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        doneProgressButton = binding.doneProgressButton
        doneProgressButton?.let {
            it.setText(resources.getString(R.string.DoneLocalized))
        }
        doneProgressButton?.isEnabled = true
        // Created here so that onCreateMenu, which runs later, can attach it as the search item's
        // action view. The menu provider below is tied to the view lifecycle at RESUMED, so the
        // menu shows only while the view is resumed and is removed when the view is destroyed.
        searchView = SearchView(requireActivity())
        (requireActivity() as MenuHost).addMenuProvider(
            this,
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )
        trustedCircleAdapter = ImportTrustedCircleAdapter(requireContext())
        val trustedCircleRecyclerView = binding.importTrustedCircleRecyclerView
        trustedCircleRecyclerView.adapter = trustedCircleAdapter
        // Cleared first so that recreating the view does not duplicate the entries.
        trustedContacts.clear()
        trustedContacts.add(
            TrustedCircleContactModel(
                "Sam",
                null,
                "5550100100"
            )
        )
        trustedContacts.add(
            TrustedCircleContactModel(
                "Sam1",
                null,
                "5550100100"
            )
        )
        trustedContacts.add(
            TrustedCircleContactModel(
                "Sam2",
                null,
                "5550100100"
            )
        )
        trustedContacts.add(
            TrustedCircleContactModel(
                "Jordan",
                null,
                "5550100100"
            )
        )
        trustedContacts.add(
            TrustedCircleContactModel(
                "Morgan",
                null,
                "5550100100"
            )
        )
        trustedContacts.add(
            TrustedCircleContactModel(
                "Casey",
                null,
                "5550100100"
            )
        )
        trustedContacts.add(
            TrustedCircleContactModel(
                "Taylor",
                null,
                "5550100100"
            )
        )
        trustedCircleAdapter.updateTrustedCircleContactList(trustedContacts)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(com.dortevik.mobile2.R.menu.menu_main, menu)
        menu.findItem(com.dortevik.mobile2.R.id.menu_contact_search).isVisible = true
        menu.findItem(com.dortevik.mobile2.R.id.menu_contact_search).actionView = this.searchView
        // Lets the expanded search field take the full toolbar width.
        searchView?.maxWidth = Int.MAX_VALUE
        // The inner text field is found by the material search_src_text id so its hint and text
        // can be recoloured.
        val searchEditText =
            searchView?.findViewById<AutoCompleteTextView>(com.google.android.material.R.id.search_src_text)
        searchEditText?.setHintTextColor(
            ContextCompat.getColor(
                requireContext(),
                com.dortevik.mobile2.R.color.text_placeholder
            )
        )
        searchEditText?.setTextColor(
            resources.getColor(com.dortevik.mobile2.R.color.text_primary, requireContext().theme)
        )
        searchView?.setOnQueryTextListener(this)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            com.dortevik.mobile2.R.id.menu_contact_search -> {
                // Expands the search field when the search item is tapped; returning true marks
                // the item as handled.
                searchView?.isIconified = false
                return true
            }
        }
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on every change.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val searchText = newText?.trim()
        // The callback gets true when the search has rows, which shows the list; false hides the
        // list and shows the no-result view.
        trustedCircleAdapter.search(searchText) { state ->
            if (state) {
                binding.trustedCircleNoResult.visibility = View.GONE
                binding.importTrustedCircleRecyclerView.visibility = View.VISIBLE
            } else {
                binding.importTrustedCircleRecyclerView.visibility = View.GONE
                binding.trustedCircleNoResult.visibility = View.VISIBLE
            }
        }
        // Returning false lets the SearchView apply its default handling as well.
        return false
    }
}

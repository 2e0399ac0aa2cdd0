/*
 * Shows the trusted-circle contacts with a toolbar search and an add-contact popup. onCreateView
 * runs init, which registers the menu provider, fills the adapter and prepares the popup.
 * onCreateMenu puts the SearchView into the menu. Each query change goes to the adapter's search,
 * whose callback switches between the list and the no-result view. The popup opens from the
 * floating button and offers navigation to the import screen.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentTrustedCircleBinding

class MyTrustedCircleFragment : Fragment(), MenuProvider, SearchView.OnQueryTextListener {
    private lateinit var binding: FragmentTrustedCircleBinding
    private lateinit var myTrustedCircleAdapter: MyTrustedCircleAdapter
    /**
     * Created in init before the menu provider is added, because onCreateMenu installs it as the
     * search item's action view.
     */
    private var searchView: SearchView? = null
    private lateinit var popupWindow: PopupWindow
    private lateinit var popupMenuView: View
    /**
     * Measured content height of the popup; showMenuOptions uses it to compute the vertical
     * offset.
     */
    private var popupHeight = 0
    /**
     * The adapter copies this list, so later changes here are not shown until
     * updateTrustedCircleContactList is called again.
     */
    val trustedContacts = mutableListOf<TrustedCircleContactModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTrustedCircleBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    private fun init() {
        searchView = SearchView(requireActivity())
        // Tied to the view lifecycle at RESUMED, so the menu appears while the view is resumed and
        // is removed when it drops below that state.
        requireActivity().addMenuProvider(this, this.viewLifecycleOwner, Lifecycle.State.RESUMED)

        myTrustedCircleAdapter = MyTrustedCircleAdapter(requireContext())
        binding.trustedCircleRecyclerView.adapter = myTrustedCircleAdapter
        // init runs on every onCreateView while this field lives with the fragment instance, so
        // without clearing, each view recreation would append the five contacts again.
        trustedContacts.clear()
        // Seeds five contacts by name, all with the same number.
        trustedContacts.add(TrustedCircleContactModel(name = "Taylor", number = "5550100123"))
        trustedContacts.add(TrustedCircleContactModel(name = "Morgan", number = "5550100123"))
        trustedContacts.add(TrustedCircleContactModel(name = "Jamie", number = "5550100123"))
        trustedContacts.add(TrustedCircleContactModel(name = "Casey", number = "5550100123"))
        trustedContacts.add(TrustedCircleContactModel(name = "Robin", number = "5550100123"))
        myTrustedCircleAdapter.updateTrustedCircleContactList(trustedContacts)

        initMenuPopup()
        binding.addContactFab.setOnClickListener({ showMenuOptions() })
    }


    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu.findItem(R.id.menu_contact_search).isVisible = true
        menu.findItem(R.id.menu_contact_search).actionView = searchView
        // Lets the expanded search field take the toolbar's full width.
        searchView?.maxWidth = Int.MAX_VALUE
        // Gets SearchView's internal query field by its id to recolor the hint and the typed text.
        val queryText = searchView?.findViewById<AutoCompleteTextView>(com.google.android.material.R.id.search_src_text)
        queryText?.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.text_placeholder))
        queryText?.setTextColor(resources.getColor(R.color.text_primary, requireContext().theme))
        searchView?.setOnQueryTextListener(this)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.menu_contact_search -> {
            // Un-iconifying expands the search field when the menu item is tapped.
            searchView?.isIconified = false
            true
        }
        else -> false
    }

    /**
     * Filtering already happens on every text change, so submit is left to the default handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // Trimming makes " mor " search as "mor"; a null query stays null.
        val searchQuery: String? = newText?.trim()

        // Runs after the filter publishes its results: true shows the list, false hides it and
        // shows the no-result view.
        myTrustedCircleAdapter.search(searchQuery) { isFound ->
            if (isFound) {
                binding.trustedCircleNoResult.visibility = View.GONE
                binding.trustedCircleRecyclerView.visibility = View.VISIBLE
            } else {
                binding.trustedCircleRecyclerView.visibility = View.GONE
                binding.trustedCircleNoResult.visibility = View.VISIBLE
            }
        }
        return false
    }

    private fun initMenuPopup() {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupMenuView = inflater.inflate(R.layout.add_trusted_circle_contact_popup, null)
        // Passing 0 for both specs measures unconstrained, so measuredHeight gives the content
        // height before the popup is ever shown.
        popupMenuView.measure(0, 0)
        popupHeight = popupMenuView.measuredHeight

        // The width is fixed in pixels and the height wraps the content.
        popupWindow = PopupWindow(
            popupMenuView,
            600, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.isOutsideTouchable = true
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(resources, R.drawable.rectangle_rounded_corners, requireContext().theme))

        // Navigates to the import screen and then closes the popup.
        popupMenuView.findViewById<TextView>(R.id.import_to_circle).setOnClickListener {
            findNavController().navigate(R.id.action_myTrustedCircleFragment_to_importTrustedCircleFragment)
            popupWindow.dismiss()
        }

        // This option only closes the popup.
        popupMenuView.findViewById<TextView>(R.id.new_trusted_circle).setOnClickListener {
            popupWindow.dismiss()
        }
    }

    // Shows the popup above the add-contact button, aligned to its end
    private fun showMenuOptions() {
        // The y offset is -(3 × buttonHeight + popupHeight / 2); with a 56 px button and a 200 px
        // popup that is -(168 + 100) = -268, so the popup is pulled up above the button.
        popupWindow.showAsDropDown(binding.addContactFab,  0,  -(binding.addContactFab.height * 2 + popupHeight /2 + binding.addContactFab.height), Gravity.END)
    }
}

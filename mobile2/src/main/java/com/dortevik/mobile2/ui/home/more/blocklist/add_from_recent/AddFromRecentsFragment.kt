/*
 * Shows the user's recent call logs in a list and lets them pick one to pre-fill a new personal
 * blocklist entry, with a sort option in the toolbar. Call logs are requested from the view model
 * in onCreate. The view model's LiveData then feeds the adapter and hides the progress dialog that
 * init shows. The sort popup is built each time the view is created, and its two options reorder
 * the list, update the action bar subtitle and move a checkmark between them. Tapping a row
 * navigates onward with a contact model that the view model builds from that row's position.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.add_from_recent

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentAddFromRecentsBinding
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist.PersonalBlocklistViewModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

/**
 * Fragment to view recent call logs and add any contact to blocklist.
 */
class AddFromRecentsFragment : Fragment(), MenuProvider {

    private lateinit var _binding: FragmentAddFromRecentsBinding
    private val binding get() = _binding

    private lateinit var addFromRecentsAdapter: AddFromRecentsAdapter
    private val personalBlocklistViewModel: PersonalBlocklistViewModel by viewModels()
    private lateinit var sortMenuPopupWindow: PopupWindow
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested in onCreate, so this runs once per fragment instance rather than on every view
        // recreation; results arrive through callLogsLiveData, observed in setUpObserver.
        personalBlocklistViewModel.getRecentCallLogs()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddFromRecentsBinding.inflate(inflater, container, false)
        // init must run before setUpObserver, because the observer uses the lateinit adapter
        // created in init and LiveData may deliver an existing value as soon as it is observed.
        init()
        setUpObserver()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Add from recents screen")
        FirebaseLogging.logUIScreen("Add from recents screen")
        // This dialog is hidden only by the call-logs observer, which runs for an empty list as
        // well as a filled one.
        CommonUtils.showProgressDialog(requireContext())
        // The provider is bound to the view lifecycle and active only while RESUMED, so the sort
        // item belongs to this screen alone.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        addFromRecentsAdapter = AddFromRecentsAdapter(requireContext()){
            onRecentContactClicked(it)
        }
        binding.addFromRecentsRecyclerView.adapter = addFromRecentsAdapter
        prepareSortMenu()

    }

    private fun setUpObserver()
    {
        personalBlocklistViewModel.callLogsLiveData.observe(viewLifecycleOwner) { callLogsList ->
            if(callLogsList.isEmpty())
                // An empty list shows the placeholder image but is still passed to the adapter,
                // clearing any earlier rows.
                binding.noRecentCallsImageView.visibility = View.VISIBLE
            else binding.noRecentCallsImageView.visibility = View.GONE

            addFromRecentsAdapter.updateList(callLogsList)
            CommonUtils.hideProgressDialog()
        }
    }

    private fun onRecentContactClicked(position: Int){
        // Only the row position is passed to the view model, so it must index the view model's
        // current list, including after a sort.
        val directionTo = AddFromRecentsFragmentDirections.actionAddFromRecentsFragmentToAddPersonalContactFragment(personalBlocklistViewModel.makeBlocklistContactUIModel(position))
        findNavController().navigate(directionTo)
    }


    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        // The shared main menu is inflated, and the sort item is made visible only for this
        // screen.
        menu.findItem(R.id.menu_sort)?.isVisible = true
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returning false for other items leaves them to other menu providers.
        return if (menuItem.itemId == R.id.menu_sort) {
            cslLogs.logUITap("Add from recents menu sort pressed", "Add from recents screen")
            FirebaseLogging.logUITap("Add from recents menu sort pressed", "Add from recents screen")
            showSortPopUpMenu()
            true
        } else false
    }

    private fun showSortPopUpMenu(){
        // The popup is anchored to the toolbar's sort item view, which exists only after
        // onCreateMenu has run.
        sortMenuPopupWindow.showAsDropDown(requireActivity().findViewById(R.id.menu_sort))
    }

    /**
     * true selects date sort and false selects call-frequency sort; the popup is dismissed first
     * in either case.
     */
    private fun showSortView(isSortByDate: Boolean, sortByDateTextView: TextView, sortByCallFrequencyTextView: TextView){
        sortMenuPopupWindow.dismiss()
        if(isSortByDate)
        {
            personalBlocklistViewModel.sortCallLogsByDate()
            (activity as HomeActivity).setActionBarSubtitle(requireContext().getString(com.dortevik.sharedresources.R.string.SortedByDateLocalized))
            // The checkmark is set as the end drawable and cleared from the other option, so only
            // one option is marked.
            sortByDateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checkmark_black, 0)
            sortByCallFrequencyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        else{
            personalBlocklistViewModel.sortCallLogsByCallFrequency()
            (activity as HomeActivity).setActionBarSubtitle(requireContext().getString(com.dortevik.sharedresources.R.string.SortByCallFrequencyLocalized))
            sortByCallFrequencyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checkmark_black, 0)
            sortByDateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    private fun prepareSortMenu() {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.layout_sort_menu, null)
        // Width is fixed at 700 pixels and height wraps the content.
        sortMenuPopupWindow =  PopupWindow(popupView, 700, ViewGroup.LayoutParams.WRAP_CONTENT)
        sortMenuPopupWindow.isOutsideTouchable = true
        sortMenuPopupWindow.isFocusable = true
        val sortByDateTextView = popupView.findViewById<TextView>(R.id.sortByDateTextView)
        val sortByCallFrequencyTextView = popupView.findViewById<TextView>(R.id.sortByCallFrequencyTextView)
        // Applies date sort when the popup is built, so the screen opens sorted by date with its
        // subtitle and checkmark already set.
        showSortView(true, sortByDateTextView, sortByCallFrequencyTextView)
        sortByDateTextView.setOnClickListener(){
            showSortView(true, sortByDateTextView, sortByCallFrequencyTextView)
        }
        sortByCallFrequencyTextView.setOnClickListener(){
            showSortView(false, sortByDateTextView, sortByCallFrequencyTextView)
        }
        // Sets a rounded background on the popup.
        sortMenuPopupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.rectangle_rounded_corners,
                requireContext().theme
            )
        )
    }
}

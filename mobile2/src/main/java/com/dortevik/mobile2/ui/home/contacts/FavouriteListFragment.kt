/*
 * Shows the favourite contacts from an activity-scoped ContactsViewModel. Favourites are fetched
 * once in onCreate. The view built in onCreateView then observes favContactsLiveData: an empty or
 * null list shows a placeholder, and otherwise the list goes to a ContactsAdapter. Navigation to
 * the add-favourite screen and to contact details goes through the parent fragment's
 * NavController.
 */
package com.dortevik.mobile2.ui.home.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentContactsListBinding
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.ContactModel

class FavouriteListFragment : Fragment() {
    private lateinit var _binding: FragmentContactsListBinding
    /**
     * _binding is only assigned in onCreateView, so reading binding before that throws.
     */
    private val binding get() = _binding

    /**
     * activityViewModels shares one ViewModel with the other fragments of the same activity.
     */
    private val contactsViewModel: ContactsViewModel by activityViewModels()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactsListBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetching here runs once per fragment instance rather than on each view recreation. The
        // observer still receives the latest value when it attaches.
        contactsViewModel.fetchFavContacts()
    }

    private fun init() {
        cslLogs.logUIScreen("Contacts screen")
        FirebaseLogging.logUIScreen("Contacts screen")
        setClickListener()
        initAdapter()
    }

    private fun setClickListener() {
        binding.contactsFab.setOnClickListener {
            cslLogs.logUITap("Contacts fab button pressed", "Contacts screen")
            FirebaseLogging.logUITap("Contacts fab button pressed", "Contacts screen")
            val action =
                ContactsFragmentDirections.actionNavigationContactsToAddToFavoriteFragment()
            // The directions belong to ContactsFragment, so navigation uses the parent fragment's
            // controller. This fragment must therefore be hosted as a child.
            requireParentFragment().findNavController().navigate(action)
        }
    }

    private fun initAdapter() {
        // The cast fails unless the hosting activity is a HomeActivity.
        val contactsAdapter = ContactsAdapter(activity as HomeActivity, true) { contactModel ->
            val action = ContactsFragmentDirections.actionContactsFragmentToContactsDetailsFragment()
            action.contactId = contactModel.id
            // The details screen receives the normalized form of each number, in the contact's
            // order.
            action.phoneNumbers = contactModel.numbers.map { it.normalizedNumber }.toTypedArray()
            requireParentFragment().findNavController().navigate(action)
        }
        binding.contactsRecyclerView.adapter = contactsAdapter
        setObserver(contactsAdapter)
    }

    private fun setObserver(contactsAdapter: ContactsAdapter) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // callbacks never touch a dead binding.
        contactsViewModel.favContactsLiveData.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding.contactsRecyclerView.visibility = View.VISIBLE
                contactsAdapter.updateContactList(it as ArrayList<ContactModel>)
                binding.noFavContactsLayout.visibility = View.GONE
            } else {
                // On empty data the adapter is left unchanged. INVISIBLE hides the old rows but
                // keeps their layout space.
                binding.contactsRecyclerView.visibility = View.INVISIBLE
                binding.noFavContactsLayout.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        fun newInstance() = FavouriteListFragment()
    }
}

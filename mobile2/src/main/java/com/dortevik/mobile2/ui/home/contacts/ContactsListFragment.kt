/*
 * Shows the contacts list screen: it inflates the view binding, logs the screen to both log sinks,
 * wires the add button and fills a list from the activity-scoped view model. Binding must be
 * assigned before init() runs, because every step of init reads it. Tapping a row navigates to the
 * details screen with the contact's id and formatted numbers.
 */
package com.dortevik.mobile2.ui.home.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentContactsListBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.FirebaseLogging

class ContactsListFragment : Fragment() {

    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentContactsListBinding
    private val binding get() = _binding
    /**
     * Scoped to the host activity, so fragments in that activity share one instance and its
     * contacts data.
     */
    private val contactsViewModel: ContactsViewModel by activityViewModels()

    companion object {
        fun newInstance() = ContactsListFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactsListBinding.inflate(inflater, container, false)

        init()

        return binding.root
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
            (activity as BaseActivity).addContact()
        }
    }

    private fun initAdapter() {
        // Requires the host to be HomeActivity, since the cast throws otherwise.
        val adapter = ContactsAdapter(activity as HomeActivity, false) { contactBeanContent ->
            val direction =
                ContactsFragmentDirections.actionContactsFragmentToContactsDetailsFragment().apply {
                    contactId = contactBeanContent.id
                    // A contact with two numbers yields a two-element array of formatted strings,
                    // and one with none yields an empty array.
                    phoneNumbers = contactBeanContent.numbers.map { it.formattedNumber }.toTypedArray()
                }

            // Navigation uses the parent fragment's controller, so this fragment must be nested in
            // another fragment.
            requireParentFragment().findNavController().navigate(direction)
        }
        binding.contactsRecyclerView.adapter = adapter
        setObserver(adapter)
    }

    private fun setObserver(adapter: ContactsAdapter) {
        // Using viewLifecycleOwner stops updates once the view is destroyed and delivers the
        // latest list when a new view observes.
        contactsViewModel.contactsLiveData.observe(viewLifecycleOwner) { contacts ->
            binding.noContactsLayout.isVisible = contacts.isEmpty()
            // An empty list reaches the adapter too, so rows already shown go when the last
            // contact does and only the no-contacts layout remains.
            adapter.updateContactList(contacts)
        }
    }
}

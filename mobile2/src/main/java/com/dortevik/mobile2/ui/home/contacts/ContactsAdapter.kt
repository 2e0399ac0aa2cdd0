/*
 * Shows contacts in a RecyclerView list, with a letter header above the first contact of each
 * initial unless the adapter was built for the favourites list. updateContactList replaces the
 * backing list and rebuilds the sortKeysList index of first positions before notifying the view.
 * Each bind then checks the row's position against that index to decide whether its header shows.
 * Row taps are logged to both loggers and then passed to the onClick callback.
 */
package com.dortevik.mobile2.ui.home.contacts

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.RowContactBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.models.ContactModel

/**
 * isFavContactList switches off both the letter headers and the extra image margin that
 * showSortKey applies.
 */
internal class ContactsAdapter(
    private val context: Context,
    private val isFavContactList: Boolean,
    private val onClick: (contact: ContactModel) -> Unit
) : RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Owned by the adapter: updates copy into it rather than keeping the caller's list.
     */
    private var contacts: ArrayList<ContactModel> = ArrayList()
    /**
     * Pairs of the first character as written and the index of the first contact with that
     * initial; null until a non-empty list is given.
     */
    private var sortKeysList: ArrayList<Pair<Char, Int>>? = null

    fun updateContactList(updatedContacts: ArrayList<ContactModel>) {
        contacts.clear()
        contacts.addAll(updatedContacts)
        // The index is built from the same list just copied, so its positions match getItemCount
        // and onBindViewHolder.
        addSortKeys(updatedContacts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsViewHolder {
        val binding = RowContactBinding.inflate(layoutInflater, parent, false)
        return ContactsViewHolder(binding, onClick)
    }

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
        val contact = contacts[position]
        holder.bind(contact, position)
    }

    /**
     * Inner so that bind can read isFavContactList, context and cslLogs from the adapter.
     */
    inner class ContactsViewHolder(
        private val binding: RowContactBinding,
        private val onClick: (contact: ContactModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(contact: ContactModel, position: Int) {
            // Favourites rows skip this, so their margin and header keep the layout's values.
            if (!isFavContactList) {
                showSortKey(contact, position)
            }
            binding.contactNameTextView.text = contact.name
            if (contact.avatar != null) {
                binding.contactImageView.setImageURI(contact.avatar)
            } else {
                binding.contactImageView.setImageResource(R.drawable.ic_person)
            }
            // The listener is replaced on every bind so a recycled row reports the contact it now
            // shows.
            itemView.setOnClickListener {
                cslLogs.logUITap("Contacts list item pressed", "Contacts screen")
                FirebaseLogging.logUITap("Contacts list item pressed", "Contacts screen")
                onClick(contact)
            }
        }

        private fun showSortKey(contact: ContactModel, position: Int) {
            val layoutParams = binding.contactImageView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginStart = context.resources.getDimension(R.dimen.dimen_32).toInt()
            binding.contactImageView.layoutParams = layoutParams
            val firstCharInName = contact.name.firstOrNull()
            // A header shows only at the stored index for this exact character; for ["adam",
            // "Anna"] the index holds ('a', 0), so row 0 shows "A" while row 1's 'A' finds no
            // entry, gets 0, and shows none.
            if (firstCharInName != null && position == findPositionBySortKey(firstCharInName)) {
                binding.contactsAlphabetTextView.visibility = View.VISIBLE
                if (firstCharInName.isLetter()) {
                    binding.contactsAlphabetTextView.text = firstCharInName.toString().uppercase()
                } else {
                    binding.contactsAlphabetTextView.text = "#"
                }
            } else {
                // INVISIBLE rather than GONE keeps the header's space so names stay aligned.
                binding.contactsAlphabetTextView.visibility = View.INVISIBLE
            }
        }
    }

    // Remembers the index of the first contact for each case-insensitive initial.
    private fun addSortKeys(contactList: List<ContactModel>) {
        // An empty list returns before the reset, leaving the previous index in place.
        if (contactList.isEmpty()) return
        sortKeysList = ArrayList()
        val handledSortKeys: HashSet<Char> = HashSet()
        val size = contactList.size
        for (i in 0 until size) {
            val name = contactList[i].name
            if (name.isEmpty()) continue
            val sortKey = name.first()
            val sortKeyUppercase = sortKey.uppercaseChar()
            // Grouping is by uppercase, so "bob" and "Ben" share one entry, held with the case of
            // whichever comes first.
            if (handledSortKeys.contains(sortKeyUppercase)) {
                continue
            }
            handledSortKeys.add(sortKeyUppercase)
            sortKeysList!!.add(Pair(sortKey, i))
        }
    }

    private fun findPositionBySortKey(sortKey: Char): Int {
        sortKeysList!!.forEach {
            if (it.first != null && it.first == sortKey) {
                return it.second
            }
        }
        // With no match the result is 0, which places the header on the first row.
        return 0
    }
}

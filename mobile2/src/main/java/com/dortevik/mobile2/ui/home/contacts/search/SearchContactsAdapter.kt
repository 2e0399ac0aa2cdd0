/*
 * Shows contacts in a RecyclerView and narrows them by a text query. The owner sets the full list
 * through contactsList and then calls search, which runs the cached Filter. publishResults swaps
 * in the matching contacts and tells the callback stored by search whether any matched. Each row
 * shows a name and either the avatar or a placeholder image, and a tap logs the event and passes
 * the contact to onClick.
 */
package com.dortevik.mobile2.ui.home.contacts.search

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.RowContactBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.ContactModel

class SearchContactsAdapter(
    private val context: Context,
    private var onClick: (ContactModel) -> Unit
) : RecyclerView.Adapter<SearchContactsAdapter.SearchContactViewHolder>(), Filterable {

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    class SearchContactViewHolder(binding: RowContactBinding) : RecyclerView.ViewHolder(binding.root) {
        val name: TextView = binding.contactNameTextView
        val contactImage: ShapeableImageView = binding.contactImageView
    }

    /**
     * Assigning a new list also resets the displayed list to all of it, so an earlier search
     * result is dropped until search runs again.
     */
    var contactsList: ArrayList<ContactModel> = arrayListOf()
        set(value) {
            field = value
            contactsFilteredList = value
            notifyDataSetChanged()
        }
    private var contactsFilteredList: ArrayList<ContactModel> = arrayListOf()
    /**
     * Set by search and called by publishResults with true when at least one contact matched,
     * false otherwise.
     */
    private var onNoResultsFound: ((Boolean) -> Unit)? = null
    private var searchFilter: Filter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchContactViewHolder {
        val binding = RowContactBinding.inflate(LayoutInflater.from(context), parent, false)
        return SearchContactViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return contactsFilteredList.size
    }

    override fun onBindViewHolder(holder: SearchContactViewHolder, position: Int) {
        val contact = contactsFilteredList[position]
        holder.name.text = contact.name
        if (contact.avatar != null) {
            holder.contactImage.setImageURI(contact.avatar)
        } else {
            holder.contactImage.setImageResource(R.drawable.ic_person)
        }

        // The listener captures this row's contact, so rebinding a recycled view replaces it with
        // the new row's contact.
        holder.itemView.setOnClickListener {
            cslLogs.logUITap("Contacts list item pressed", "Search contacts screen")
            FirebaseLogging.logUITap("Contacts list item pressed", "Search contacts screen")
            onClick(contact)
        }
    }

    fun search(searchText: String, onNoResultsFoundFound: (Boolean) -> Unit) {
        this.onNoResultsFound = onNoResultsFoundFound
        filter.filter(searchText)
    }

    override fun getFilter(): Filter {
        // The Filter is built on first use and cached in searchFilter, so later calls reuse the
        // same instance.
        return searchFilter ?: object : Filter() {
            // Android runs this off the main thread, so it only reads contactsList and touches no
            // views.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // An empty query matches every contact, since every string contains the empty
                // string.
                val searchString = constraint.toString()
                // A contact matches by case-insensitive name or by any number with separators removed
                val filteredList = contactsList.filter { contact ->
                    val matchesName = contact.name.lowercase().contains(searchString.lowercase())
                    val matchesNumber = contact.numbers.any {
                        // Numbers are compared with the query as typed, not lowercased; for
                        // example "555-1234" strips to "5551234", so the query "5512" matches.
                        val strippedNumber = PhoneNumberUtils.stripSeparators(it.formattedNumber)
                        strippedNumber.contains(searchString)
                    }
                    matchesName || matchesNumber
                } as ArrayList<ContactModel>

                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // This runs on the main thread, and a missing or mistyped result becomes an empty
                // list.
                contactsFilteredList = results?.values as? ArrayList<ContactModel> ?: arrayListOf()
                if (contactsFilteredList.isEmpty()) {
                    onNoResultsFound?.invoke(false)
                } else {
                    onNoResultsFound?.invoke(true)
                }
                notifyDataSetChanged()
            }
        }.also { searchFilter = it }
    }
}

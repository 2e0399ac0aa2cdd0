/*
 * Shows a searchable list of contacts and hands the tapped contact to the caller's click callback.
 * Assigning contactsList resets the shown list to the full list. search() stores a result callback
 * and runs the shared Filter. That Filter builds a reduced copy and then swaps it into
 * favContactsFilteredList. Binding and the item count both read that filtered list, so a redraw
 * always reflects the latest search.
 */
package com.dortevik.mobile2.ui.home.contacts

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
import java.util.Locale

class FavoriteContactSearchAdapter(
    private val context: Context,
    private var onItemClick: ((ContactModel) -> Unit)
) : RecyclerView.Adapter<FavoriteContactSearchAdapter.FavContactSearchViewHolder>(), Filterable {
    var contactsList = arrayListOf<ContactModel>()
        set(value) {
            field = value
            // Until a search runs, the shown list is the same object as contactsList, so the whole
            // list is displayed.
            favContactsFilteredList = value
            notifyDataSetChanged()
        }

    private var favContactsFilteredList = arrayListOf<ContactModel>()
    private var onNoResultsFound: ((Boolean) -> Unit)? = null
    private var searchFilter: Filter? = null

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): FavContactSearchViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = RowContactBinding.inflate(inflater, parent, false)
        return FavContactSearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavContactSearchViewHolder, position: Int) {
        // The position indexes the filtered list, matching getItemCount, so bound rows and the row
        // count agree.
        val contactModel = favContactsFilteredList[position]

        holder.name.text = contactModel.name
        if (contactModel.avatar != null) {
            holder.contactImage.setImageURI(contactModel.avatar)
        } else {
            holder.contactImage.setImageResource(R.drawable.ic_person)
        }

        // The listener is set again on every bind so that it captures this row's contact. Recycled
        // holders would otherwise report a previous contact.
        holder.itemView.setOnClickListener {
            cslLogs.logUITap("Contacts list item pressed", "Add To Favourite screen")
            FirebaseLogging.logUITap("Contacts list item pressed", "Add To Favourite screen")
            onItemClick(contactModel)
        }
    }

    override fun getItemCount() = favContactsFilteredList.size

    fun search(searchText: String?, onNoResultsFoundFound: ((Boolean) -> Unit)?) {
        // The callback is kept in a field because the Filter delivers its results later, in
        // publishResults.
        this.onNoResultsFound = onNoResultsFoundFound
        filter.filter(searchText)
    }

    /**
     * The Filter is created once and cached in searchFilter, so repeated searches reuse the same
     * instance.
     */
    override fun getFilter(): Filter = searchFilter ?: object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val text = constraint.toString()
            val filterResults = contactsList.filter {
                // A contact matches if its name contains the text, ignoring case. Otherwise it
                // matches if any number contains the text. For example, "555" matches a formatted
                // number "(555) 123-4567", because stripping separators leaves "5551234567".
                if (!it.name.lowercase(Locale.ROOT).contains(text.lowercase(Locale.ROOT))) {
                    var searchInNumbers = false
                    it.numbers.forEach { num ->
                        if (PhoneNumberUtils.stripSeparators(num.formattedNumber).contains(text)) {
                            searchInNumbers = true
                        }
                    }
                    searchInNumbers
                } else {
                    true
                }
            }
            // The matches are copied into an ArrayList because publishResults casts the values
            // back to that type.
            return FilterResults().also { it.values = ArrayList<ContactModel>(filterResults) }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            favContactsFilteredList = results?.values as ArrayList<ContactModel>
            // The callback receives false when nothing matched and true when at least one contact
            // matched.
            if (favContactsFilteredList.isEmpty()) {
                onNoResultsFound?.invoke(false)
            } else {
                onNoResultsFound?.invoke(true)
            }
            notifyDataSetChanged()
        }
    }.also { searchFilter = it }

    class FavContactSearchViewHolder(bindingRowContactBinding: RowContactBinding) :
        RecyclerView.ViewHolder(bindingRowContactBinding.root) {
        val name: TextView = bindingRowContactBinding.contactNameTextView
        val contactImage: ShapeableImageView = bindingRowContactBinding.contactImageView
    }
}

/*
 * Backs a selectable, searchable list of contacts to import into a trusted circle.
 * updateTrustedCircleContactList replaces the full list, and the filter from getFilter narrows it
 * into the filtered list. Every position-based method reads that filtered list, so positions refer
 * to the current search result. After each list change, updateSortKeys records the first index of
 * each initial, and onBindViewHolder uses it to show a letter header only on the first row of each
 * group. Selection is kept as a set of models rather than positions, so it survives filtering and
 * is read back through getSelectedItems.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.annotation.SuppressLint
import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.TrustedRowContactBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class ImportTrustedCircleAdapter(private val context: Context) :
    RecyclerView.Adapter<ImportTrustedCircleAdapter.TrustedCircleViewHolder>(), Filterable {

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    private var trustedContactsList: List<TrustedCircleContactModel> = listOf()
    private var trustedContactsFilteredList: List<TrustedCircleContactModel> = listOf()
    /**
     * Each pair is the first character as it appears in the name and the index of the first row
     * with that initial; it is rebuilt whenever the filtered list changes.
     */
    private var sortKeysList = mutableListOf<Pair<Char, Int>>()
    /**
     * Set by search; it is called with true when the filter returned rows and false when it
     * returned none.
     */
    private var onNoResultsFound: ((Boolean) -> Unit)? = null
    /**
     * Holds models rather than positions, so a checked contact stays checked when a search hides
     * or shifts rows. Membership depends on the model's equals and hashCode.
     */
    private val selectedContacts = HashSet<TrustedCircleContactModel>()
    /**
     * Created on the first getFilter call and reused for every later search.
     */
    private var cachedFilter: Filter? = null

    class TrustedCircleViewHolder(bindingRowContactBinding: TrustedRowContactBinding) :
        RecyclerView.ViewHolder(bindingRowContactBinding.root) {

        val name: TextView = bindingRowContactBinding.contactNameTextView
        val alphabetName: TextView = bindingRowContactBinding.contactsAlphabetTextView
        val contactImage: ShapeableImageView = bindingRowContactBinding.contactImageView
        val contactChecked: ImageView = bindingRowContactBinding.contactChecked
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTrustedCircleContactList(updatedContacts: List<TrustedCircleContactModel>) {
        // Both lists get their own copies, so later changes to the caller's list only show after
        // another call, and any active search result is reset to the full list.
        this.trustedContactsList = updatedContacts.toList()
        this.trustedContactsFilteredList = updatedContacts.toList()
        // Section headers must be recomputed before the rebind, because onBindViewHolder compares
        // each position against them.
        updateSortKeys()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrustedCircleViewHolder {
        val bindingRowAllowBlockedBinding =
            TrustedRowContactBinding.inflate(LayoutInflater.from(context), parent, false)
        return TrustedCircleViewHolder(bindingRowAllowBlockedBinding)
    }

    override fun onBindViewHolder(holder: TrustedCircleViewHolder, position: Int) {
        val trustedCircleContact = trustedContactsFilteredList[position]
        with(holder) {
            val params = contactImage.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = context.resources.getDimension(R.dimen.dimen_32).toInt()
            contactImage.layoutParams = params
            val sortKey = trustedCircleContact.name.first()
            // A row shows its header only if it is the first index for its initial. For Sam, Sam1
            // and Jordan, S is shown at row 0, J at row 2, and row 1 hides its header. Initials
            // that are not letters show the header "#".
            if (position == findPositionBySortKey(sortKey)) {
                alphabetName.visibility = View.VISIBLE
                if (sortKey.isLetter()) {
                    alphabetName.text = sortKey.toString().uppercase()
                } else {
                    alphabetName.text = "#"
                }
            } else {
                alphabetName.visibility = View.GONE
            }
            name.text = trustedCircleContact.name
            // A checked row shows the check mark; only an unchecked row loads the avatar URI or
            // the fallback person icon.
            if (isSelected(position)) {
                contactChecked.visibility = View.VISIBLE
            } else {
                contactChecked.visibility = View.GONE
                if (trustedCircleContact.avatar != null) {
                    contactImage.setImageURI(trustedCircleContact.avatar)
                } else {
                    contactImage.setImageResource(R.drawable.ic_person)
                }
            }
            itemView.setOnClickListener {
                cslLogs.logUITap("Upload contact list item pressed", "Upload contacts screen")
                FirebaseLogging.logUITap("Upload contact list item pressed", "Upload contacts screen")
                // Uses the position captured at bind time, and toggleSelection then rebinds only
                // that row.
                toggleSelection(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return trustedContactsFilteredList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun toggleSelection(position: Int) {
        val item = getItemOrNull(position) ?: return
        // remove returns false when the item was not selected, so this one call both unselects the
        // item and decides whether to add it.
        if (!selectedContacts.remove(item)) {
            selectedContacts.add(item)
        }
        notifyItemChanged(position)
    }

    fun getSelectedItemCount(): Int {
        return selectedContacts.size
    }

    private fun isSelected(position: Int): Boolean {
        // An out-of-range position counts as not selected.
        return getItemOrNull(position)?.let { selectedContacts.contains(it) } ?: false
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectAll() {
        this.selectedContacts.clear()
        // Walks only the filtered rows, so select all picks the contacts the current search shows
        // and drops any earlier selection outside it.
        repeat(this.itemCount) {
            getItemOrNull(it)?.let { item -> selectedContacts.add(item) }
            notifyItemChanged(it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deselectAll() {
        selectedContacts.clear()
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<TrustedCircleContactModel> {
        // Returns a copy whose order follows the hash set, not the list.
        return selectedContacts.toList()
    }

    private fun getItemOrNull(index: Int): TrustedCircleContactModel? {
        return if (index in trustedContactsFilteredList.indices) {
            trustedContactsFilteredList[index]
        } else {
            null
        }
    }

    /**
     * The callback is stored before filtering starts, because publishResults runs later and reads
     * it.
     */
    fun search(searchText: String?, onNoResultsFoundFound: ((Boolean) -> Unit)) {
        onNoResultsFound = onNoResultsFoundFound
        filter.filter(searchText)
    }

    override fun getFilter(): Filter {
        cachedFilter?.let { return it }
        val trustedCircleFilter = object : Filter() {

            // Android runs this off the main thread. Matching is a case-insensitive substring test
            // on the name, so an empty search matches every contact.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val searchText = constraint.toString()
                val filteredTrustedCircleList =
                    trustedContactsList.filter {
                        it.name.lowercase().contains(searchText.lowercase())
                    }

                return FilterResults().apply {
                    this.values = filteredTrustedCircleList
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                trustedContactsFilteredList = results?.values as ArrayList<TrustedCircleContactModel>
                if (trustedContactsFilteredList.isEmpty()) {
                    onNoResultsFound?.invoke(false)
                } else {
                    onNoResultsFound?.invoke(true)
                }
                updateSortKeys()
                notifyDataSetChanged()
            }
        }
        cachedFilter = trustedCircleFilter
        return trustedCircleFilter
    }

    // Remembers the first position of each initial (case-insensitive) for the section headers
    private fun updateSortKeys() {
        sortKeysList.clear()
        if (trustedContactsFilteredList.isNotEmpty()) {

            val sections = HashSet<Char>()
            for (index in trustedContactsFilteredList.indices) {
                // Names with no first character are skipped. Initials are compared upper-cased, so
                // "sam" and "Sam" fall into one group.
                val first = trustedContactsFilteredList[index].name.firstOrNull()
                val comparingValue = first?.uppercaseChar()
                if (first != null && comparingValue != null) {
                    if (!sections.contains(comparingValue)) {
                        sections.add(comparingValue)
                        // The stored character keeps its original case; findPositionBySortKey
                        // compares it ignoring case.
                        sortKeysList.add(Pair(first, index))
                    }
                }
            }
        }
    }

    private fun findPositionBySortKey(sortKey: Char) =
        sortKeysList.firstOrNull { it.first.equals(sortKey, ignoreCase = true) }?.second ?: 0
}

/*
 * Lists contacts for upload with multi-select, live search and alphabet section headers. Assigning
 * uploadContactsList resets the visible list and rebuilds the header index, and search runs an
 * Android Filter whose publishResults swaps in the matches and rebuilds that index. Binding,
 * selection and header lookups all use positions in the filtered list, never the full one.
 * Selection is held as a set of ContactModel objects, not positions, and filtering does not clear
 * it.
 */
package com.dortevik.mobile2.ui.home.more.upload_contacts

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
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
import com.dortevik.oomakitwrapper.models.ContactModel

class UploadContactsAdapter(
    private val context: Context,
    private var onItemClick: () -> Unit
) : RecyclerView.Adapter<UploadContactsAdapter.UploadContactsViewHolder>(), Filterable {

    var uploadContactsList = ArrayList<ContactModel>()
        set(value) {
            field = value
            uploadContactsFilteredList = value
            addSortKeys(value)
            notifyDataSetChanged()
        }

    private var onNoResultsFound: ((Boolean) -> Unit)? = null
    /**
     * Each pair holds a contact's first name character and the filtered-list index of the first
     * contact with that initial, with case ignored.
     */
    private var sortKeysList: ArrayList<Pair<Char, Int>>? = null
    private val selectedContacts = HashSet<ContactModel>()
    private var uploadContactsFilteredList = ArrayList<ContactModel>()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UploadContactsViewHolder {
        val binding = RowContactBinding.inflate(LayoutInflater.from(context), parent, false)
        return UploadContactsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UploadContactsViewHolder, position: Int) {
        val uploadContacts = uploadContactsFilteredList[position]
        val params = holder.contactImage.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = context.resources.getDimension(R.dimen.dimen_32).toInt()
        holder.contactImage.layoutParams = params

        val sortKey = uploadContacts.name.firstOrNull()
        // A header shows only on the first row of each initial. For names "anna", "Bob", "bill"
        // the index is ('a',0), ('B',1). Row 1 finds 'B' at 1 and shows "B". Row 2 looks up 'b',
        // which matches no key exactly, gets 0, and stays hidden.
        if (sortKey != null && position == findPositionBySortKey(sortKey)) {
            holder.alphabetName.visibility = View.VISIBLE
            if (sortKey.isLetter()) {
                holder.alphabetName.text = sortKey.toString().uppercase()
            } else {
                // First characters that are not letters all show "#".
                holder.alphabetName.text = "#"
            }
        } else {
            // INVISIBLE, not GONE, so rows keep the same width whether or not they carry a header.
            holder.alphabetName.visibility = View.INVISIBLE
        }

        holder.name.text = uploadContacts.name

        when {
            // The selection check comes first, so a selected row shows the check icon even when
            // the contact has an avatar.
            isSelected(position) -> {
                holder.contactImage.setImageResource(R.drawable.ic_check_circle)
            }

            uploadContacts.avatar != null -> {
                holder.contactImage.setImageURI(uploadContacts.avatar)
            }

            else -> {
                holder.contactImage.setImageResource(R.drawable.ic_person)
            }
        }

        // The listener captures the position at bind time, flips that row's selection, and then
        // calls onItemClick with no arguments.
        holder.itemView.setOnClickListener {
            cslLogs.logUITap("Upload contact list item pressed", "Upload contacts screen")
            FirebaseLogging.logUITap("Upload contact list item pressed", "Upload contacts screen")
            toggleSelection(position)
            onItemClick()
        }
    }

    override fun getItemCount(): Int {
        return uploadContactsFilteredList.size
    }

    private fun toggleSelection(position: Int) {
        val contactId = getItem(position)
        // remove returns false when the contact was absent, in which case it is added, so one call
        // flips membership either way. notifyItemChanged rebinds the row to swap its icon.
        if (!selectedContacts.remove(contactId)) {
            selectedContacts.add(contactId)
        }
        notifyItemChanged(position)
    }

    fun getSelectedItemCount(): Int {
        return selectedContacts.size
    }

    private fun isSelected(position: Int): Boolean {
        return selectedContacts.contains(getItem(position))
    }

    fun selectAll() {
        // After clearing, every row in the current filtered list is toggled on, so contacts hidden
        // by the active search end up unselected.
        selectedContacts.clear()
        for (position in 0 until itemCount) {
            toggleSelection(position)
        }
    }

    fun deselectAll() {
        // Clears all selections, including hidden ones, and rebinds every row to reset the icons.
        selectedContacts.clear()
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<ContactModel> {
        // The copy follows HashSet iteration order, not list order.
        return selectedContacts.toList()
    }

    private fun getItem(position: Int): ContactModel {
        return uploadContactsFilteredList[position]
    }

    fun search(searchText: String?, onNoResultsFoundFound: ((Boolean) -> Unit)?) {
        // Android's Filter runs performFiltering on a worker thread and publishResults on the main
        // thread. The stored callback receives true when there are matches and false when there
        // are none.
        onNoResultsFound = onNoResultsFoundFound
        filter.filter(searchText)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val searchText = constraint.toString()

                val filteredList = uploadContactsList.filter {
                    // A contact matches when its name contains the text, ignoring case, or when
                    // any number with separators stripped contains the text as typed. For example,
                    // "555-1234" becomes "5551234" and matches "5512".
                    it.name.lowercase().contains(searchText.lowercase()) ||
                        it.numbers.any {
                            PhoneNumberUtils.stripSeparators(it.formattedNumber).contains(searchText)
                        }
                }

                return FilterResults().apply {
                    values = filteredList
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                uploadContactsFilteredList = results?.values as ArrayList<ContactModel>

                if (uploadContactsFilteredList.isEmpty()) {
                    onNoResultsFound?.invoke(false)
                } else {
                    onNoResultsFound?.invoke(true)
                }

                // The header index is rebuilt for the new list, because its stored positions point
                // into the filtered list.
                addSortKeys(uploadContactsFilteredList)
                notifyDataSetChanged()
            }
        }
    }

    private fun addSortKeys(uploadContactsList: List<ContactModel>) {
        // An empty list returns before sortKeysList is replaced, so the previous index is kept.
        if (uploadContactsList.isEmpty()) return
        sortKeysList = ArrayList()
        val sortKeys = HashSet<Char>()
        for (i in uploadContactsList.indices) {
            val contactsFile = uploadContactsList[i]
            if (contactsFile.name.isEmpty()) continue
            val sortKey = contactsFile.name.first()
            // Duplicates are detected on the uppercased character, but the pair stores the
            // original character. That is why lookups in findPositionBySortKey are case-sensitive.
            val theChar = Character.toUpperCase(sortKey)
            if (sortKeys.contains(theChar)) continue
            sortKeys.add(theChar)
            sortKeysList!!.add(Pair(sortKey, i))
        }
    }

    private fun findPositionBySortKey(sortKey: Char): Int {
        // A linear scan that needs an exact character match and returns 0 when nothing matches.
        for (i in sortKeysList!!.indices) {
            if (sortKeysList!![i].first == sortKey) {
                return sortKeysList!![i].second
            }
        }
        return 0
    }

    class UploadContactsViewHolder(
        binding: RowContactBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val name: TextView = binding.contactNameTextView
        val alphabetName: TextView = binding.contactsAlphabetTextView
        val contactImage: ShapeableImageView = binding.contactImageView
    }
}

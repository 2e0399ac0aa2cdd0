/*
 * Backs the trusted-circle contact list in a RecyclerView and filters it by name. It keeps two
 * lists: the full list, set by updateTrustedCircleContactList, and the filtered list, which is
 * what rows are bound from and counted against. search stores a callback and then runs the Filter.
 * The Filter matches names case-insensitively from the full list, then swaps in the filtered list
 * and reports through the callback whether anything matched.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import android.content.Context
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
import java.util.Locale

class MyTrustedCircleAdapter(private val context: Context) : RecyclerView.Adapter<MyTrustedCircleAdapter.MyTrustedCircleViewHolder>(),
    Filterable {
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Only updateTrustedCircleContactList writes this list, and every search filters from it.
     */
    private var myTrustedCircleContactsList : List<TrustedCircleContactModel> = emptyList()
    /**
     * Row positions index into this list, so getItemCount and onBindViewHolder must both read it.
     */
    private var myCircleContactsFilteredList : List<TrustedCircleContactModel> = emptyList()
    /**
     * The callback from the latest search call; it is passed true when at least one name matched
     * and false when none did.
     */
    private var onNoResultsFound : ((Boolean) -> Unit)? = null
    /**
     * Caches the Filter so getFilter builds it only once.
     */
    private var searchFilter : Filter? = null

    fun updateTrustedCircleContactList(updatedContacts : List<TrustedCircleContactModel>) {
        // toList copies the caller's list, so later edits to the caller's mutable list do not
        // reach the adapter; resetting both lists also drops any active search result.
        myTrustedCircleContactsList = updatedContacts.toList()
        myCircleContactsFilteredList = updatedContacts.toList()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyTrustedCircleAdapter.MyTrustedCircleViewHolder  {
        val layoutInflater = LayoutInflater.from(context)
        val binding = RowContactBinding.inflate(layoutInflater, parent, false)
        return MyTrustedCircleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MyTrustedCircleViewHolder, position: Int) {
        val item = myCircleContactsFilteredList[position]
        // The start margin is set on every bind from a dimension resource, so recycled rows always
        // end up with the same margin.
        val params = holder.contactImage.layoutParams as ViewGroup.MarginLayoutParams
        params.marginStart = context.resources.getDimension(R.dimen.dimen_12).toInt()
        holder.contactImage.layoutParams = params

        holder.name.text = item.name

        // A null avatar falls back to the generic person drawable.
        if (item.avatar != null) {
           holder.contactImage.setImageURI(item.avatar)
        } else {
           holder.contactImage.setImageResource(R.drawable.ic_person)
        }

        // A tap on a row only logs the tap to both loggers; it does not open anything.
        holder.itemView.setOnClickListener {
            cslLogs.logUITap("Upload contact list item pressed", "Upload contacts screen")
            FirebaseLogging.logUITap("Upload contact list item pressed", "Upload contacts screen")
        }
    }

    override fun getItemCount(): Int {
       return myCircleContactsFilteredList.size
    }

    class MyTrustedCircleViewHolder(binding : RowContactBinding) : RecyclerView.ViewHolder(binding.root) {
        val name: TextView = binding.contactNameTextView
        val contactImage: ShapeableImageView = binding.contactImageView
    }

    fun search(searchText: String?, onNoResultsFound: (Boolean) -> Unit) {
        // Stored before filtering because publishResults reads it later; a newer search replaces
        // the older callback.
        this.onNoResultsFound = onNoResultsFound
        filter.filter(searchText)
    }

    override fun getFilter(): Filter {
        // Built lazily on the first call and stored through also.
        return searchFilter ?: object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val pattern = constraint.toString()
                // Substring match with both sides lowercased in Locale.ROOT, e.g. "mor" matches
                // "Morgan"; an empty pattern matches every name.
                val filteredList = myTrustedCircleContactsList.filter {
                    it.name.lowercase(Locale.ROOT).contains(pattern.lowercase(Locale.ROOT))
                }

                val results = FilterResults()
                // Wrapped in an ArrayList because publishResults casts values back to ArrayList.
                results.values = ArrayList(filteredList)
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                myCircleContactsFilteredList = results?.values as ArrayList<TrustedCircleContactModel>
                if (myCircleContactsFilteredList.isEmpty()) onNoResultsFound?.invoke(false)
                else onNoResultsFound?.invoke(true)
                notifyDataSetChanged()
            }
        }.also { searchFilter = it }
    }
}

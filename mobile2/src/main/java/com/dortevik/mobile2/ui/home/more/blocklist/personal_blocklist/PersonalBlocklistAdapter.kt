/*
 * Shows blocked contacts in a RecyclerView, one row each, with a name line, an optional number
 * line and a remove icon. The owner pushes a fresh list through updateList, which replaces the
 * adapter's copy and redraws every row. Tapping a row's remove icon logs the tap to two loggers,
 * then passes that contact's number to onRemoveClick, so the caller does the actual removal.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.RowPersonalBlocklistBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.BlockedContact

class PersonalBlocklistAdapter(
    private val context: Context,
    private val onRemoveClick: (String) -> Unit
) : RecyclerView.Adapter<PersonalBlocklistAdapter.PersonalBlocklistViewHolder>() {
    /**
     * The adapter's own list: updateList clears and refills it, so items later added to or removed
     * from the caller's list don't show until the next update.
     */
    private val personalBlocklist: MutableList<BlockedContact> = mutableListOf()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    fun updateList(updatedList: List<BlockedContact>) {
        personalBlocklist.apply {
            clear()
            addAll(updatedList)
        }
        // Redraws all rows, since no per-item change positions are worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = personalBlocklist.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalBlocklistViewHolder {
        val binding = RowPersonalBlocklistBinding.inflate(LayoutInflater.from(context), parent, false)
        return PersonalBlocklistViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PersonalBlocklistViewHolder, position: Int) {
        val item = personalBlocklist[position]

        // With no caller name, the formatted number fills the name line and the number line is
        // hidden.
        if (item.caller_name.isNullOrEmpty()) {
            holder.number.visibility = View.GONE
            holder.name.text = item.formatted_number
        } else {
            // Visibility is set in both branches because a recycled holder may still be GONE from
            // an earlier row.
            holder.number.visibility = View.VISIBLE
            holder.name.text = item.caller_name
            holder.number.text = item.formatted_number
        }

        holder.removeImage.setOnClickListener {
            cslLogs.logUITap("Personal blocklist remove button pressed", "Personal blocklist screen")
            FirebaseLogging.logUITap("Personal blocklist remove button pressed", "Personal blocklist screen")
            // Sends the unformatted number, not the formatted_number shown on screen.
            onRemoveClick(item.number)
        }
    }

    class PersonalBlocklistViewHolder(rowPersonalBlocklistBinding: RowPersonalBlocklistBinding)
        : RecyclerView.ViewHolder(rowPersonalBlocklistBinding.root) {

        val name: TextView = rowPersonalBlocklistBinding.personalBlocklistNameTextView
        val number: TextView = rowPersonalBlocklistBinding.personalBlocklistNumberTextView
        val removeImage: ImageView = rowPersonalBlocklistBinding.personalBlocklistRemoveImageView

    }
}

/*
 * Fills a RecyclerView with rows that each show a pair of strings, the first as a name and the
 * second as a designation. Assigning contacts replaces the list and redraws every row, and each
 * row is inflated through view binding and filled in bind.
 */
package com.dortevik.mobile2.ui.login.debug_menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.RowDebugMenuContactBinding

class DebugContactAdapter(private val context: Context) :
    RecyclerView.Adapter<DebugContactAdapter.DebugContactViewHolder>() {

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    var contacts: ArrayList<Pair<String, String>> = arrayListOf()
        set(value) {
            field = value
            // The setter keeps the given reference rather than a copy, so later in-place edits to
            // that list are not shown until the adapter is notified again.
            notifyDataSetChanged()
        }

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    inner class DebugContactViewHolder(private val binding: RowDebugMenuContactBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(contact: Pair<String, String>) {
            binding.contactNameTextView.text = contact.first
            binding.contactDesignationTextView.text = contact.second
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugContactViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself, but the parent is
        // still passed so the row's layout params are resolved against it.
        val binding = RowDebugMenuContactBinding.inflate(layoutInflater, parent, false)
        return DebugContactViewHolder(binding)
    }

    override fun getItemCount(): Int = contacts.size

    override fun onBindViewHolder(holder: DebugContactViewHolder, position: Int) {
        holder.bind(contacts[position])
    }
}

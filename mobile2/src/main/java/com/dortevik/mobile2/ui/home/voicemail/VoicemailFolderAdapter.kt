/*
 * Shows the voicemail folders as a list with one extra footer row at the end that holds the
 * new-folder and edit-folders actions. Folders arrive only through updateFolderList, which
 * replaces the whole list and redraws every row. The folder whose name equals selectedFolderName
 * gets a tick. Tapping a folder logs the tap to two loggers and moves the tick only when the
 * network is available, but it calls onItemClick in every case.
 */
package com.dortevik.mobile2.ui.home.voicemail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.LayoutFolderActionsBinding
import com.dortevik.mobile2.databinding.RowVoicemailFolderBinding
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.models.VoicemailFolder

/**
 * View type ids returned by getItemViewType and checked in onCreateViewHolder; only the footer row
 * gets 1.
 */
private const val REGULAR_VIEW_TYPE = 0
private const val FOOTER_VIEW_TYPE = 1

class VoicemailFolderAdapter(
    private val context: Context,
    private var selectedFolderName: String,
    private var onItemClick: (folder: VoicemailFolder) -> Unit,
    private var onNewFolderClick: () -> Unit,
    private var onEditFoldersClick: () -> Unit

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Adapter-owned list; updateFolderList copies the caller's elements into it.
     */
    private val folderList: MutableList<VoicemailFolder> = mutableListOf()



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the footer needs the actions layout; every other view type falls through to a
        // folder row.
        if(viewType == FOOTER_VIEW_TYPE) {
            val layoutInflater = LayoutInflater.from(context)
            val binding: LayoutFolderActionsBinding =
                LayoutFolderActionsBinding.inflate(layoutInflater, parent, false)
            return FooterViewHolder(binding)
        }
        val layoutInflater = LayoutInflater.from(context)
        val binding: RowVoicemailFolderBinding =
            RowVoicemailFolderBinding.inflate(layoutInflater, parent, false)
        return VoicemailFolderViewHolder(binding)
    }


    /**
     * Clears and refills the list, then redraws every row without diffing; an empty list leaves
     * only the footer row.
     */
    fun updateFolderList(updatedList: List<VoicemailFolder>) {
        folderList.clear()
        folderList.addAll(updatedList)
        notifyDataSetChanged()
    }



    /**
     * Inner class so bind can reach the adapter's two action callbacks.
     */
    inner class FooterViewHolder(private val binding: LayoutFolderActionsBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            binding.newFolderTextView.setOnClickListener {
                onNewFolderClick()
            }

            binding.editFolderTextView.setOnClickListener {
                onEditFoldersClick()
            }
        }
    }
    class VoicemailFolderViewHolder(binding: RowVoicemailFolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val folderTextView: TextView = binding.folderNameTextView
        val newVMCountTextView: TextView = binding.newVMCountTextview
        val tickImageView: ImageView = binding.tickImageView
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is VoicemailFolderViewHolder) {
            // Only folder rows reach this branch, and their positions run from 0 to size - 1, so
            // the index is always inside folderList.
            val folder = folderList[position]
            holder.tickImageView.visibility =
                if (folder.name == selectedFolderName) View.VISIBLE else View.INVISIBLE
            holder.folderTextView.text = folder.name
            // A count of zero or less hides the badge entirely and clears its text; a count of 3
            // shows "3".
            holder.newVMCountTextView.visibility =
                if (folder.newVoicemails > 0) View.VISIBLE else View.GONE
            holder.newVMCountTextView.text =
                if (folder.newVoicemails > 0) "${folder.newVoicemails}" else null
            holder.itemView.setOnClickListener {
                cslLogs.logUITap("Voicemail folders item pressed", "Voicemails screen")
                FirebaseLogging.logUITap("Voicemail folders item pressed", "Voicemails screen")
                // Without a network, the tick stays on the previous folder, but the callback below
                // still runs.
                if (CommonUtils.isNetworkAvailable(context)) {
                    selectedFolderName = folder.name
                    notifyDataSetChanged()
                }
                onItemClick.invoke(folder)
            }
        } else if (holder is FooterViewHolder) {
            holder.bind()
        }
    }


    // One extra row at the end for the folder actions footer
    override fun getItemCount() = folderList.size + 1

    /**
     * With 4 folders, getItemCount returns 5 and position 4 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == folderList.size) FOOTER_VIEW_TYPE else REGULAR_VIEW_TYPE
    }
}

/*
 * Lists voicemail folders for editing, with each row showing the folder name and separate edit and
 * delete buttons. Assigning foldersList redraws the list. Each button logs the tap to two loggers,
 * then passes only the folder's name to the matching callback.
 */
package com.dortevik.mobile2.ui.home.voicemail.edit_folder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.RowEditVoicemailBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.models.VoicemailFolder

class VoicemailEditFoldersAdapter(
    private val context: Context,
    private val onEditClick: (String) -> Unit,
    private val onDeleteClick: (String) -> Unit
) : RecyclerView.Adapter<VoicemailEditFoldersAdapter.VoicemailEditFoldersViewHolder>() {

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Every assignment redraws all rows, even when the new list is equal to the old one. Mutating
     * the list in place does not trigger a redraw.
     */
    var foldersList : List<VoicemailFolder> = emptyList()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VoicemailEditFoldersViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val binding = RowEditVoicemailBinding.inflate(layoutInflater, parent,false)
        return VoicemailEditFoldersViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VoicemailEditFoldersViewHolder, position: Int) {
        val folderModel = foldersList[position]
        holder.folderName.text = folderModel.name
        // The listener captures the name at bind time, so a recycled row always reports the folder
        // it was last bound to.
        holder.editFolder.setOnClickListener {
            cslLogs.logUITap("Voicemail edit folder list edit button pressed", "Voicemail edit folders screen")
            FirebaseLogging.logUITap("Voicemail edit folder list edit button pressed", "Voicemail edit folders screen")
            onEditClick(folderModel.name)
        }
        holder.deleteFolder.setOnClickListener {
            cslLogs.logUITap("Voicemail edit folder list delete button pressed", "Voicemail edit folders screen")
            FirebaseLogging.logUITap("Voicemail edit folder list delete button pressed", "Voicemail edit folders screen")
            onDeleteClick(folderModel.name)
        }
    }

    /**
     * Unlike the folder picker, this list has no footer, so the row count equals the folder count
     * and is zero for an empty list.
     */
    override fun getItemCount() = foldersList.size

    /**
     * Holds the row's three views so onBindViewHolder can set them without looking them up again.
     */
    class VoicemailEditFoldersViewHolder(binding: RowEditVoicemailBinding) : RecyclerView.ViewHolder(binding.root) {
        val folderName: TextView = binding.folderNameTextview
        val editFolder: ImageView = binding.editFolderImageview
        val deleteFolder: ImageView = binding.deleteFolderImageview
    }
}

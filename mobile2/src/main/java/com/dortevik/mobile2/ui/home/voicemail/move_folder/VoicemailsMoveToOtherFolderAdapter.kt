/*
 * A RecyclerView adapter that lists folder names as rows and passes the name of the tapped folder
 * to onItemClick. The adapter keeps its own list, which updateList replaces before redrawing every
 * row. Each bound row hides the row layout's edit and delete icons. A tap is logged to both the
 * CSL log and Firebase before the callback runs.
 */
package com.dortevik.mobile2.ui.home.voicemail.move_folder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.RowEditVoicemailBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.VoicemailFolder

class VoicemailsMoveToOtherFolderAdapter(
    private val context: Context,
    private var onItemClick: (String) -> Unit
) :
    RecyclerView.Adapter<VoicemailsMoveToOtherFolderAdapter.VoicemailsMoveToOtherFolderViewHolder>() {

    /**
     * This is the adapter's own copy, so later changes to a list given to updateList do not show
     * until updateList is called again.
     */
    private val foldersList = mutableListOf<VoicemailFolder>()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    fun updateList(newFoldersList: List<VoicemailFolder>) {
        this.foldersList.clear()
        this.foldersList.addAll(newFoldersList)
        // No diff is computed, so every visible row is rebound. With an empty list the adapter
        // shows zero rows.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VoicemailsMoveToOtherFolderAdapter.VoicemailsMoveToOtherFolderViewHolder {
        // The row is inflated with the adapter's context and attachToRoot set to false, because
        // RecyclerView adds the view itself.
        val binding = RowEditVoicemailBinding.inflate(LayoutInflater.from(context), parent, false)
        return VoicemailsMoveToOtherFolderViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: VoicemailsMoveToOtherFolderViewHolder,
        position: Int
    ) {
        foldersList[position].let { voicemailFolder ->
            holder.folderName.text = voicemailFolder.name
            // Only the name is shown, and the edit and delete icons are hidden because these rows
            // only choose a destination.
            holder.editFolder.visibility = View.GONE
            holder.deleteFolder.visibility = View.GONE
            holder.itemView.setOnClickListener {
                cslLogs.logUITap(
                    "Voicemail move to other folder list item pressed",
                    "Voicemail move to other folder screen"
                )
                FirebaseLogging.logUITap(
                    "Voicemail move to other folder list item pressed",
                    "Voicemail move to other folder screen"
                )
                // The folder shown in this row when it was bound is used, and only its name is
                // passed on.
                onItemClick(voicemailFolder.name)
            }
        }
    }

    override fun getItemCount(): Int {
        // The count matches foldersList, so positions passed to onBindViewHolder always index into
        // it.
        return foldersList.size
    }

    /**
     * Holds references to the row's views, looked up once per holder and reused each time the row
     * is rebound.
     */
    class VoicemailsMoveToOtherFolderViewHolder(binding: RowEditVoicemailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val folderName: TextView = binding.folderNameTextview
        val editFolder: ImageView = binding.editFolderImageview
        val deleteFolder: ImageView = binding.deleteFolderImageview
    }
}

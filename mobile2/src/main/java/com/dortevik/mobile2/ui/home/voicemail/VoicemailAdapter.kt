/*
 * Lists voicemail messages in a RecyclerView, followed by one extra footer row that offers to load
 * more days. updateVoicemailList replaces every row, and updateFooter stores a FooterViewState and
 * redraws only the footer, which always sits at index voicemailList.size. Multi-select is tracked
 * by adapter position: toggleSelection and clearSelections change that state and redraw the
 * affected rows. Each bound row then shows a check icon in place of its avatar. Row taps and long
 * presses are logged to two loggers before being passed to the constructor callbacks.
 */
package com.dortevik.mobile2.ui.home.voicemail

import android.annotation.SuppressLint
import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.LayoutLoadMoreDaysBinding
import com.dortevik.mobile2.databinding.RowVoicemailBinding
import com.dortevik.mobile2.ui.home.voicemail.VoicemailViewModel.FooterViewState
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.DateTimeUtils.DateTimeFormat
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.VoicemailMessage

/**
 * getItemViewType returns this only for the position just past the last message.
 */
private const val FOOTER_VIEW_TYPE: Int = 1
private const val REGULAR_VIEW_TYPE: Int = 0

@SuppressLint("NotifyDataSetChanged")
class VoicemailAdapter(
        private val context: Context,
        private var onClick: (position: Int, item: VoicemailMessage) -> Unit,
        private var onLongClick: (position: Int) -> Unit,
        private val onFooterClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val voicemailList: MutableList<VoicemailMessage> = mutableListOf()
    /**
     * Keys are adapter positions and are only ever stored with true, so the key count equals the
     * selection count.
     */
    private val selectedItems = SparseBooleanArray()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Until updateFooter is called, the footer shows no text and hides its button.
     */
    private var footerState: FooterViewState = FooterViewState.EmptyVoicemails


    /** Creates view holder based on view type.
     * Voicemail is a standard item type
     * Footer is a custom type with a button to load more days of voicemails.
     * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == FOOTER_VIEW_TYPE) {
            val footerLayoutBinding: LayoutLoadMoreDaysBinding = LayoutLoadMoreDaysBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return FooterViewHolder(footerLayoutBinding)
        } else {
            val binding: RowVoicemailBinding = RowVoicemailBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            return VoicemailViewHolder(binding)
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The footer position always gets a FooterViewHolder, so indexing voicemailList here never
        // reaches the footer's index.
        if (holder is VoicemailViewHolder) {
            val item = voicemailList[position]

            // Read status
            if (item.is_new) {
                // INVISIBLE keeps the indicator's space, so read and unread rows keep the same
                // layout.
                holder.unreadImageView.visibility = ImageView.VISIBLE
            } else {
                holder.unreadImageView.visibility = ImageView.INVISIBLE
            }
            // Caller name & number
            if (item.contactId.isEmpty()) {
                // With no linked contact, remote_name appears as a second label only if it is
                // non-empty, doesn't look like a phone number and differs from remote_number; a
                // name equal to the number leaves only the formatted number.
                if (item.remote_name.isNotEmpty(
                    ) && !FormatPhoneNumberUtils.isKindOfPhoneNumber(item.remote_name) && item.remote_name != item.remote_number) {
                    holder.cNameTextView.visibility = TextView.VISIBLE
                    holder.cNameTextView.text = item.remote_name
                    holder.usernameTextView.text = item.formatted_number
                } else {
                    holder.cNameTextView.visibility = TextView.GONE
                    holder.usernameTextView.text = item.formatted_number
                }

            } else {
                // A linked contact shows remote_name as the main text and hides the second label.
                holder.cNameTextView.visibility = TextView.GONE
                holder.usernameTextView.text = item.remote_name
            }
            // Date  & time
            holder.dayTimeTextView.text = DateTimeUtils.formatDateTime(context,
                item.date,
                DateTimeFormat.TIME_FOR_TODAY) + ", " + DateTimeUtils.formatDateTime(context,
                item.date,
                DateTimeFormat.TIME_ONLY)
            // Selected item
            if (isSelected(position)) {
                holder.holderImageView.setImageResource(R.drawable.ic_check_circle)
            } else {
                // Unselected rows get a person icon when remote_number looks like a phone number,
                // otherwise the anonymous icon.
                val resource: Int = if (FormatPhoneNumberUtils.isKindOfPhoneNumber(
                        item.remote_number)) {
                    R.drawable.ic_person
                } else {
                    R.drawable.ic_anonymous
                }
                holder.holderImageView.setImageResource(resource)
            }
            // Duration
            holder.durationTextView.text = getDuration(item.duration.toInt())

            //OnClick
            holder.itemView.setOnClickListener {
                // position is the value captured at bind time; updateVoicemailList and
                // toggleSelection rebind rows, which refreshes it.
                cslLogs.logUITap("Voicemail list item pressed", "Voicemails screen")
                FirebaseLogging.logUITap("Voicemail list item pressed", "Voicemails screen")
                CommonUtils.preventMultiClick(holder.itemView)
                onClick.invoke(position, item)
            }
            //OnLongClick
            holder.itemView.setOnLongClickListener {
                cslLogs.logUITap("Voicemail list long_item pressed", "Voicemails screen")
                FirebaseLogging.logUITap("Voicemail list long_item pressed", "Voicemails screen")
                onLongClick.invoke(position)
                // Returning true consumes the long press, so no click is delivered after it.
                return@setOnLongClickListener true
            }

        } else if (holder is FooterViewHolder) {
            holder.bind()
        }
    }

    /**
     * Inner, so it can read the adapter's context, footerState and onFooterClick.
     */
    inner class FooterViewHolder(private val binding: LayoutLoadMoreDaysBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The spinner is hidden on every bind, so redrawing the footer after a load, for
            // example through updateFooter, ends the loading look.
            binding.loadMoreProgressIndicator.visibility = View.GONE
            binding.loadMoreButton.setOnClickListener {
                // The spinner and loading text stay until the footer is bound again; this handler
                // never restores them itself.
                binding.loadMoreProgressIndicator.setVisibility(View.VISIBLE)
                binding.loadMoreButtonText.text = ""
                binding.loadHistoryTextView.setText(context.resources.getString(com.dortevik.sharedresources.R.string.LoadingLocalized))
                onFooterClick()
            }
            // Copied into a local val so the when branches can smart-cast it and read
            // voicemailCount.
            when (val state = footerState) {
                is FooterViewState.DisplayVoicemail -> {
                    onDisplayVoicemails(state.voicemailCount)
                }
                is FooterViewState.AllRecordsDownloaded -> {
                    onAllVoicemailsDownloaded()
                }
                is FooterViewState.EmptyVoicemails -> {
                    onEmptyVoicemail()
                }
            }
        }

        private fun onEmptyVoicemail() {
            binding.loadHistoryTextView.text = ""
            binding.loadMoreButton.setVisibility(View.INVISIBLE)
        }

        private fun onAllVoicemailsDownloaded() {
            binding.loadHistoryTextView.text =
                context.resources.getString(com.dortevik.sharedresources.R.string.AllAvailableVoicemailAreDisplayedLocalized)
            binding.loadMoreButton.setVisibility(View.INVISIBLE)
        }

        private fun onDisplayVoicemails(voicemailCount: Int) {
            binding.loadMoreButton.setVisibility(View.VISIBLE)
            binding.loadHistoryTextView.setVisibility(View.VISIBLE)
            binding.loadMoreButtonText.text = context.resources.getString(com.dortevik.sharedresources.R.string.LoadMoreLocalized)
            // voicemailCount is substituted into the localized template with String.format.
            binding.loadHistoryTextView.text = String.format(
                context.resources.getString(com.dortevik.sharedresources.R.string.DaysOfVoicemailAreDisplayedLocalized),
                voicemailCount
            )
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, the footer included, so stale click positions are
     * replaced.
     */
    fun updateVoicemailList(updatedList: List<VoicemailMessage>) {
        voicemailList.clear()
        voicemailList.addAll(updatedList)
        notifyDataSetChanged()
    }


    /**
     * With 3 messages, positions 0–2 are rows and position 3 is the footer; an empty list leaves
     * only the footer, at position 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == voicemailList.size) {
            FOOTER_VIEW_TYPE
        } else {
            REGULAR_VIEW_TYPE
        }
    }

    /**
     * Never zero, because the footer row is always counted.
     */
    override fun getItemCount(): Int {
        return voicemailList.size + 1 // +1 for the footer
    }

    /**
     * Valid only for message positions; the footer position equals the list size and throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): VoicemailMessage {
        return voicemailList[position]
    }

    /**
     * Stores the new footer state and redraws the footer row.
     */
    fun updateFooter(footerState: FooterViewState) {
        this.footerState = footerState
        // The footer always sits at the index equal to the message count.
        notifyItemChanged(voicemailList.size) // Update the footer
    }


    fun toggleSelection(position: Int) {
        // Deleting the key instead of storing false keeps size() equal to the number of selected
        // rows.
        if (selectedItems[position, false]) {
            selectedItems.delete(position)
        } else {
            selectedItems.put(position, true)
        }
        notifyItemChanged(position)
    }

    fun getSelectedItemCount(): Int = selectedItems.size()

    private fun isSelected(position: Int): Boolean = getSelectedItems().contains(position)

    /**
     * keyAt walks the keys in ascending order, so the returned positions are sorted.
     */
    fun getSelectedItems(): List<Int> {
        val items = mutableListOf<Int>()
        for (i in 0 until selectedItems.size()) {
            items.add(selectedItems.keyAt(i))
        }
        return items
    }

    fun clearSelections() {
        // The positions are copied before clearing, so those rows can be redrawn without the check
        // icon.
        val selectedItemsPosition = getSelectedItems()
        selectedItems.clear()
        selectedItemsPosition.forEach {
            notifyItemChanged(it)
        }
    }

    /**
     * Converts seconds to mm:ss, or to hh:mm:ss from one hour up: 3725 gives hour 1, min (125 /
     * 60) = 2, sec 5, so "01:02:05"; 125 gives "02:05".
     */
    private fun getDuration(duration: Int): String {
        val hour = duration / 3600
        val min = (duration % 3600) / 60
        val sec = duration % 60

        var s = ""
        if (hour > 0) {
            s = "%02d:%02d:%02d".format(hour, min, sec)
        } else {
            s = "%02d:%02d".format(min, sec)
        }
        return s
    }

    /**
     * Caches the row's child views once, so binding does no view lookups.
     */
    class VoicemailViewHolder(binding: RowVoicemailBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        val usernameTextView: TextView = binding.voiceMailNameTextView
        val dayTimeTextView: TextView = binding.voiceMailDayTimeTextView
        val unreadImageView: ImageView = binding.voiceMailUnreadImageView
        val holderImageView: ImageView = binding.voiceMailHolderImageView
        val durationTextView: TextView = binding.voiceMailDurationTextView
        val cNameTextView: TextView = binding.voiceMailCNameTextView
    }
}

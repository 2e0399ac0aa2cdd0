/*
 * Binds a RecyclerView list of call-log rows followed by one footer row that offers loading more
 * history. Callers push rows through updateCallLogs and footer states through updateFooter. The
 * footer always sits at the index equal to the row count, which getItemViewType and updateFooter
 * both rely on. Row holders fill name, time, call-type icon, phone type, block or favorite badge
 * and avatar from a CallLogModel, and forward taps to the constructor callbacks. They also supply
 * left-swipe data and handle swipe completion, logging taps to both the core kit's CSL logs and
 * Firebase.
 */
package com.dortevik.mobile2.ui.home.recents

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.LayoutLoadMoreDaysBinding
import com.dortevik.mobile2.databinding.RowCallLogsBinding
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.swipe.SwipeCompletingListener
import com.dortevik.mobile2.utils.swipe.SwipeData
import com.dortevik.mobile2.utils.swipe.SwipeElementsProvider
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.recents.AppearanceCallType
import com.dortevik.sharedresources.R

/**
 * View type ids returned by getItemViewType and checked in onCreateViewHolder; the footer type is
 * used for exactly one position.
 */
private const val REGULAR_VIEW_TYPE = 0
private const val FOOTER_VIEW_TYPE = 1

class RecentsAdapter(
    private val context: Context,
    private val onInfoClick: (CallLogModel) -> Unit,
    private val onItemClick: (String) -> Unit,
    private val onFooterClick: () -> Unit,
    private val onSwipingLeftCompleted: (CallLogModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * Starts as EmptyCallLog, so until updateFooter is called the footer shows no history text and
     * an invisible load button.
     */
    private var footerState: RecentsViewModel.FooterViewState = RecentsViewModel.FooterViewState.EmptyCallLog
    private val callLogs = ArrayList<CallLogModel>()
    /**
     * Taken from the core kit when the adapter is built and shared by every row holder for tap
     * logging.
     */
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Assigned on every row bind and read by getSwipingLeftData; a bind must run before any swipe
     * data is requested, since reading an unset lateinit throws.
     */
    lateinit var recentsSwipeDataHolder: RecentsSwipeDataHolder

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list are
     * not seen. It then redraws everything, including the footer, whose position moves with the
     * new size.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateCallLogs(newCallLogs: ArrayList<CallLogModel>) {
        callLogs.apply {
            clear()
            addAll(newCallLogs)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FOOTER_VIEW_TYPE) {
            FooterViewHolder(
                LayoutLoadMoreDaysBinding.inflate(layoutInflater, parent, false),
            )
        } else {
            RecentsViewHolder(
                RowCallLogsBinding.inflate(layoutInflater, parent, false),
            )
        }
    }

    /**
     * Rows index callLogs directly. The footer position equals callLogs.size and gets a
     * FooterViewHolder, so it never reads past the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecentsViewHolder) {
            holder.bind(callLogs[position])
        } else if (holder is FooterViewHolder) {
            holder.bind()
        }
    }

    /**
     * One extra item for the footer: with 3 logs, positions 0 to 2 are rows and 3 is the footer,
     * for a count of 4. With no logs only the footer shows.
     */
    override fun getItemCount(): Int {
        return callLogs.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == callLogs.size) {
            FOOTER_VIEW_TYPE
        } else {
            REGULAR_VIEW_TYPE
        }
    }

    /**
     * Changes only the footer's state and rebinds just the item at index callLogs.size, leaving
     * the rows untouched.
     */
    fun updateFooter(
        footerState: RecentsViewModel.FooterViewState,
    ) {
        this.footerState = footerState
        notifyItemChanged(callLogs.size)
    }

    inner class RecentsViewHolder(
        private val binding: RowCallLogsBinding,
    ) : RecyclerView.ViewHolder(binding.root), SwipeElementsProvider, SwipeCompletingListener {

        fun bind(callLog: CallLogModel) {
            // Each bind replaces the single adapter-wide holder that getSwipingLeftData reads,
            // building its swipe data from the adapter's context.
            recentsSwipeDataHolder = RecentsSwipeDataHolder(context)
            updateContactName(callLog)
            // Joins two renderings of the same start time with a comma: the TIME_FOR_TODAY format
            // first, then TIME_ONLY.
            binding.recentsCallDateTime.text =
                "${
                    DateTimeUtils.formatDateTime(
                        context,
                        callLog.start_time,
                        DateTimeUtils.DateTimeFormat.TIME_FOR_TODAY,
                    )
                }" + ", ${
                    DateTimeUtils.formatDateTime(
                        context,
                        callLog.start_time,
                        DateTimeUtils.DateTimeFormat.TIME_ONLY,
                    )
                }"
            setCallType(callLog.appearanceCallType)
            setPhoneType(
                binding.recentsPhoneTypeTextView,
                binding.recentsDotTextView,
                binding.recentsCallDateTime,
                callLog.call_type,
                callLog.type,
            )
            setBlockOrFavorite(binding.recentsFavoriteImageView, callLog)

            // Every branch sets both the avatar and the info icon visibility, because recycled
            // views keep whatever a previous row set.
            if (callLog.contact != null) {
                binding.recentsInfoImageView.visibility = View.VISIBLE
                if (callLog.contact!!.avatar != null) {
                    binding.recentsContactImageView.setImageURI(callLog.contact!!.avatar)
                } else {
                    binding.recentsContactImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_person)
                }
            } else {
                // Without a contact, a remote number that is not phone-like gets the anonymous
                // icon and an INVISIBLE info icon, which still keeps its space in the layout.
                if (!FormatPhoneNumberUtils.isKindOfPhoneNumber(callLog.remote_number)) {
                    binding.recentsContactImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_anonymous)
                    binding.recentsInfoImageView.visibility = View.INVISIBLE
                } else {
                    binding.recentsContactImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_person)
                    binding.recentsInfoImageView.visibility = View.VISIBLE
                }
            }

            binding.recentsInfoImageView.setOnClickListener {
                onInfoClick(
                    callLog,
                )
            }

            binding.root.setOnClickListener {
                // The number passed on tap is chosen in order: the first entry of the contact's
                // numbers, then formatted_number, then the raw remote_number.
                val numberToDial = when {
                    callLog.contact != null -> {
                        callLog.contact!!.numbers[0].formattedNumber
                    }
                    callLog.formatted_number != null -> {
                        callLog.formatted_number!!
                    }
                    else -> {
                        callLog.remote_number
                    }
                }
                onItemClick(
                    numberToDial,
                )
            }
        }

        /**
         * Picks the direction icon and the name color together. Only MISSED uses the const1 color;
         * every other type uses text_primary.
         */
        private fun setCallType(
            type: AppearanceCallType,
        ) {
            val resource = when (type) {
                AppearanceCallType.INCOMING -> {
                    binding.recentsContactNameTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.dortevik.mobile2.R.color.text_primary,
                        ),
                    )
                    com.dortevik.mobile2.R.drawable.ic_call_inbound
                }
                AppearanceCallType.OUTGOING -> {
                    binding.recentsContactNameTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.dortevik.mobile2.R.color.text_primary,
                        ),
                    )
                    com.dortevik.mobile2.R.drawable.ic_call_outbound
                }
                AppearanceCallType.INCOMING_OUTGOING -> {
                    binding.recentsContactNameTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.dortevik.mobile2.R.color.text_primary,
                        ),
                    )
                    com.dortevik.mobile2.R.drawable.ic_call_inbound_outbound
                }
                AppearanceCallType.MISSED -> {
                    binding.recentsContactNameTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.dortevik.mobile2.R.color.const1,
                        ),
                    )
                    com.dortevik.mobile2.R.drawable.ic_call_missed
                }
                AppearanceCallType.INVALID -> {
                    binding.recentsContactNameTextView.setTextColor(
                        ContextCompat.getColor(
                            context,
                            com.dortevik.mobile2.R.color.text_primary,
                        ),
                    )
                    // INVALID passes resource id 0 to setImageResource instead of naming a
                    // drawable.
                    0
                }
            }
            binding.recentsCallTypeImageView.setImageResource(resource)
        }

        /**
         * Chooses the main line text and whether the second name line shows. A non-empty contact
         * name wins and hides the second line. Otherwise, when remote_name is non-empty, not
         * phone-like and different from remote_number, it goes on the second line and the number
         * becomes the main text. In every other case only the number shows.
         */
        private fun updateContactName(callLog: CallLogModel) {
            val contactName = when {
                !callLog.contact?.name.isNullOrEmpty() -> {
                    binding.recentsCNameTextView.visibility = View.GONE
                    callLog.contact!!.name
                }
                // no contact name: show the caller name if it is a real name
                callLog.remote_name.isNotEmpty() && !FormatPhoneNumberUtils.isKindOfPhoneNumber(
                    callLog.remote_name,
                )
                    && callLog.remote_name != callLog.remote_number -> {
                    binding.recentsCNameTextView.visibility = View.VISIBLE
                    binding.recentsCNameTextView.text = callLog.remote_name
                    callLog.formatted_number ?: callLog.remote_number
                }
                else -> {
                    binding.recentsCNameTextView.visibility = View.GONE
                    callLog.formatted_number ?: callLog.remote_number
                }
            }
            // A call_counts of 1 shows the name alone; any other value is appended, so a count of
            // 3 gives "name (3)".
            binding.recentsContactNameTextView.text =
                if (callLog.call_counts == 1) {
                    contactName
                } else {
                    "$contactName (${callLog.call_counts})"
                }
        }

        /**
         * Blocked is checked first, so a blocked favorite contact shows only the block icon; with
         * neither, the badge is GONE.
         */
        private fun setBlockOrFavorite(
            favoriteImageView: ImageView,
            callLog: CallLogModel,
        ) {
            when {
                callLog.isBlocked -> {
                    favoriteImageView.visibility = View.VISIBLE
                    favoriteImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_block_profile)
                }
                callLog.contact != null && callLog.contact?.isFavorite!! -> {
                    favoriteImageView.visibility = View.VISIBLE
                    favoriteImageView.setImageResource(com.dortevik.mobile2.R.drawable.ic_recent_favorite)
                }
                else -> {
                    favoriteImageView.visibility = View.GONE
                }
            }
        }

        /**
         * Every path sets visibility and margin together, because recycled rows keep the values a
         * previous row set.
         */
        private fun setPhoneType(
            phoneTypeTextView: TextView,
            dotTextView: TextView,
            callDateTimeTextView: TextView,
            callType: String,
            type: String,
        ) {
            // The params object is edited in place and then reassigned, which makes the view
            // request a new layout with the new margin.
            val params = callDateTimeTextView.layoutParams as ViewGroup.MarginLayoutParams
            // For "missed" rows, hiding the phone type and dot and zeroing the margin lets the
            // date start at the row's edge. Other rows get the dimen_4 margin after the dot.
            if (type == "missed") {
                phoneTypeTextView.visibility = View.GONE
                dotTextView.visibility = View.GONE
                params.marginStart = 0
                callDateTimeTextView.layoutParams = params
            } else {
                phoneTypeTextView.visibility = View.VISIBLE
                dotTextView.visibility = View.VISIBLE
                params.marginStart = context.resources.getDimensionPixelSize(
                    com.dortevik.mobile2.R.dimen.dimen_4,
                )
                callDateTimeTextView.layoutParams = params
                // Only callType "mobile" gets the AppLocalized label; any other value, including
                // an empty one, gets TeloLocalized.
                if (callType == "mobile") {
                    phoneTypeTextView.text = context.resources.getString(R.string.AppLocalized)
                } else {
                    phoneTypeTextView.text = context.resources.getString(R.string.TeloLocalized)
                }
            }
        }

        /**
         * A negative position means the holder is not bound to an item, so no swipe data is given.
         * Otherwise a blocked row offers unblock data and any other row offers block data, both
         * from the shared swipe data holder.
         */
        override fun getSwipingLeftData(): SwipeData? {
            return if (bindingAdapterPosition >= 0) {
                if (callLogs[bindingAdapterPosition].isBlocked) {
                    recentsSwipeDataHolder.unblockSwipeData
                } else {
                    recentsSwipeDataHolder.blockSwipeData
                }
            } else {
                null
            }
        }

        override fun onSwipingLeftCompleted() {
            // -1 is RecyclerView.NO_POSITION; without a position nothing is logged or reported.
            if (bindingAdapterPosition != -1) {
                val label = "Swipe left on call logs screen"
                val parameter = "All call logs screen"
                cslLogs.logUITap(label, parameter)
                FirebaseLogging.logUITap(label, parameter)
                // The row is rebound, which redraws it after the swipe, before the callback
                // receives the item at the same position.
                notifyItemChanged(bindingAdapterPosition)
                onSwipingLeftCompleted(callLogs[bindingAdapterPosition])
            }
        }

        /**
         * Rows give no right-swipe data, and completing a right swipe does nothing.
         */
        override fun getSwipingRightData(): SwipeData? {
            return null
        }

        override fun onSwipingRightCompleted() {
        }

        /**
         * The tap is logged only when the swipe is disabled. Swiping stays disabled
         * without a position or when remote_number is not phone-like.
         */
        override fun isSwipeDisabled(): Boolean {
            val label = "Swipe disabled on call log"
            val parameter = "All call logs screen"
            val disabled = if (bindingAdapterPosition != -1) {
                !FormatPhoneNumberUtils.isKindOfPhoneNumber(
                    callLogs[bindingAdapterPosition].remote_number,
                )
            } else {
                true
            }
            if (disabled) {
                cslLogs.logUITap(label, parameter)
                FirebaseLogging.logUITap(label, parameter)
            }
            return disabled
        }
    }

    inner class FooterViewHolder(
        private val binding: LayoutLoadMoreDaysBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind hides the progress indicator, so a footer rebound by updateFooter after a load
         * drops the spinner that a click showed.
         */
        fun bind() {
            binding.loadMoreProgressIndicator.visibility = View.GONE
            // A click shows progress and blanks the button text before calling onFooterClick. The
            // text comes back only when a DisplayCallLog or InitialCallLog state rebinds the
            // footer.
            binding.loadMoreButton.setOnClickListener {
                binding.loadMoreProgressIndicator.visibility = View.VISIBLE
                binding.loadMoreButtonText.text = ""
                onFooterClick()
            }
            // The two empty states share one display.
            when (val state = footerState) {
                is RecentsViewModel.FooterViewState.InitialCallLog -> {
                    displayFooterLayout()
                }
                is RecentsViewModel.FooterViewState.DisplayCallLog -> {
                    onDisplayCallLog(state.period)
                }
                is RecentsViewModel.FooterViewState.AllRecordsDownloaded -> {
                    onAllRecordsDownloaded()
                }
                is RecentsViewModel.FooterViewState.EmptyCallLog, RecentsViewModel.FooterViewState.EmptyMissedCallLog -> {
                    onEmptyCallLog()
                }
            }
        }

        /**
         * The initial state makes the button and history text visible, then reuses
         * onDisplayCallLog with a fixed period of 10.
         */
        private fun displayFooterLayout() {
            binding.loadMoreButton.visibility = View.VISIBLE
            binding.loadHistoryTextView.visibility = View.VISIBLE
            onDisplayCallLog(10)
        }

        /**
         * period fills the localized days-of-history format string through String.format. The
         * button label is set here because a click blanks it.
         */
        private fun onDisplayCallLog(period: Int) {
            binding.loadMoreButton.visibility = View.VISIBLE
            binding.loadMoreButtonText.text = context.resources.getString(R.string.LoadMoreLocalized)
            binding.loadHistoryTextView.text =
                String.format(
                    context.resources.getString(R.string.DaysOfCallHistoryAreDisplayedLocalized),
                    period,
                )
        }

        /**
         * INVISIBLE rather than GONE hides the button while keeping its space in the footer.
         */
        private fun onAllRecordsDownloaded() {
            binding.loadMoreButton.visibility = View.INVISIBLE
            binding.loadHistoryTextView.text =
                context.resources.getString(R.string.AllAvailableCallLogsAreDisplayedLocalized)
        }

        /**
         * Clears the history text and hides the button, keeping its space as
         * onAllRecordsDownloaded does.
         */
        private fun onEmptyCallLog() {
            binding.loadHistoryTextView.text = ""
            binding.loadMoreButton.visibility = View.INVISIBLE
        }
    }
}

package com.dortevik.mobile2.ui.home.more.calling.call_forward

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.ListTextviewItemBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import java.util.Locale

/**
 * onClick receives the raw number string as stored, not the formatted text that is displayed.
 */
class CallForwardNumberAdapter(
    private val context: Context,
    private var onClick: (Number: String) -> Unit
) :
    RecyclerView.Adapter<CallForwardNumberAdapter.CallForwardNumberViewHolder>() {


    /**
     * Holds its own copy of the numbers, so changes to the caller's list reach the adapter only
     * through updateList.
     */
    private val numberList: MutableList<String> = mutableListOf()

    /**
     * Same log sink the fragment uses for its screen event, so tap events land beside it.
     */
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    //--------------------------------------------------------------------------------------------
    // Override method
    //--------------------------------------------------------------------------------------------
    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent
     * an item.
     *
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     * an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     * @see .getItemViewType
     * @see .onBindViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallForwardNumberViewHolder {
        val binding =
            ListTextviewItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CallForwardNumberViewHolder(binding)
    }


    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     *
     * Partial bind vs full bind:
     *
     *
     * The payloads parameter is a merge list from [.notifyItemChanged] or
     * [.notifyItemRangeChanged]. If the payloads list is not empty,
     * the ViewHolder is currently bound to old data and Adapter may run an efficient partial
     * update using the payload info. If the payload is empty,  Adapter must run a full bind.
     * Adapter should not assume that the payload passed in notify methods will be received by
     * onBindViewHolder().  For example when the view is not attached to the screen, the
     * payload in notifyItemChange() will be simply dropped.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: CallForwardNumberViewHolder, position: Int) {
        // Captured here so the click listener below passes this row's number even after the holder
        // is reused.
        val number = numberList[position]
        // Formatting uses the device's country only for display; the unformatted number is what
        // the click forwards.
        holder.binding.itemTextview.text =
            PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
        // Set on every bind because recycled holders would otherwise keep the listener, and the
        // number, of an earlier row.
        holder.binding.itemTextview.setOnClickListener {
            // Both log sinks record the tap before the callback runs, so the tap is logged even if
            // the callback navigates away.
            cslLogs.logUITap("Privacy number pressed", "Privacy screen")
            FirebaseLogging.logUITap("Privacy number pressed", "Privacy screen")
            onClick.invoke(number)
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    override fun getItemCount(): Int {
        return numberList.size

    }

    //--------------------------------------------------------------------------------------------
    // custom public method
    //--------------------------------------------------------------------------------------------

    /**
     * updating the "numberList" list by using values that are obtained from the "updateList" list
     */
    fun updateList(updateList: ArrayList<String>) {
        // Clearing and then copying means an empty updateList leaves the adapter empty.
        numberList.clear()
        numberList.addAll(updateList)
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged()
    }

    //--------------------------------------------------------------------------------------------
    // ViewHolder for CallForwardNumberAdapter
    //--------------------------------------------------------------------------------------------
    /**
     * create custom ViewHolder of [RecyclerView.ViewHolder] class.
     */
    class CallForwardNumberViewHolder(val binding: ListTextviewItemBinding) :
        RecyclerView.ViewHolder(binding.root)

}

/*
 * Binds PickupTimeModel rows, each showing seconds with an optional ring count and a radio button,
 * and keeps the single selected index itself. updateList replaces the contents. Tapping an
 * unselected row moves selectedPosition, redraws every row so only one radio stays checked, and
 * passes that row's seconds to onClick.
 */
package com.dortevik.mobile2.ui.home.more.voicemail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.RowPickupTimeBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.sharedresources.R

class PickupTimeAdapter(
    private val context: Context,
    private var selectedPosition: Int = RecyclerView.NO_POSITION,
    private var onClick: (Int) -> Unit
) : RecyclerView.Adapter<PickupTimeAdapter.PickupTimeViewHolder>() {
    private val pickupTimeList = ArrayList<PickupTimeModel>()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    class PickupTimeViewHolder(val binding: RowPickupTimeBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupTimeViewHolder {
        val inflater = LayoutInflater.from(context)
        return PickupTimeViewHolder(RowPickupTimeBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: PickupTimeViewHolder, position: Int) {
        val pickupTime = pickupTimeList[position]
        holder.binding.pickupTimeSecondTextView.text = pickupTime.second.toString()
        // The number sits in its own view, so this text holds only units. For example, second 20,
        // ring 4 with the flag set gives the seconds word, then " (4 ", the rings word and ")".
        holder.binding.pickupTimeSecondsText.text =
            if (pickupTime.isNeedToShowRings) context.resources.getString(R.string.SecondsLocalized) + " (" + pickupTime.ring + " " + context.resources.getString(
                R.string.RingsLocalized
            ) + ")"
            else context.resources.getString(R.string.SecondsLocalized)
        holder.binding.pickupTimeRadio.isChecked = position == selectedPosition
        holder.binding.root.setOnClickListener {
            cslLogs.logUITap("Pickup time item pressed", "Pickup time screen")
            FirebaseLogging.logUITap("Pickup time item pressed", "Pickup time screen")
            if (selectedPosition != position) {
                selectedPosition = holder.bindingAdapterPosition
                // Every row is rebound so the previously checked radio clears.
                notifyDataSetChanged()
                onClick(pickupTime.second)
            }
        }

    }

    fun updateList(updateList: ArrayList<PickupTimeModel>) {
        pickupTimeList.clear()
        pickupTimeList.addAll(updateList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return pickupTimeList.size
    }
}

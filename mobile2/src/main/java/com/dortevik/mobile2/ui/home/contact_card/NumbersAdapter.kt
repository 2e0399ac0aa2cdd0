/*
 * Displays a contact's phone numbers in a RecyclerView, one row per PhoneNumberModel, each showing
 * a blocked marker, an optional type label and a call button. The adapter owns a private list that
 * updateList replaces before redrawing every row. onBindViewHolder reads the model at the row's
 * position and wires the call button to the host's callback, passing that row's formatted number.
 */
package com.dortevik.mobile2.ui.home.contact_card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.LayoutContactNumberItemBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.models.PhoneNumberModel

class NumbersAdapter(
    private val callBtnClickListener: ((String) -> Unit),
) : RecyclerView.Adapter<NumbersAdapter.NumbersViewHolder>() {

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Changed only by updateList, so the list is empty and getItemCount returns 0 until the first
     * update.
     */
    private val numbers = mutableListOf<PhoneNumberModel>()

    inner class NumbersViewHolder(val binding: LayoutContactNumberItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumbersViewHolder {
        val binding =
            LayoutContactNumberItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NumbersViewHolder(binding)
    }

    override fun onBindViewHolder(holder: NumbersViewHolder, position: Int) {
        val phoneNumber = numbers[position]
        val number = numbers[position].formattedNumber
        holder.binding.apply {
            blockedTextView.isVisible = numbers[position].isBlocked
            numberTextview.text = number
            // Rows are recycled, so both branches set the label's visibility; otherwise a reused
            // row could keep a stale label.
            when (phoneNumber.type.isEmpty()) {
                true -> labelTextview.isGone = true
                else -> {
                    labelTextview.isVisible = true
                    labelTextview.text = phoneNumber.type
                }
            }
            // Sets both the icon and the enabled state on every bind so a recycled row never keeps
            // the previous number's state. Because a disabled view delivers no clicks, only
            // phone-like numbers reach the callback.
            if (FormatPhoneNumberUtils.isKindOfPhoneNumber(number)) {
                callImageView.setImageResource(R.drawable.ic_call)
                callImageView.isEnabled = true
            } else {
                callImageView.setImageResource(R.drawable.ic_call_disabled)
                callImageView.isEnabled = false
            }
            // The listener is replaced on each bind and captures this row's formatted number
            // rather than the raw model.
            callImageView.setOnClickListener {
                cslLogs.logUITap("Contact details call button pressed","Contact details screen")
                FirebaseLogging.logUITap("Contact details call button pressed","Contact details screen")
                callBtnClickListener.invoke(number)
            }

        }
    }

    override fun getItemCount(): Int {
        return numbers.size
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list have no
     * effect. notifyDataSetChanged then redraws every row without item animations.
     */
    fun updateList(updatedList: List<PhoneNumberModel>) {
        numbers.also {
            it.clear()
            it.addAll(updatedList)
        }
        notifyDataSetChanged()
    }
}

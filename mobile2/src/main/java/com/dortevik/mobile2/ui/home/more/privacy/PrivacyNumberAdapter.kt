/*
 * Shows a list of phone numbers as single-choice radio rows, one number per row. The owner fills
 * the list through updateList and may preset selectedPosition to mark the checked row. Tapping a
 * different row logs the tap to both loggers, moves the selection, redraws every row and passes
 * the new index to onClick.
 */
package com.dortevik.mobile2.ui.home.more.privacy

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.ListRadioItemViewBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.models.PhoneNumber
import java.util.Locale

class PrivacyNumberAdapter(
    private val context: Context,
    var selectedPosition: Int = -1,
    private var onClick: (Int) -> Unit,
) : RecyclerView.Adapter<PrivacyNumberAdapter.PrivacyNumberViewHolder>() {

    /**
     * Owned copy of the data, replaced as a whole by updateList.
     */
    private val numberList = mutableListOf<PhoneNumber>()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    class PrivacyNumberViewHolder(
        val binding: ListRadioItemViewBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrivacyNumberViewHolder {
        val binding = ListRadioItemViewBinding.inflate(LayoutInflater.from(context), parent, false)
        return PrivacyNumberViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return numberList.size
    }

    override fun onBindViewHolder(holder: PrivacyNumberViewHolder, position: Int) {
        numberList[position].apply {
            // Formats for the device's default country, so the same number may be shown
            // differently on other devices.
            holder.binding.radio.text = PhoneNumberUtils.formatNumber(phone_number, Locale.getDefault().country)
            // Only the row matching selectedPosition is checked, so rebinding all rows also
            // unchecks the previously selected one.
            holder.binding.radio.isChecked = position == selectedPosition
            holder.binding.root.setOnClickListener {
                cslLogs.logUITap("Privacy number pressed", "Privacy screen")
                FirebaseLogging.logUITap("Privacy number pressed", "Privacy screen")
                // Tapping the already-checked row only logs, so onClick fires only when the
                // selection actually changes.
                if (selectedPosition != position) {
                    selectedPosition = holder.bindingAdapterPosition
                    // A full refresh is needed so both the old and the new row rebind with their
                    // new checked state.
                    notifyDataSetChanged()
                    onClick(selectedPosition)
                }
            }
        }
    }

    fun updateList(updateList: ArrayList<PhoneNumber>) {
        this.numberList.clear()
        this.numberList.addAll(updateList)
        notifyDataSetChanged() // Notify the adapter about the change in data
    }
}

/*
 * Shows an array of strings as radio rows with at most one checked, the one at selectedOption (-1
 * means none). Tapping a different row moves the selection, rebinds every row so the old one
 * unchecks, and passes the new index to onClick.
 */
package com.dortevik.mobile2.ui.home.more

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.ListRadioItemViewBinding
import com.dortevik.mobile2.utils.FirebaseLogging

class PreferenceAdapter(
    private var dataList: Array<String>,
    private var selectedOption: Int = -1,
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<PreferenceAdapter.ViewHolder>() {

    private lateinit var context: Context
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    class ViewHolder(val binding: ListRadioItemViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            ListRadioItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .apply { context = parent.context }
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Clears any listener left on a recycled row so that setting isChecked below cannot
        // trigger it.
        holder.binding.radio.setOnCheckedChangeListener(null)
        holder.binding.radio.isChecked = position == selectedOption
        holder.binding.radio.text = dataList[position]
        holder.binding.root.setOnClickListener {
            cslLogs.logUITap("Preferences list item pressed", "Preferences Adapter")
            FirebaseLogging.logUITap("Preferences list item pressed", "Preferences Adapter")
            // Tapping the row that is already selected does nothing and sends no callback.
            if (selectedOption != position) {
                // Reads the holder's current position rather than the bound one, in case rows have
                // moved since binding.
                selectedOption = holder.bindingAdapterPosition
                notifyDataSetChanged()
                onClick(selectedOption)
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

}

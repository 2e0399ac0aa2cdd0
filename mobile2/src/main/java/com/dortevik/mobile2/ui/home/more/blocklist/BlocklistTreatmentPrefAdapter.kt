/*
 * Shows treatment options as radio rows, one per map entry, in the map's iteration order, and
 * reports the key of a newly tapped row. The checked row is the one whose key equals treatment,
 * which starts from the preference item and is replaced on a tap. Tapping a row other than the
 * last tapped one updates treatment, rebinds every row and then invokes onClick.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.ListRadioItemViewBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.models.BlocklistPreferenceItem

class BlocklistTreatmentPrefAdapter(
    private var treatmentMap: Map<String, String>,
    blocklistPreferenceItem: BlocklistPreferenceItem,
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<BlocklistTreatmentPrefAdapter.ViewHolder>() {

    class ViewHolder(val binding: ListRadioItemViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Position of the last tapped row; -1 until the first tap, so the first tap counts as a change
     * even on the row that is already checked.
     */
    private var selectedOption = -1
    private var treatment: String? = blocklistPreferenceItem.treatment

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ListRadioItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // elementAt walks the key set, so positions follow iteration order; for example, position
        // 1 is the second key.
        val isChecked = treatmentMap.keys.elementAt(position) == treatment

        holder.binding.apply {
            // Cleared before setting isChecked so that setting it cannot trigger a listener left
            // on a recycled view.
            radio.setOnCheckedChangeListener(null)
            radio.isChecked = isChecked
            radio.text = treatmentMap.values.elementAt(position)
            root.setOnClickListener {
                cslLogs.logUITap("Preferences list item pressed", "Preferences Adapter")
                FirebaseLogging.logUITap("Preferences list item pressed", "Preferences Adapter")

                if (selectedOption != position) {
                    selectedOption = position
                    treatment = treatmentMap.keys.elementAt(position)
                    // Rebinds every row so the previously checked radio is cleared and the new one
                    // is checked.
                    notifyDataSetChanged()

                    onClick.invoke(treatmentMap.keys.elementAt(position))
                }
            }
        }
    }

    override fun getItemCount() = treatmentMap.size
}

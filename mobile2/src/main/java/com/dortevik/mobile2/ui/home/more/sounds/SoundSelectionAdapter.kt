/*
 * Shows a fixed list of sound URIs as radio rows, each titled from its URI, with the row equal to
 * selectedUri checked. Tapping a row only reports its URI to clickListener; the check mark moves
 * only when setSelected is called.
 */
package com.dortevik.mobile2.ui.home.more.sounds

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dortevik.mobile2.databinding.ItemRadioGroupPreferenceBinding
import com.dortevik.mobile2.utils.titleFromQuery

class SoundSelectionAdapter(
    private val clickListener: ((Uri) -> Unit),
    private val soundList: List<Uri>,
    private var selectedUri: Uri? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setSelected(uri: Uri?) {
        selectedUri = uri
        // Rebinds every row, since both the previously checked row and the newly checked row must
        // redraw.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemRadioGroupPreferenceBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SoundItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SoundItemViewHolder).bind(position)
    }

    override fun getItemCount(): Int {
        return soundList.size
    }

    inner class SoundItemViewHolder(val binding: ItemRadioGroupPreferenceBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // getOrNull yields null for an out-of-range position, giving an empty title and a row
            // that does nothing on tap.
            val uri = soundList.getOrNull(position)
            binding.title.text = uri?.titleFromQuery() ?: ""
            binding.customPrefRadioBtn.isChecked = uri == selectedUri
            // The radio button ignores touches so taps reach the row's listener, and its checked
            // state comes only from selectedUri.
            binding.customPrefRadioBtn.isClickable = false

            binding.root.setOnClickListener {
                uri?.let {
                    clickListener(it)
                }
            }
        }
    }
}

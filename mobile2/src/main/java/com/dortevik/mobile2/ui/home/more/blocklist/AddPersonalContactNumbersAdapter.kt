/*
 * Shows a contact's phone numbers as single-choice radio rows for blocking or unblocking, and
 * reports the user's pick through onNumberSelected. updateList replaces the rows. onBindViewHolder
 * styles each row by action and by the number's blocked flag. selectedPosition is the one piece of
 * state shared by all rows: checking a row stores its position and rebinds every row, so only that
 * row stays checked.
 */
package com.dortevik.mobile2.ui.home.more.blocklist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.radiobutton.MaterialRadioButton
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.RowAddPersonalContactNumberBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction
import android.widget.TextView

class AddPersonalContactNumbersAdapter(
    private val context: Context,
    private val action: ContactBlockUnblockAction,
    private val onNumberSelected: (number: String, isChecked: Boolean) -> Unit
) :
    RecyclerView.Adapter<AddPersonalContactNumbersAdapter.PersonalContactNumbersViewHolder>() {

    /**
     * Index of the checked row in numbers; -1 means none is checked, so every row binds unchecked
     * until the user picks one. updateList leaves it unchanged, so after an update it points at
     * the same index in the new list.
     */
    private var selectedPosition = -1
    private val numbers = mutableListOf<ContactNumberModel>()
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    inner class PersonalContactNumbersViewHolder(val binding: RowAddPersonalContactNumberBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val checkbox: MaterialRadioButton = binding.numberCheckBox
        val type: TextView = binding.numberTypeTextView
        val number: TextView = binding.numberTextView
        val blocked: TextView = binding.blockedTextView
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PersonalContactNumbersViewHolder {
        val numberBinding = RowAddPersonalContactNumberBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return PersonalContactNumbersViewHolder(numberBinding)
    }

    override fun onBindViewHolder(
        holder: PersonalContactNumbersViewHolder,
        position: Int
    ) {
        val model = numbers[position]

        when (action) {
            // For BLOCK and DEFAULT, numbers that are already blocked are labelled, dimmed and not
            // clickable, so only unblocked numbers can be picked; the UNBLOCK branch below inverts
            // this.
            ContactBlockUnblockAction.BLOCK, ContactBlockUnblockAction.DEFAULT -> {
                if (model.isBlocked) {
                    holder.blocked.visibility = View.VISIBLE
                    holder.checkbox.isClickable = false
                    holder.number.setTextColor(
                        context.resources.getColor(
                            R.color.text_tretinary,
                            context.theme
                        )
                    )
                } else {
                    holder.blocked.visibility = View.GONE
                    holder.checkbox.isClickable = true
                    holder.number.setTextColor(
                        context.resources.getColor(
                            R.color.text_primary,
                            context.theme
                        )
                    )
                }
            }
            ContactBlockUnblockAction.UNBLOCK -> {
                if (model.isBlocked) {
                    holder.blocked.visibility = View.VISIBLE
                    holder.checkbox.isClickable = true
                    holder.number.setTextColor(
                        context.resources.getColor(
                            R.color.text_primary, context.theme
                        )
                    )
                } else {
                    holder.blocked.visibility = View.GONE
                    holder.checkbox.isClickable = false
                    holder.number.setTextColor(
                        context.resources.getColor(
                            R.color.text_tretinary,
                            context.theme
                        )
                    )
                }
            }
        }

        // An empty type hides the label instead of showing a blank line.
        if (model.type.isEmpty()) {
            holder.type.visibility = View.GONE
        } else {
            holder.type.visibility = View.VISIBLE
            holder.type.text = model.type
        }
        holder.number.text = model.number

        // The listener is removed first because views are recycled: setting isChecked while the
        // previous binding's listener is attached would fire it with that row's number. It also
        // means rows unchecked by a rebind never call onNumberSelected, so the caller only hears
        // about new selections.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = position == selectedPosition

        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            cslLogs.logUITap(
                "Add personal contact number checkbox pressed",
                "Add personal contact screen"
            )
            FirebaseLogging.logUITap(
                "Add personal contact number checkbox pressed",
                "Add personal contact screen"
            )
            if (isChecked) {
                // bindingAdapterPosition is read at tap time because the captured position can be
                // stale after the list changes. Example: with three rows, tapping row 1 sets
                // selectedPosition to 1, and the full rebind then binds rows 0 and 2 unchecked.
                selectedPosition = holder.bindingAdapterPosition
                notifyDataSetChanged()
            }
            onNumberSelected.invoke(model.number, isChecked)
        }
        // Tapping anywhere on the row selects it by checking the radio, which fires the listener
        // above. isClickable is tested here because it does not stop isChecked being set in code.
        // The position check skips a row that is already selected.
        holder.binding.root.setOnClickListener {
            if (holder.checkbox.isClickable && selectedPosition != holder.bindingAdapterPosition) {
                holder.checkbox.isChecked = true
            }
        }
    }

    /**
     * Copies the items of updatedList into numbers, replacing all rows, and redraws every row.
     */
    fun updateList(updatedList: List<ContactNumberModel>) {
        numbers.clear()
        numbers.addAll(updatedList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return numbers.size
    }
}

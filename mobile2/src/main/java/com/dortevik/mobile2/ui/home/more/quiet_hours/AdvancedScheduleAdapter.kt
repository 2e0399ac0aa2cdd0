/*
 * Shows one row per DaySchedule in a RecyclerView, each with a day checkbox and start and end time
 * chips. The owner fills the rows through updateScheduleDays. Chip taps and checkbox changes go
 * back to the owner as AdvancedScheduleDayAction through the two callbacks. After a time is
 * picked, the owner passes the position and TimeType from the chip action to updateTime.
 * updateTime changes the stored DaySchedule in place and redraws only that row.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.databinding.RowAdvancedScheduleDayBinding
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.oomakitwrapper.models.DaySchedule

class AdvancedScheduleAdapter(
    private val context: Context,
    private val onTimeClick: (AdvancedScheduleDayAction) -> Unit,
    private val onDayChecked: (AdvancedScheduleDayAction) -> Unit
) :
    RecyclerView.Adapter<AdvancedScheduleAdapter.AdvancedScheduleViewHolder>() {

    private var scheduleDaysList: List<DaySchedule> = emptyList()

    fun updateScheduleDays(updatedDays: List<DaySchedule>) {
        // toList makes a new list, so later changes to the caller's list do not reach the adapter,
        // but the DaySchedule objects are still shared with the caller.
        scheduleDaysList = updatedDays.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdvancedScheduleViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = RowAdvancedScheduleDayBinding.inflate(inflater, parent, false)
        return AdvancedScheduleViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: AdvancedScheduleViewHolder,
        position: Int
    ) {
        val model = scheduleDaysList[position]
        val binding = holder.rowAdvancedScheduleDayBinding

        // Clear the listener so that setting the checked state below does not trigger it.
        binding.dayCheckBox.setOnCheckedChangeListener(null)
        binding.dayCheckBox.text = model.weekDay.dayName
        binding.startTimeChip.text = DateTimeUtils.formatTimeInHour(
            model.startHour,
            DateTimeUtils.is24HourFormat(context)
        )
        binding.endTimeChip.text = DateTimeUtils.formatTimeInHour(
            model.endHour,
            DateTimeUtils.is24HourFormat(context)
        )
        binding.dayCheckBox.isChecked = model.isSelected

        // The action carries this row's position and the chip's TimeType, which updateTime needs
        // later to find the row and choose the field.
        binding.startTimeChip.setOnClickListener {
            onTimeClick.invoke(
                AdvancedScheduleDayAction(
                    weekDay = model.weekDay,
                    startHour = model.startHour,
                    endHour = model.endHour,
                    isSelected = model.isSelected,
                    timeType = TimeType.START,
                    position = position
                )
            )
        }


        binding.endTimeChip.setOnClickListener {
            onTimeClick.invoke(
                AdvancedScheduleDayAction(
                    weekDay = model.weekDay,
                    startHour = model.startHour,
                    endHour = model.endHour,
                    isSelected = model.isSelected,
                    timeType = TimeType.END,
                    position = position
                )
            )
        }

        binding.dayCheckBox.setOnCheckedChangeListener { _, isChecked ->
            val selectedCount = scheduleDaysList.count { it.isSelected }

            // Prevent unchecking if only 1 day is selected
            if (!isChecked && selectedCount == 1) {
                // Setting the box back to checked runs this listener again with isChecked true, so
                // onDayChecked then reports the day as selected.
                binding.dayCheckBox.isChecked = true
                return@setOnCheckedChangeListener
            }

            // Checkbox actions leave timeType and position null, so they must not be passed to
            // updateTime.
            onDayChecked.invoke(
                AdvancedScheduleDayAction(
                    weekDay = model.weekDay,
                    startHour = model.startHour,
                    endHour = model.endHour,
                    isSelected = isChecked
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return scheduleDaysList.size
    }

    fun updateTime(position: Int?, type: TimeType?, newTime: Int) {
        // A null or out-of-range position does nothing, so a stale action cannot index past the
        // list.
        if (position != null && position in scheduleDaysList.indices) {
            val model = scheduleDaysList[position]
            when (type) {
                // Every type other than START, null included, writes endHour.
                TimeType.START -> model.startHour = newTime
                else -> model.endHour = newTime
            }
            notifyItemChanged(position)
        }
    }

    class AdvancedScheduleViewHolder(val rowAdvancedScheduleDayBinding: RowAdvancedScheduleDayBinding) :
        RecyclerView.ViewHolder(rowAdvancedScheduleDayBinding.root)
}

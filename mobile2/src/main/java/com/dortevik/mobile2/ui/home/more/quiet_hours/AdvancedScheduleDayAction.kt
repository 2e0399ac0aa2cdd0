/*
 * Carries one row's day, hours and selection to the owner; the adapter sets timeType and position
 * only for time-chip taps.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

import com.dortevik.oomakitwrapper.models.WeekDay

data class AdvancedScheduleDayAction(
    val weekDay: WeekDay,
    val startHour: Int,
    val endHour: Int,
    val isSelected: Boolean,
    val timeType: TimeType? = null,
    val position: Int? = null
)

/*
 * Quiet-hours entry for one weekday; selection and hours are mutable.
 */
package com.dortevik.oomakitwrapper.models

data class DaySchedule(
    val weekDay: WeekDay,
    var isSelected: Boolean,
    var startHour: Int,
    var endHour: Int,
)

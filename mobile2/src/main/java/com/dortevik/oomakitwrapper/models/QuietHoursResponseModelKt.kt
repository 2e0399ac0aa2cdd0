/*
 * Flattens a QuietHoursUIModel into the per-day fields of QuietHoursResponseModel, so every day
 * carries concrete hours. A local helper looks up each weekday in the schedule list and fills in
 * defaults, and the results are copied field by field beside the blocking flags.
 */
package com.dortevik.oomakitwrapper.models

internal fun QuietHoursUIModel.toResponseModel(): QuietHoursResponseModel {
    // Unset hours of unselected days fall back to 8..21; missing days get the default schedule.
    fun QuietHoursUIModel.getWeekDayOrDefault(day: WeekDay): DaySchedule {
        // find takes the first entry for a day, so any later duplicates are ignored, and copy
        // leaves the caller's mutable DaySchedule unchanged. Example: an unselected day at 0..0
        // becomes 8..21, but a selected day at 0..0 stays 0..0.
        return this.schedule.find { it.weekDay == day }?.let { daySchedule ->
            daySchedule.copy(
                startHour = if (daySchedule.startHour == 0 && !daySchedule.isSelected) 8 else daySchedule.startHour,
                endHour = if (daySchedule.endHour == 0 && !daySchedule.isSelected) 21 else daySchedule.endHour
            )
        } ?: DaySchedule(
            day,
            false,
            8,
            21
        )
    }

    val sunday = this.getWeekDayOrDefault(WeekDay.SUN)
    val monday = this.getWeekDayOrDefault(WeekDay.MON)
    val tuesday = this.getWeekDayOrDefault(WeekDay.TUE)
    val wednesday = this.getWeekDayOrDefault(WeekDay.WED)
    val thursday = this.getWeekDayOrDefault(WeekDay.THU)
    val friday = this.getWeekDayOrDefault(WeekDay.FRI)
    val saturday = this.getWeekDayOrDefault(WeekDay.SAT)

    // Both blocking flags pass through unchanged, and named arguments keep each day's three fields
    // matched whatever the parameter order.
    return QuietHoursResponseModel(
        inboundBlocked = this.inboundBlocked,
        outboundBlocked = this.outboundBlocked,
        sunEnabled = sunday.isSelected, sunStart = sunday.startHour, sunEnd = sunday.endHour,
        monEnabled = monday.isSelected, monStart = monday.startHour, monEnd = monday.endHour,
        tueEnabled = tuesday.isSelected, tueStart = tuesday.startHour, tueEnd = tuesday.endHour,
        wedEnabled = wednesday.isSelected, wedStart = wednesday.startHour, wedEnd = wednesday.endHour,
        thuEnabled = thursday.isSelected, thuStart = thursday.startHour, thuEnd = thursday.endHour,
        friEnabled = friday.isSelected, friStart = friday.startHour, friEnd = friday.endHour,
        satEnabled = saturday.isSelected, satStart = saturday.startHour, satEnd = saturday.endHour,
    )
}

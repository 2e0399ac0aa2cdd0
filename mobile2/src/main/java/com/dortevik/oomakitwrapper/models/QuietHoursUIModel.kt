/*
 * Converts a quiet-hours response into a UI model, passing the two blocking flags through
 * unchanged. It expands the per-day fields into seven DaySchedule entries, fills in default hours
 * for days that are switched off, and decides whether the week can be shown as one shared
 * schedule.
 */
package com.dortevik.oomakitwrapper.models

data class QuietHoursUIModel(
    val inboundBlocked: Boolean,
    val outboundBlocked: Boolean,
    val isSimpleSchedule: Boolean,
    val schedule: List<DaySchedule>
)

fun QuietHoursResponseModel.toUIModel(): QuietHoursUIModel {

    // An unset hour on a disabled day falls back to the default hour
    fun getSafeHour(hour: Int, enabled: Boolean, defaultHour: Int): Int {
        // Start defaults to 8 and end defaults to 21. A disabled Monday with monStart 0 shows 8.
        // An enabled Monday with monStart 0 stays 0.
        return if (hour == 0 && !enabled) defaultHour else hour
    }

    /**
     * Entries run Sunday to Saturday, so index 0 is Sunday. The simple-schedule check compares
     * every day against it.
     */
    val scheduleList = listOf(
        DaySchedule(
            weekDay = WeekDay.SUN,
            isSelected = sunEnabled,
            startHour = getSafeHour(sunStart, sunEnabled, 8),
            endHour = getSafeHour(sunEnd, sunEnabled, 21)
        ),
        DaySchedule(
            weekDay = WeekDay.MON,
            isSelected = monEnabled,
            startHour = getSafeHour(monStart, monEnabled, 8),
            endHour = getSafeHour(monEnd, monEnabled, 21)
        ),
        DaySchedule(
            weekDay = WeekDay.TUE,
            isSelected = tueEnabled,
            startHour = getSafeHour(tueStart, tueEnabled, 8),
            endHour = getSafeHour(tueEnd, tueEnabled, 21)
        ),
        DaySchedule(
            weekDay = WeekDay.WED,
            isSelected = wedEnabled,
            startHour = getSafeHour(wedStart, wedEnabled, 8),
            endHour = getSafeHour(wedEnd, wedEnabled, 21)
        ),
        DaySchedule(
            weekDay = WeekDay.THU,
            isSelected = thuEnabled,
            startHour = getSafeHour(thuStart, thuEnabled, 8),
            endHour = getSafeHour(thuEnd, thuEnabled, 21)
        ),
        DaySchedule(
            weekDay = WeekDay.FRI,
            isSelected = friEnabled,
            startHour = getSafeHour(friStart, friEnabled, 8),
            endHour = getSafeHour(friEnd, friEnabled, 21)
        ),
        DaySchedule(
            weekDay = WeekDay.SAT,
            isSelected = satEnabled,
            startHour = getSafeHour(satStart, satEnabled, 8),
            endHour = getSafeHour(satEnd, satEnabled, 21)
        )
    )

    // Simple schedule: every day is selected and all days share the same hours
    val isSimpleSchedule = scheduleList.all { it.isSelected && it.startHour == scheduleList[0].startHour && it.endHour == scheduleList[0].endHour }

    /**
     * The simple-schedule flag compares each day with Sunday. All seven days enabled with 22 to 6
     * gives true. A single disabled day gives false even when its hours match.
     */
    return QuietHoursUIModel(
        inboundBlocked = this.inboundBlocked,
        outboundBlocked = this.outboundBlocked,
        isSimpleSchedule = isSimpleSchedule,
        schedule = scheduleList
    )
}

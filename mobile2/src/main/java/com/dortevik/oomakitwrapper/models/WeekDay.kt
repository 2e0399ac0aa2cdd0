package com.dortevik.oomakitwrapper.models

/**
 * Days of the quiet hours schedule, Sunday first as toUIModel builds them; dayName is the label
 * the advanced schedule shows.
 */
enum class WeekDay(val dayName: String) {
    SUN("Sunday"),
    MON("Monday"),
    TUE("Tuesday"),
    WED("Wednesday"),
    THU("Thursday"),
    FRI("Friday"),
    SAT("Saturday")
}

/*
 * Names which end of a quiet-hours time range is meant.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

enum class TimeType {
    START, END
}

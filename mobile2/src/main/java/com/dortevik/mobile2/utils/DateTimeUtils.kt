/*
 * Turns UTC timestamps into local, US-English display strings and converts durations and hours of
 * the day to and from text. formatDateTime is the hub. It shifts the parsed time into the device
 * zone and asks formatDatePart for a today, yesterday or month-day label. It then adds a clock
 * time before or after that label, depending on the requested format. The formatters are built
 * once with a fixed US locale, while the today, yesterday and current-year checks read the device
 * clock on every call.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import android.text.format.DateFormat

import com.dortevik.sharedresources.R

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.TimeZone

object DateTimeUtils {

    private const val DATE = "MMM d"
    private val dateFormat = DateTimeFormatter.ofPattern(DATE, getLocale())
    private val fullDateFormat = DateTimeFormatter.ofPattern("MMM d yyyy", getLocale())
    private val timeFormat = DateTimeFormatter.ofPattern("h:mm a", getLocale())

    private fun getLocale(): Locale {
        return Locale.US
    }

    enum class DateTimeFormat {
        DATE_ONLY, TIME_ONLY, TIME_FOR_TODAY, TIME_DATE, DEFAULT
    }

    fun formatDateTime(context: Context, date: String, format: DateTimeFormat): String {
        // The input must be ISO date-time text; it is read as UTC and shifted, so at UTC-5 a
        // stored 02:30 becomes 21:30 of the previous day before any day comparison. Text that
        // doesn't parse throws DateTimeParseException.
        val zoneDateTime = LocalDateTime.parse(date, DateTimeFormatter.ISO_DATE_TIME)
            .atZone(ZoneId.of("UTC")).withZoneSameInstant(ZoneId.systemDefault())
        var formatted = ""
        when (format) {
            DateTimeFormat.DATE_ONLY,
            DateTimeFormat.TIME_FOR_TODAY,
            DateTimeFormat.DEFAULT,
            DateTimeFormat.TIME_DATE,
            -> formatted = formatDatePart(context, zoneDateTime, format)
            else -> {}
        }
        // For yesterday, DEFAULT gives the localized yesterday text followed by ", 9:05 PM". For
        // an older day, TIME_DATE gives "9:05 PM • Mar 4". TIME_ONLY gives "9:05 PM", and
        // DATE_ONLY and TIME_FOR_TODAY give the date part alone.
        when (format) {
            DateTimeFormat.DEFAULT,
            DateTimeFormat.TIME_ONLY,
            -> formatted =
                if (formatted.isNotEmpty()) formatted + ", " + formatTime(zoneDateTime) else formatTime(
                    zoneDateTime
                )
            DateTimeFormat.TIME_DATE,
            -> formatted = formatTime(zoneDateTime) + " • " + formatted
            else -> {}
        }
        return formatted
    }

    private fun formatDatePart(
        context: Context,
        zoneDateTime: ZonedDateTime,
        format: DateTimeFormat
    ): String {
        val today = LocalDate.now()
        return when (val date = zoneDateTime.toLocalDate()) {
            // Only TIME_FOR_TODAY turns today into the localized today text; the other formats
            // show today's month and day.
            today -> getTodayPart(context, zoneDateTime, format)
            else -> {
                if (date == today.minusDays(1)) {
                    context.getString(R.string.YesterdayLocalized)
                } else {
                    getFormatDate(zoneDateTime)
                }
            }
        }
    }

    private fun getTodayPart(
        context: Context,
        zoneDateTime: ZonedDateTime,
        format: DateTimeFormat
    ): String {
        return if (format == DateTimeFormat.TIME_FOR_TODAY)
            context.getString(R.string.TodayLocalized)
        else getFormatDate(zoneDateTime)
    }

    private fun getFormatDate(zoneDateTime: ZonedDateTime): String {
        val date = zoneDateTime.toLocalDate()
        val now = LocalDate.now()
        // The year is appended only for dates outside the current year, giving "MMM d yyyy"
        // instead of "MMM d".
        return if (date.year == now.year) {
            date.format(dateFormat)
        } else {
            date.format(fullDateFormat)
        }
    }

    private fun formatTime(zoneDateTime: ZonedDateTime): String {
        val time = zoneDateTime.toLocalTime()
        return time.format(timeFormat)
    }

    fun getVoicemailFormattedTime(milliseconds: Int): String {
        return if (milliseconds == 0) {
            Constants.TIME_ZERO
        } else {
            // Integer division drops partial seconds, so 125,999 ms becomes 125 s, shown as
            // "02:05". Minutes are not capped, so 100 minutes prints "100:00".
            val seconds = milliseconds / 1000
            String.format(
                Locale.US, Constants.TIME_FORMAT,
                seconds / 60, seconds % 60
            )
        }
    }

    fun getCurrentDate(requireContext: Context): String {
        // LocalDateTime.toString yields ISO text that formatDateTime parses back, so the result is
        // the current moment in DEFAULT form, such as "Mar 4, 9:05 PM".
        return formatDateTime(
            requireContext,
            LocalDateTime.now(ZoneId.of("UTC")).toString(),
            DateTimeFormat.DEFAULT
        )
    }

    private val hourFormat24 = DateTimeFormatter.ofPattern("HH:mm", getLocale())

    fun is24HourFormat(context: Context): Boolean = DateFormat.is24HourFormat(context)

    /**
     * A whole hour of the day (0-23) as "13:00" or "1:00 PM".
     */
    fun formatTimeInHour(hour: Int, is24HourFormat: Boolean): String =
        LocalTime.of(hour, 0).format(if (is24HourFormat) hourFormat24 else timeFormat)

    /**
     * The hour of the day (0-23) a text from formatTimeInHour shows; 0 when the text holds no time.
     */
    fun parseTimeTo24Hour(time: String, is24HourFormat: Boolean): Int =
        try {
            // The text must match the chosen pattern exactly, so "1:00 PM" gives 13 with the
            // 12-hour pattern but 0 with the 24-hour one; a real midnight also gives 0.
            LocalTime.parse(time, if (is24HourFormat) hourFormat24 else timeFormat).hour
        } catch (e: DateTimeParseException) {
            0
        }

    private const val DATE_FORMAT_REPORT_ISSUE = "yyyy-MM-dd HH:mm:ss"
    /**
     * Each call returns a fresh SimpleDateFormat, so callers don't share one mutable formatter;
     * its output is in GMT, such as "… 14:05:09".
     */
    fun getDateFormatForReportIssue() =
        SimpleDateFormat(DATE_FORMAT_REPORT_ISSUE, getLocale()).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }
}

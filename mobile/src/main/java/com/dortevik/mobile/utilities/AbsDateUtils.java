/*
 * Builds locale-aware SimpleDateFormat instances and display strings for dates, using the locale
 * from the localization manager and, except for the issue-report format, the default time zone.
 * Patterns come from string resources read through the stored context, combined with a 12- or
 * 24-hour time pattern chosen from the device setting. formatToYesterdayOrOther picks among these
 * formatters by how far the date lies from today. Each getter builds a new formatter on every
 * call, so callers never share one. Subclasses pass in the context used for resources and the
 * 24-hour check.
 */
package com.dortevik.mobile.utilities;

import android.content.Context;
import android.text.format.DateFormat;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.mobile.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class AbsDateUtils {

    private static final String TIME_12_FORMAT = "h:mm a";
    private static final String TIME_24_FORMAT = "HH:mm";
    private static final String DAY_FORMAT = "EEEE";

    static final int DAYS_IN_WEEK = 7;
    protected Context mContext;

    AbsDateUtils(Context context) {
        mContext = context;
    }

    /**
     * Uses the default calendar and time zone; e.g. a date falling on the 5th locally returns 5.
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Subtracts a fixed offset of 62167219200 seconds and multiplies by 1000, so the input is in
     * seconds and the result in milliseconds; e.g. 62167219201 gives 1000. The result is boxed to
     * Long.
     */
    public static Long gregorianTimestampToUnix(long gregorianTimestamp) {
        long dateDiff = 62167219200L;
        return (gregorianTimestamp - dateDiff) * 1000;
    }

    /**
     * The pattern follows the device 24-hour setting: "HH:mm" renders 14:05, while "h:mm a"
     * renders 2:05 PM in an English locale.
     */
    public SimpleDateFormat getTimeFormat() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        String timeFormat;
        if (DateFormat.is24HourFormat(mContext)) {
            timeFormat = TIME_24_FORMAT;
        } else {
            timeFormat = TIME_12_FORMAT;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormat, localizationManager.getCurrentLocale());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat;
    }

    private SimpleDateFormat getDateFormat() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(R.string.date_format_date), localizationManager.getCurrentLocale());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat;
    }

    private SimpleDateFormat getDayFormatVmList() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        SimpleDateFormat dateFormat = new SimpleDateFormat(DAY_FORMAT, localizationManager.getCurrentLocale());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat;
    }

    private SimpleDateFormat getDateFormatVmList() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        SimpleDateFormat dateFormat = new SimpleDateFormat(mContext.getString(R.string.date_format_vm_list), localizationManager.getCurrentLocale());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat;
    }

    /**
     * Only same-year dates get relative labels; e.g. with today as day 100, day 100 gives today or
     * the time, day 99 yesterday, days 94 to 98 the weekday name, and day 93 (difference 7) falls
     * through to a full date. A date from last year always gets a full date, even if it was
     * yesterday. A later day in the same year gives a negative difference and so gets the weekday
     * name.
     */
    public String formatToYesterdayOrOther(long date, boolean addNamedForToday) {
        Calendar calendarForDate = Calendar.getInstance();
        calendarForDate.setTimeInMillis(date);
        Calendar today = Calendar.getInstance();
        if (today.get(Calendar.YEAR) == calendarForDate.get(Calendar.YEAR)) {
            int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
            int dateDayOfYear = calendarForDate.get(Calendar.DAY_OF_YEAR);
            if (todayDayOfYear == dateDayOfYear) {
                return addNamedForToday ? mContext.getString(R.string.common_today) : getTimeFormat().format(date);
            } else if ((todayDayOfYear - 1 == dateDayOfYear)) {
                return mContext.getString(R.string.common_yesterday);
            } else if (todayDayOfYear - dateDayOfYear < DAYS_IN_WEEK) {
                return getDayFormatVmList().format(date);
            }
        }
        // The flag also picks the fallback pattern: date_format_date when true,
        // date_format_vm_list when false.
        return addNamedForToday ? getDateFormat().format(date) : getDateFormatVmList().format(date);
    }

    public String formatToYesterdayOrOther(long date) {
        return formatToYesterdayOrOther(date, false);
    }

    public SimpleDateFormat getDateFormatVmPlay() {
        return getDateFormatVmPlayInternal(R.string.date_format_vm_play);
    }

    public SimpleDateFormat getDateFormatVmPlayV2() {
        return getDateFormatVmPlayInternal(R.string.date_format_vm_play_v2);
    }

    public SimpleDateFormat getDateContactHistoryFormat() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        String timeFormat;
        if (DateFormat.is24HourFormat(mContext)) {
            timeFormat = TIME_24_FORMAT;
        } else {
            timeFormat = TIME_12_FORMAT;
        }
        String dateFormat = mContext.getString(R.string.date_format_contact_history);
        // The date pattern comes first and no separator is added, so any spacing between date and
        // time must be in the resource string.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat + timeFormat, localizationManager.getCurrentLocale());
        dateFormatter.setTimeZone(TimeZone.getDefault());
        return dateFormatter;
    }

    public SimpleDateFormat getDateUploadContactsFormat() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        String dateFormat = mContext.getString(R.string.date_format_upload_contacts);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, localizationManager.getCurrentLocale());
        dateFormatter.setTimeZone(TimeZone.getDefault());
        return dateFormatter;
    }

    public SimpleDateFormat getDateFormatForReportIssue() {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");

        String dateFormat = mContext.getString(R.string.date_format_report_issue);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat, localizationManager.getCurrentLocale());
        // Unlike the other formatters, this one renders in GMT whatever the device zone is.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormatter;
    }

    private SimpleDateFormat getDateFormatVmPlayInternal(int dateFormatResId) {
        ILocalizationManager localizationManager = (ILocalizationManager) ServiceManager.getInstance().getManager("localization");
        String timeFormat;
        if (DateFormat.is24HourFormat(mContext)) {
            timeFormat = TIME_24_FORMAT;
        } else {
            timeFormat = TIME_12_FORMAT;
        }
        String dateFormat = mContext.getString(dateFormatResId);
        // The time pattern comes first here, the reverse of the contact-history format, again with
        // no separator added.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(timeFormat + dateFormat, localizationManager.getCurrentLocale());
        dateFormatter.setTimeZone(TimeZone.getDefault());
        return dateFormatter;
    }

}

/*
 * Supplies AbsDateUtils with a fixed US-locale day.month.year, 24-hour hours:minutes pattern for
 * upload-contacts dates. All DateUtils objects share one static formatter.
 */
package com.dortevik.mobile.utilities;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils extends AbsDateUtils {
    private static SimpleDateFormat sDateFormatForUploadContacts =
            new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.US);

    public DateUtils(Context context) {
        super(context);
    }

    @Override
    public SimpleDateFormat getDateUploadContactsFormat() {
        return sDateFormatForUploadContacts;
    }

}

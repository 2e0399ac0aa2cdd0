/*
 * Concrete call log helper that inherits all grouping and formatting from AbsCallLogsHelper and
 * does no filtering by call log type.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;

import com.dortevik.android.asl.models.CallItemModel;

import java.util.List;

public class CallLogsHelper extends AbsCallLogsHelper {

    public CallLogsHelper(Context context) {
        super(context);
    }

    @Override
    protected List<? extends CallItemModel> filterCallLogsByType(List<? extends CallItemModel> items, String callLogType) {
        return items;
    }
}

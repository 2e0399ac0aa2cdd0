/*
 * Turns the web call-log response into app call-log items. Each start time is parsed as a UTC
 * timestamp, the end time is derived from the duration in seconds, and each item is stamped with
 * the current account's login. One static date format is shared by all conversions, and its time
 * zone is set to UTC before each parse.
 */
package com.dortevik.android.asl.managers.converters;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.webapi.CallLogsModel;
import com.dortevik.android.asl.utils.ASLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CallLogConverter {

    /**
     * The pattern has no zone offset and no fractional seconds, so the text is read in whatever
     * zone the formatter holds, which the item conversion sets to UTC first.
     */
    private static SimpleDateFormat sCallLogDateFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * A null response gives an empty list. getCallLogs() must return non-null, and items that
     * convert to null are dropped, so the result can be shorter than the input.
     */
    public static ArrayList<CallLogItemModel> convertWebModelToASL(CallLogsModel callLogsWebModel) {
        ArrayList<CallLogItemModel> callLogsItemModel = new ArrayList<>();
        if (callLogsWebModel != null) {
            for (CallLogsModel.CallLogModel callLog : callLogsWebModel.getCallLogs()) {
                CallLogItemModel callLogItemModel = getCallLogItemFromWebModel(callLog);
                if (callLogItemModel != null) callLogsItemModel.add(callLogItemModel);
            }

        }
        return callLogsItemModel;
    }

    private static CallLogItemModel getCallLogItemFromWebModel(CallLogsModel.CallLogModel callLog) {
        CallLogItemModel callLogItemModel = new CallLogItemModel();

        long callStart = 0;
        // On a parse failure the error is logged and the start stays 0 (the epoch), but the item
        // is still produced. Example: an unparseable start and a duration of 90 give start 0 and
        // end 90000.
        try {
            sCallLogDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sCallLogDateFormat.parse(callLog.getStartTime());
            callStart = date.getTime();

        } catch (ParseException e) {
            ASLog.e("Error occurred during call log conversion.", e);
        }

        callLogItemModel.setCallStart(callStart);
        callLogItemModel.setType(callLog.getType());
        callLogItemModel.setRemoteName(callLog.getRemoteName());

        String remoteNumber = callLog.getRemoteNumber();
        ServiceManager aslServiceManager = ServiceManager.getInstance();

        callLogItemModel.setRemoteNumber(remoteNumber);
        callLogItemModel.setLocalNumber(callLog.getLocalNumber());

        // Converts seconds to milliseconds, for example 90 to 90000. The duration must be
        // non-null, and intValue drops any fractional part.
        long callDurationMs = TimeUnit.SECONDS.toMillis(callLog.getDuration().intValue());
        callLogItemModel.setCallEnd(callStart + callDurationMs);
        IAccountManager accountManager = (IAccountManager) aslServiceManager.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        // Without a current account the item is null, and the list conversion discards it.
        if(accountModel == null) return null;
        callLogItemModel.setLoginName(accountModel.getLogin());

        return callLogItemModel;
    }
}

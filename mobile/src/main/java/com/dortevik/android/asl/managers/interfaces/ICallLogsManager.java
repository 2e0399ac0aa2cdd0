/*
 * Declares call log access: the missed-call counter, and fetching calls of one log type and call
 * type either in the background or from the cache.
 */
package com.dortevik.android.asl.managers.interfaces;

import com.dortevik.android.asl.models.CallLogItemModel;

import java.util.ArrayList;

public interface ICallLogsManager {

    /**
     * Which call log: the mobile app's own calls or the home phone's.
     */
    enum CallLogType {
        MOBILE, HOME;

        /**
         * The reverse of toString().
         */
        public static CallLogType fromValue(String value) {
            // valueOf matches the exact constant name. fromValue("HOME") gives HOME, but "home",
            // the lower-case form WebAPIManager sends to the server, throws
            // IllegalArgumentException, and null throws NullPointerException.
            return valueOf(value);
        }
    }

    enum SortBy {
        TIME, REMOTE_NUMBER, LOCAL_NUMBER, DURATION
    }

    enum SortDirection {
        ASC, DESC
    }

    int getMissedCallsCount();
    void resetMissedCallsCount();
    void setMissedCalls(int newMissedCount);
    void getCallsAsync(CallLogType logsType, String callType);
    void getEarlierCallsAsync(CallLogType logsType, String callType);
    ArrayList<CallLogItemModel> getCallLogsFromCache(CallLogType logsType, String callType);
}

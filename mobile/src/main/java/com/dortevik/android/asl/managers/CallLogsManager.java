/*
 * Loads call logs for the mobile and home lines from the web API in widening time windows and
 * keeps a sorted cache for each line. Windows are counted in periods of 10 days, capped at 9
 * periods (90 days). A LATEST request starts a line from its initial window, while an EARLIER
 * request widens the stored window by one period. getCallsAsync runs the fetch as a tagged worker
 * job. getCalls stores the converted, sorted logs and their period, then filters the cache by call
 * type and adds contact data. On network or I/O failure the cached logs are returned instead, and
 * the finish event reports the window in days and whether the 90-day limit is reached.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.events.CallLogsGetMobileEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.converters.CallLogConverter;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.webapi.CallLogsModel;
import com.dortevik.android.asl.network.exceptions.NetworkException;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;

class CallLogsManager extends AbsCallLogsManager implements ICallLogsManager {
    /**
     * Per-line caches, replaced wholesale on each fetch that returns data, never merged. They hold
     * the order the fetch was requested with.
     */
    private ArrayList<CallLogItemModel> mMobileCachedCallLogs = new ArrayList<CallLogItemModel>();
    private ArrayList<CallLogItemModel> mHomeCachedCallLogs = new ArrayList<CallLogItemModel>();
    /**
     * Period last loaded for each line. 0 means none yet, which sends even an EARLIER request down
     * the initial path.
     */
    private int mCallLogsPeriodHome = 0;
    private int mCallLogsPeriodMobile = 0;
    /**
     * Marker used for the mobile new-record check. When null, the next mobile initial load fetches
     * without asking the server first.
     */
    private String mLatestCallLogsTime;
    /**
     * Period of the last response for either line. The finish event uses it for any type other
     * than MOBILE and HOME.
     */
    private int mCurrentPeriod = 0;

    /**
     * Periods are multiplied by DAYS_PER_PERIOD to get the day count sent to the server: period 4
     * asks for "40" days, and MAX_PERIOD caps windows at 90 days. Mobile initial loads try the
     * CALLLOGS_PERIOD windows in order (10, 30, 60 days), and home starts at 3 periods (30 days).
     */
    private static final int MAX_PERIOD = 9;
    private static final int HOME_INITIAL_PERIOD = 3;
    private static final int[] CALLLOGS_PERIOD = new int[]{1, 3, 6};
    private static final int DAYS_PER_PERIOD = 10;

    CallLogsManager(Context context) {
        super(context);
    }

    private void getCallsAsync(final SortBy sortBy, final SortDirection sortDirection, final CallLogType logsType, final String callType, final CallLogsRequestType requestType) {
        performJobWithReplacement(
                WorkerJob.Builder.webApiBuilder().runnable(new JobRunnable() {
                    // Filled on every path, so the finish event gets a list: fresh data on
                    // success, cached data on failure.
                    ArrayList<CallLogItemModel> callLogs;

                    @Override
                    public void onJobRun() {
                        try {
                            callLogs = getCalls(sortBy, sortDirection, logsType, callType, requestType);
                            mResult.setSuccess(true);
                        } catch (NetworkException e) {
                            ASLog.e("Network error occurred during call logs retrieve procedure.", e);
                            // A network failure leaves caches and periods untouched and returns
                            // the cached logs, with the result left unsuccessful.
                            callLogs = filterAndAddContactInfo(logsType, callType);
                        } catch (IOException e) {
                            ASLog.e("Connection error occurred during call logs retrieve procedure.", e);
                            callLogs = filterAndAddContactInfo(logsType, callType);
                            mResult.setIoError(true);
                        }
                    }

                    @Override
                    public void onJobFinish() {
                        // Period picked by line. For example, home at period 9 reports "90" days
                        // with isLastPeriod true, and a line not yet loaded reports "0".
                        int period = logsType == CallLogType.MOBILE ? mCallLogsPeriodMobile
                                : logsType == CallLogType.HOME ? mCallLogsPeriodHome : mCurrentPeriod;
                        boolean isLastPeriod = period == MAX_PERIOD;
                        getEventBus().post(new CallLogsGetMobileEvent(callLogs, String.valueOf(DAYS_PER_PERIOD * period), isLastPeriod, logsType, mResult));
                    }
                }).tags("call_logs_get_tag").build());
    }

    private ArrayList<CallLogItemModel> getCalls(final SortBy sortBy, final SortDirection sortDirection, final CallLogType logsType, final String callType, CallLogsRequestType requestType) throws NetworkException, IOException {
        CallLogsResponse callLogsResponse = getCallLogsFromWebServer(logsType, requestType);

        // A null response leaves cache and periods as they were, and the cached logs are returned.
        // This happens with no account, no new mobile records, or a window past MAX_PERIOD.
        if (callLogsResponse != null) {
            mCurrentPeriod = callLogsResponse.callLogsPeriod;
            switch (logsType) {
                case MOBILE:
                    mMobileCachedCallLogs = sortResult(callLogsResponse.callLogs, sortBy, sortDirection);
                    mCallLogsPeriodMobile = callLogsResponse.callLogsPeriod;
                    break;
                case HOME:
                    mHomeCachedCallLogs = sortResult(callLogsResponse.callLogs, sortBy, sortDirection);
                    mCallLogsPeriodHome = callLogsResponse.callLogsPeriod;
                    break;
            }
        }

        // The result is always read back from the cache. Filtering by callType and adding contact
        // data therefore work the same whether or not anything new arrived.
        return filterAndAddContactInfo(logsType, callType);
    }

    @Override
    public void getCallsAsync(CallLogType logsType, String callType) {
        getCallsAsync(DEFAULT_SORT_BY, DEFAULT_SORT_DIRECTION, logsType, callType, CallLogsRequestType.LATEST);
    }

    @Override
    public void getEarlierCallsAsync(CallLogType logsType, String callType) {
        getCallsAsync(DEFAULT_SORT_BY, DEFAULT_SORT_DIRECTION, logsType, callType, CallLogsRequestType.EARLIER);
    }

    private CallLogsResponse getCallLogsFromWebServer(CallLogType callLogType, CallLogsRequestType requestType) throws IOException, NetworkException {
        ServiceManager sm = ServiceManager.getInstance();
        // Cast to the concrete AccountManager. Without a current account nothing is requested.
        AccountManager accountManager = (AccountManager) sm.getManager("account");
        AccountModel accountModel = accountManager.getCurrentAccount();
        if (accountModel == null) return null;

        // LATEST yields 0, and EARLIER yields the period stored for this line.
        int period = requestType.getCallLogsPeriod(this, callLogType);

        CallLogsModel webModel = null;
        WebAPIManager webAPIManager = (WebAPIManager) sm.getManager("web_api");
        switch (callLogType) {
            case MOBILE:
                // Mobile initial path. The marker from getLatestCallLogs replaces
                // mLatestCallLogsTime even when no logs are fetched. It becomes null if the check
                // returned nothing, so the next initial load fetches without checking.
                if (period == 0) {
                    LatestCallLogsResponse latestCallLogsResponse = getLatestCallLogs(callLogType, mLatestCallLogsTime);
                    webModel = latestCallLogsResponse.model;
                    mLatestCallLogsTime = latestCallLogsResponse.latestCallLogsTime;
                    period = latestCallLogsResponse.period;
                } else {
                    // Widen by one period: stored 3 becomes 4 and asks for "40" days. Stored 9
                    // becomes 10, which exceeds MAX_PERIOD, so nothing is fetched and null is
                    // returned.
                    ++period;
                    if (period <= MAX_PERIOD) {
                        webModel = webAPIManager.getCallLogs(callLogType, String.valueOf(DAYS_PER_PERIOD * period));
                    }
                }
                break;
            case HOME:
                if (period == 0) {
                    // Home has no new-record check. Any LATEST request reloads 30 days and resets
                    // the home period to 3, and each EARLIER request adds 10 days until 90.
                    period = HOME_INITIAL_PERIOD;
                } else {
                    ++period;
                }
                if (period <= MAX_PERIOD) {
                    webModel = webAPIManager.getCallLogs(callLogType, String.valueOf(DAYS_PER_PERIOD * period));
                }
                break;
        }

        // The period returned is the one actually requested, and getCalls stores it as the line's
        // new period.
        return webModel != null ? new CallLogsResponse(CallLogConverter.convertWebModelToASL(webModel), period) : null;
    }

    /**
     * Reads only the cache. Line types other than MOBILE and HOME yield an empty list.
     */
    private ArrayList<CallLogItemModel> filterAndAddContactInfo(final CallLogType logsType, final String callType) {
        ArrayList<CallLogItemModel> callLogs;
        switch (logsType) {
            case MOBILE:
                callLogs = filterCallLogsByType(mMobileCachedCallLogs, callType);
                break;
            case HOME:
                callLogs = filterCallLogsByType(mHomeCachedCallLogs, callType);
                break;
            default:
                callLogs = new ArrayList<>();
        }
        addContactDataToCall(callLogs);
        return callLogs;
    }

    @Override
    public ArrayList<CallLogItemModel> getCallLogsFromCache(CallLogType logsType, String callType) {
        ArrayList<CallLogItemModel> resultCalls;
        switch (logsType) {
            case MOBILE:
                resultCalls = filterCallLogsByType(mMobileCachedCallLogs, callType);
                break;
            case HOME:
                resultCalls = filterCallLogsByType(mHomeCachedCallLogs, callType);
                break;
            default:
                resultCalls = new ArrayList<>();
        }
        addContactDataToCall(resultCalls);
        return sortResult(resultCalls, DEFAULT_SORT_BY, DEFAULT_SORT_DIRECTION);
    }

    //check if there is new call logs on the server by checkNewCallLogs method
    private static LatestCallLogsResponse getLatestCallLogs(CallLogType logsType, String serverCallLogTime) throws IOException, NetworkException {
        // With no marker yet, new records are assumed and the current UTC time becomes the marker.
        // Otherwise a null check result leaves hasNewRecords at 0 and the marker null.
        ServiceManager sm = ServiceManager.getInstance();
        WebAPIManager manager = (WebAPIManager) sm.getManager("web_api");

        int hasNewRecords = 0;
        String newLatestTime = null;
        CallLogsModel model = null;
        int period = 0;

        if (serverCallLogTime == null) {
            hasNewRecords = 1;
            newLatestTime = SystemUtils.getCurrentUTCtime();
        } else {
            CallLogsModel.NewCallLogsModel checkResult = manager.checkNewCallLogs(serverCallLogTime);
            if (checkResult != null) {
                hasNewRecords = (checkResult.hasRecords()) ? 1 : 0;
                newLatestTime = checkResult.getSince();
            }
        }

        if (hasNewRecords == 1) {
            // Windows are tried from smallest, 10 days, then 30, then 60, stopping at the first
            // non-null model. period keeps the last window tried.
            for (int p : CALLLOGS_PERIOD) {
                period = p;
                model = manager.getCallLogs(logsType, String.valueOf(DAYS_PER_PERIOD * p));
                if (model != null) {
                    break;
                }
            }
        }

        // If all three tries return null, period is 6 and an empty model is returned, so a
        // response is still produced and getCalls stores period 6. period stays 0 only when no
        // fetch was attempted, and then the model stays null.
        if (period != 0 && model == null) {
            model = new CallLogsModel();
        }

        return new LatestCallLogsResponse(model, period, newLatestTime);
    }

    /**
     * Converted logs paired with the period that produced them.
     */
    private static class CallLogsResponse {
        final ArrayList<CallLogItemModel> callLogs;
        final int callLogsPeriod;

        CallLogsResponse(final ArrayList<CallLogItemModel> callLogs, int callLogsPeriod) {
            this.callLogs = callLogs;
            this.callLogsPeriod = callLogsPeriod;
        }
    }

    /**
     * Raw model, period and new marker from the mobile latest check. model is null when nothing
     * was fetched.
     */
    private static class LatestCallLogsResponse {
        final CallLogsModel model;
        final int period;
        final String latestCallLogsTime;

        LatestCallLogsResponse(final CallLogsModel model, final int period, final String latestCallLogsTime) {
            this.model = model;
            this.period = period;
            this.latestCallLogsTime = latestCallLogsTime;
        }
    }

    /**
     * Picks the starting period for getCallLogsFromWebServer. There, 0 selects the initial window,
     * and any other value is the last loaded period, which gets widened by one.
     */
    enum CallLogsRequestType {
        LATEST {
            @Override
            int getCallLogsPeriod(CallLogsManager manager, CallLogType callLogType) {
                //return 0 for latest call-logs, so
                //get the initial call-log period after this
                return 0;
            }
        },
        EARLIER {
            @Override
            int getCallLogsPeriod(CallLogsManager manager, CallLogType callLogType) {
                // Reads the outer manager's stored periods directly. Other line types give 0.
                switch (callLogType) {
                    case MOBILE:
                        return manager.mCallLogsPeriodMobile;
                    case HOME:
                        return manager.mCallLogsPeriodHome;
                    default:
                        return 0;
                }
            }
        };

        abstract int getCallLogsPeriod(CallLogsManager manager, CallLogType callLogType);
    }
}

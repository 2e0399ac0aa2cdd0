/*
 * Groups a newest-first call log into rows and binds each row's date header, phone label, call
 * icons and time. groupCallLogsObservable has the subclass filter the calls by type, and
 * groupCallLogs then merges adjacent calls of one number on one day into GroupedItem objects. The
 * binding methods read those rows, so fillCallStates and fillPhoneType expect the items
 * groupCallLogs built. Grouping and the date headers both use isSameDay, so rows and headers split
 * days the same way.
 */
package com.dortevik.mobile.ui.calllog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.DateUtils;
import com.dortevik.mobile.utilities.SystemUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns a call log (newest first) into list rows and fills their texts and icons. One row groups
 * the calls in a row with the same number on the same day; it shows the latest of them and an
 * icon per call (up to three, then the count).
 */
public abstract class AbsCallLogsHelper {

    /**
     * Used to build the icon and count views and to load drawables and date formats.
     */
    protected final Context mContext;

    AbsCallLogsHelper(Context context) {
        mContext = context;
    }

    protected abstract List<? extends CallItemModel> filterCallLogsByType(List<? extends CallItemModel> items, String callLogType);

    /** Groups off the main thread. */
    Observable<List<CallItem>> groupCallLogsObservable(final List<? extends CallItemModel> callLogs, final String callLogType) {
        // Nothing runs until subscription. Filtering comes first, so calls of other types lying
        // between two calls of one number do not split their group.
        return Observable.fromCallable(() -> groupCallLogs(filterCallLogsByType(callLogs, callLogType)))
                .subscribeOn(Schedulers.computation());
    }

    List<CallItem> groupCallLogs(List<? extends CallItemModel> callLogs) {
        List<CallItem> groups = new ArrayList<>();
        GroupedItem group = null;
        for (CallItemModel item : callLogs) {
            // Each item must be a CallLogItemModel, or this cast throws ClassCastException.
            CallLogItemModel callLog = (CallLogItemModel) item;
            // Only the group built just before is checked, so only adjacent calls merge. On one
            // day, 555 at 10:00, 555 at 09:00, 777, then 555 at 08:00 give three rows, not two.
            if (group != null && isSameGroup(group.getLatestCallLog(), callLog)) {
                group.addCallLog(callLog);
                continue;
            }
            // The first call of a group supplies its name, label, contact ID and lookup URI; later
            // calls added to it do not change them.
            group = new GroupedItem(callLog);
            group.setGroupName(callLog.getName());
            group.setGroupLabel(callLog.getLabel());
            group.setContactID(callLog.getContactID());
            // With no lookup key the URI stays unset, and onDetailsClicked then passes a null key.
            if (callLog.getLookUpKey() != null) {
                group.setLookupUri(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, callLog.getLookUpKey()));
            }
            groups.add(group);
        }
        return groups;
    }

    private static boolean isSameGroup(CallItemModel first, CallItemModel next) {
        return TextUtils.equals(first.getRemoteNumber(), next.getRemoteNumber())
                && isSameDay(first.getCallStartDate(), next.getCallStartDate());
    }

    /**
     * Compares calendar year and day of year in the default time zone, not a 24-hour window. So
     * 23:50 and 00:10 the next night are different days, and the year check keeps March 5 of two
     * different years apart.
     */
    private static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    String getTimeToDisplay(Date date) {
        return new DateUtils(mContext).getTimeFormat().format(date);
    }

    /** The day ("Today", "Yesterday", weekday, date) heads the first row of each day. */
    void fillCallLogDateTitle(CallItem item, TextView title, int position, List<CallItem> items) {
        Date date = item.getLatestCallLog().getCallStartDate();
        // The header is hidden when the row above has its latest call on the same day, so only the
        // first row of each day shows it; position 0 always shows one.
        if (position > 0 && isSameDay(items.get(position - 1).getLatestCallLog().getCallStartDate(), date)) {
            title.setVisibility(View.GONE);
            return;
        }
        title.setText(new DateUtils(mContext).formatToYesterdayOrOther(date.getTime(), true));
        title.setVisibility(View.VISIBLE);
    }

    /** The contact's label of the number (Mobile, Work, ...), else defaultType. */
    void fillPhoneType(CallItem item, TextView phoneType, String defaultType) {
        String label = item instanceof GroupedItem ? ((GroupedItem) item).getGroupPhoneLabel() : null;
        phoneType.setText(TextUtils.isEmpty(label) ? defaultType : label);
    }

    void fillCallStates(CallItem item, ViewGroup iconsHolder) {
        // Clears views from an earlier bind of this holder; without it each bind would append more
        // icons.
        iconsHolder.removeAllViews();
        // Only GroupedItem rows are accepted here; the cast fails for other CallItem types.
        List<CallLogItemModel> calls = ((GroupedItem) item).getCallLogs();
        int shown = Math.min(calls.size(), GroupedItem.MAX_CALL_ICONS_COUNT);
        for (int i = 0; i < shown; i++) {
            ImageView icon = new ImageView(mContext);
            icon.setImageDrawable(getCallStateIcon(calls.get(i).getType()));
            iconsHolder.addView(icon);
        }
        // Past the limit the total count follows the icons, e.g. five calls with a limit of three
        // show three icons and "(5)".
        if (calls.size() > shown) {
            TextView count = new TextView(mContext);
            count.setText("(" + calls.size() + ")");
            iconsHolder.addView(count);
        }
    }

    /** Green arrows for answered and placed calls, a red incoming arrow for missed ones. */
    private Drawable getCallStateIcon(String type) {
        switch (type) {
            case "outgoing":
                return SystemUtils.getColorizedDrawable(mContext, R.drawable.ic_call_made_white_18dp, R.color.green);
            case "missed":
                return SystemUtils.getColorizedDrawable(mContext, R.drawable.ic_call_received_white_18dp, android.R.color.holo_red_dark);
            default:
                return SystemUtils.getColorizedDrawable(mContext, R.drawable.ic_call_received_white_18dp, R.color.green);
        }
    }
}

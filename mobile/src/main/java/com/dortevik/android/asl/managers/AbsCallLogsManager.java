/*
 * Base class for call-log managers that keeps the missed-call counter in preferences, sorts and
 * filters call-log lists, and fills call items with contact names, labels and normalized numbers.
 * The constructor starts an asynchronous load of all contacts through the "contacts" manager.
 * Contact enrichment asks that same manager for a number-to-contact map on each list pass.
 * setMissedCalls writes "calls_count" and posts a SyncCountersUpdEvent only when the value
 * changes, and release removes that key and unregisters from the event bus.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.android.asl.events.SyncCountersUpdEvent;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.CallItemModel;
import com.dortevik.android.asl.models.CallLogItemModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.FormattedNumber;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

abstract class AbsCallLogsManager extends AbsManager implements ICallLogsManager {

    static final String CALL_LOGS_GET_JOB_TAG = "call_logs_get_tag";
    static final String EARLIER_CALL_LOGS_GET_JOB_TAG = "earlier_call_logs_get_tag";

    static final String PARKING_SLOTS_GET_JOB_TAG = "call_logs_get_tag";

    /**
     * Pattern with a literal T between the date and time parts, and no fractional seconds or zone.
     */
    public static final String CALL_LOGS_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * TIME falls through to the final branch of sortResult, so together with DESC the default
     * order puts the latest call start first.
     */
    protected static final SortBy DEFAULT_SORT_BY = SortBy.TIME;
    protected static final SortDirection DEFAULT_SORT_DIRECTION = SortDirection.DESC;

    /**
     * getContacts runs during construction, so the service manager must already provide a
     * "contacts" manager before any subclass is created.
     */
    public AbsCallLogsManager(Context mContext) {
        super(mContext);
        getContacts();
    }

    protected void getContacts() {
        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        contactsManager.getAllContactsAsync();
    }

    @Override
    public int getMissedCallsCount() {
        PreferencesManager manager = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        // Returns 0 when the key is absent, which is the case after release removes it.
        return manager.getInteger("calls_count", 0);
    }

    @Override
    public void resetMissedCallsCount() {
        // Posts an update only if the stored count was nonzero, then copies "calls_sync_count"
        // into "calls_viewed_count" with a default of 0.
        setMissedCalls(0);
        PreferencesManager manager = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        manager.putInteger("calls_viewed_count", manager.getInteger("calls_sync_count", 0));
    }

    @Override
    public void setMissedCalls(int newMissedCount) {
        PreferencesManager manager = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        int missedCalls = manager.getInteger("calls_count", 0);
        // The early return means an unchanged count posts no event, so listeners are not notified
        // twice for one value.
        if (missedCalls == newMissedCount)
            return;
        manager.putInteger("calls_count", newMissedCount);
        getEventBus().post(new SyncCountersUpdEvent(-1, newMissedCount));
    }

    @Override
    boolean release() {
        super.release();
        PreferencesManager preferencesManager = (PreferencesManager) ServiceManager.getInstance()
                .getManager("preference");
        // After this, getMissedCallsCount reads the default 0 until setMissedCalls stores a new
        // value.
        preferencesManager.removeKey("calls_count");
        getEventBus().unregister(this);
        return true;
    }


    /**
     * Sorts the given list in place and returns the same instance. Numbers compare as strings, so
     * "10" sorts before "9" ascending. Any sortBy other than REMOTE_NUMBER, LOCAL_NUMBER or
     * DURATION orders by call start.
     */
    protected ArrayList<CallLogItemModel> sortResult(ArrayList<CallLogItemModel> calls, final SortBy sortBy, final SortDirection sortDirection) {
        Collections.sort(calls, new Comparator<CallLogItemModel>() {
            @Override
            public int compare(CallLogItemModel o1, CallLogItemModel o2) {
                if (sortBy == SortBy.REMOTE_NUMBER) {
                    if (sortDirection == SortDirection.ASC) {
                        return o1.getRemoteNumber().compareTo(o2.getRemoteNumber());
                    } else {
                        return o2.getRemoteNumber().compareTo(o1.getRemoteNumber());
                    }
                } else if (sortBy == SortBy.LOCAL_NUMBER) {
                    if (sortDirection == SortDirection.ASC) {
                        return o1.getLocalNumber().compareTo(o2.getLocalNumber());
                    } else {
                        return o2.getLocalNumber().compareTo(o1.getLocalNumber());
                    }
                } else if (sortBy == SortBy.DURATION) {
                    if (sortDirection == SortDirection.ASC) {
                        return Long.compare(o1.getCallDuration(), o2.getCallDuration());
                    } else {
                        return Long.compare(o2.getCallDuration(), o1.getCallDuration());
                    }
                } else {
                    if (sortDirection == SortDirection.ASC) {
                        return Long.compare(o1.getCallStart(), o2.getCallStart());
                    } else {
                        return Long.compare(o2.getCallStart(), o1.getCallStart());
                    }
                }
            }
        });

        return calls;
    }


    protected void addContactDataToCall(List<? extends CallItemModel> calls) {
        IContactsManager contactManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        // Fetches the number-to-contact map once, so every item in the list is matched against the
        // same snapshot.
        HashMap<String, ContactModel> allContacts = contactManager.getAllNumbersWithContacts(true);
        int count = calls.size();

        for (int index = 0; index < count; index++) {
            addContactDataToCall(calls.get(index), allContacts);
        }
    }

    /**
     * Handles three cases. Anonymous numbers take the name, number, label and lookup key of the
     * first number of a generated anonymous contact. Other numbers are normalized, then matched to
     * a contact. Numbers with no matching contact are shown by their formatted number and get a
     * null lookup key.
     */
    void addContactDataToCall(CallItemModel dstCallItem, HashMap<String, ContactModel> allContacts) {
        String number = dstCallItem.getRemoteNumber();
        String lookupKey;

        AbsContactsManager contactManager = (AbsContactsManager) ServiceManager.getInstance().getManager("contacts");
        if (ContactUtils.isAnonymousNumber(number)) {
            ContactModel contactModel = contactManager.createAnonymousContactModel();
            dstCallItem.setName(contactModel.getName());
            NumberModel numberModel = contactModel.getNumbers().get(0);
            dstCallItem.setRemoteNumber(numberModel.getNumber());
            dstCallItem.setLabel(numberModel.getLabel());
            lookupKey = contactModel.getLookupKey();
        } else {
            // Normalization order matters: the international prefix is replaced first, then
            // parsed. A valid result is stored as the country form with a plus sign, otherwise as
            // the national form. The contact lookup uses this stored value.
            number = PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(number);
            FormattedNumber formattedNumber = PhoneNumberFormatter.getFormattedNumbers(number);
            String remoteNationalNumber = formattedNumber.getNationalNumber();
            if (formattedNumber.isValid()) {
                number = formattedNumber.getCountryNumberWithPlus();
            } else {
                number = remoteNationalNumber;
            }
            dstCallItem.setRemoteNumber(number);
            ContactModel contactModel = ContactUtils.findContactByNumber(number, allContacts);
            if (contactModel != null) {
                dstCallItem.setName(contactModel.getName());
                // Stays empty when none of the contact's numbers has the same national form as the
                // call's remote number. Only the first match is used.
                String label = "";
                ArrayList<NumberModel> numbers = contactModel.getNumbers();
                for (NumberModel numberModel : numbers) {
                    if (PhoneNumberFormatter.getNumberInFormat(numberModel.getNumber(), AbsPhoneNumberFormatter.NumberFormat.NATIONAL).equals(remoteNationalNumber)) {
                        label = numberModel.getLabel();
                        break;
                    }
                }
                dstCallItem.setLabel(label);
                lookupKey = contactModel.getLookupKey();
                dstCallItem.setContactID(contactModel.getContactId());
                // Attaches all of the contact's numbers, not only the matched one.
                dstCallItem.setAssociatedWithRemoteNumberList(numbers);
            } else {
                dstCallItem.setName(PhoneNumberFormatter.formatNumber(number));
                lookupKey = null;
            }
        }
        dstCallItem.setLookUpKey(lookupKey);
    }

    /**
     * For "all", the input list itself is returned unchanged. Any other type returns a new list of
     * items whose type equals it exactly, possibly empty. The type must be non-null, since
     * type.equals is called on it.
     */
    ArrayList<CallLogItemModel> filterCallLogsByType(ArrayList<CallLogItemModel> list, String type) {
        ArrayList<CallLogItemModel> filtered = new ArrayList<>();
        if(!"all".equals(type)) {
            for(CallLogItemModel callLogItemModel : list) {
                if(type.equals(callLogItemModel.getType()))
                    filtered.add(callLogItemModel);
            }
            list = filtered;
        }
        return list;
    }

}

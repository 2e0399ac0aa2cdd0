/*
 * Resolves the contact behind a call and broadcasts it within the app. enqueueWork wraps a
 * CallInfoContaiter with Parceler and queues it for CallNotificationService. onHandleWork unwraps
 * it, and broadcastCallNotification picks the remote number, turns it into a contact (anonymous,
 * or found through the subclass's getRemoteContact) and sends ACTION_CALL_NOTIFICATION_UPDATE with
 * both the contact and the call info. createContactWithNumber is a fallback subclasses can use.
 */
package com.dortevik.android.asl.sip;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;

import java.util.ArrayList;

import org.parceler.Parcels;

public abstract class AbsCallNotificationService extends JobIntentService {

    public static final String ACTION_CALL_NOTIFICATION_UPDATE = "com.dortevik.mobile2.CALL_NOTIFICATION_UPDATE";
    public static final String ACTION_CALL_NOTIFICATION_END_BTN = "com.dortevik.mobile2.ACTION_CALL_NOTIFICATION_END_BTN";

    public static final String EXTRA_CONTACT = "extra_contact";
    public static final String EXTRA_CALL_INFO = "call_info";

    /**
     * Always targets CallNotificationService with job id 1000, whichever subclass calls it. Work
     * whose call info unwraps to null is skipped in onHandleWork.
     */
    public static void enqueueWork(@NonNull final Context context, @Nullable CallInfoContaiter callInfo) {
        final Intent intent = new Intent(context, CallNotificationService.class);
        intent.putExtra(EXTRA_CALL_INFO, Parcels.wrap(callInfo));
        enqueueWork(context, CallNotificationService.class, 1000, intent);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        final CallInfoContaiter callInfo = Parcels.unwrap(intent.getParcelableExtra(EXTRA_CALL_INFO));

        if (callInfo != null) {
            broadcastCallNotification(callInfo);
        }
    }

    private void broadcastCallNotification(@NonNull final CallInfoContaiter callInfo) {
        // for outgoing calls the last dialed number is used instead of the reported remote number
        String remoteNumber = callInfo.getCallInfo().getRemoteNumber();
        // Incoming numbers are reformatted only when non-null. For outgoing calls the reported
        // number is passed only as the default for the "last_called_number" preference.
        if (callInfo.isIncoming()) {
            if (null != remoteNumber) {
                remoteNumber = PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(remoteNumber);
            }
        } else {
            IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
            remoteNumber = preferenceManager.getString("last_called_number", remoteNumber);
        }

        ASLog.d("broadcastCallNotification, remoteNumber: " + remoteNumber);

        final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        ContactModel anonymousPerson = contactsManager.createAnonymousContactModel();
        final ContactModel result;
        // Empty, null or anonymous numbers get the anonymous contact, so getRemoteContact only
        // ever receives a non-empty, non-anonymous number.
        if (TextUtils.isEmpty(remoteNumber) || ContactUtils.isAnonymousNumber(remoteNumber)) {
            result = anonymousPerson;
        } else {
            result = getRemoteContact(remoteNumber);
        }

        final Intent broadcastIntent = new Intent(ACTION_CALL_NOTIFICATION_UPDATE);
        // setPackage limits delivery to receivers inside this app's own package.
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both extras are Parceler-wrapped, so receivers must use Parcels.unwrap to read them.
        broadcastIntent.putExtra(AbsCallNotificationService.EXTRA_CONTACT, Parcels.wrap(result));
        broadcastIntent.putExtra(AbsCallNotificationService.EXTRA_CALL_INFO, Parcels.wrap(callInfo));
        sendBroadcast(broadcastIntent);
    }

    /**
     * Must return a contact for the given number. The result becomes the EXTRA_CONTACT of the
     * broadcast.
     */
    protected abstract ContactModel getRemoteContact(@NonNull String remoteNumber);

    @NonNull
    protected ContactModel createContactWithNumber(@NonNull String number) {
        final ArrayList<NumberModel> numbers = new ArrayList<>();
        final NumberModel number1 = new NumberModel();
        number1.setNumber(number);
        numbers.add(number1);
        final ContactModel contactModel = new ContactModel();
        contactModel.setNumbers(numbers);
        return contactModel;
    }

}

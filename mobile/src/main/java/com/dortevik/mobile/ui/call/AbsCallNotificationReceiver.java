/*
 * Turns call broadcasts into notifications: a declined incoming call raises the missed-call count,
 * the end button declines or hangs up the active call, and an update broadcast redraws the
 * ongoing-call notification or removes it. The update path stores the contact and call in fields,
 * which showNotification then reads to build the caller name and status text. When no image is
 * held yet, showNotification starts a Picasso load into a Target whose callbacks store a bitmap
 * and call showNotification again, so one update can post the notification several times as better
 * images arrive.
 */
package com.dortevik.mobile.ui.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.CircleTransform;
import com.dortevik.mobile.utilities.NotificationUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;

import org.parceler.Parcels;

public abstract class AbsCallNotificationReceiver extends BroadcastReceiver {

    /**
     * Marks a call state with no status label; showNotification turns it into empty text.
     */
    private static final int INVALID_ID = -1;

    protected Context mContext;
    private CircleTransform mCircleTransform;
    protected CallInfoContaiter mCallInfoContaiter;
    private ContactModel mContact;
    /**
     * Stays set across updates on this receiver instance until clearCallNotification resets it, so
     * the contact photo is fetched again only after that.
     */
    private Bitmap mImageBitmap;
    private final Target mBitmapTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Replaces the placeholder with the circle-cropped photo and posts again.
            mImageBitmap = bitmap;
            showNotification();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            //noop
        }

        // Posts a placeholder while the real image is pending: the drawable depends on the first
        // number, or is the generic account icon when the contact has no numbers. Setting
        // mImageBitmap first makes the nested showNotification skip its load branch.
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

            ArrayList<NumberModel> numbers = mContact.getNumbers();

            int id;
            if (!numbers.isEmpty()) {
                NumberModel number = numbers.get(0);
                id = getImageResId(number.getNumber());
            } else {
                id = R.drawable.ic_account_circle;
            }

            mImageBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
            showNotification();
        }
    };

    @Override
    public void onReceive(final Context context, Intent intent) {

        mContext = context;
        mCircleTransform = new CircleTransform();

        String action = intent.getAction();

        switch (action) {

            case "com.dortevik.mobile2.INCOMING_DECLINED": {

                ICallLogsManager callLogsManager = (ICallLogsManager) ServiceManager.getInstance().getManager("calllogs");
                // Adds this call to the stored total, e.g. 2 stored becomes 3, and that total is
                // shown.
                int missedCalls = 1 + callLogsManager.getMissedCallsCount();
                callLogsManager.setMissedCalls(missedCalls);
                // For this action the call_info extra is a plain name string, unlike the parcel
                // sent with the update action.
                String contactName = intent.getStringExtra("call_info");
                if (!TextUtils.isEmpty(contactName) && contactName.equals("Anonymous")) {
                    contactName = getAnonymousName(false);
                }
                NotificationUtils.showMissedCallsNotification(context.getApplicationContext(), missedCalls, contactName);
                break;
            }

            case "com.dortevik.mobile2.ACTION_CALL_NOTIFICATION_END_BTN": {

                ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
                CallInfoContaiter callInfoContaiter = callManager.getActiveCall();

                // With no active call there is nothing to end, so the leftover notification is
                // removed directly.
                if (callInfoContaiter != null) {
                    // Calls of incoming type are declined and all others hung up.
                    boolean isIncoming = isIncomingCall(callInfoContaiter);
                    if (isIncoming) {
                        callManager.decline();
                    } else {
                        callManager.hangUp();
                    }
                } else {
                    clearCallNotification(context);
                }
                break;
            }

            case "com.dortevik.mobile2.CALL_NOTIFICATION_UPDATE": {
                // Both fields must be set before showNotification runs, since it and the Target
                // callbacks read them.
                mContact = Parcels.unwrap(intent.getParcelableExtra("extra_contact"));
                mCallInfoContaiter = Parcels.unwrap(intent.getParcelableExtra("call_info"));

                CallInfo callInfo = mCallInfoContaiter.getCallInfo();
                CallInfo.CallState callState = callInfo.getCallState();

                if (callState != CallInfo.CallState.CALL_STATE_DISCONNECTED) {
                    // The log text uses the US-locale anonymous label and country-code formatting,
                    // so its wording does not depend on the device language.
                    if (callState == CallInfo.CallState.CALL_STATE_INCOMING) {
                        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventSystemLocalNotification("Call from " + getContactName(true, true));
                    }
                    showNotification();
                } else {
                    clearCallNotification(context);
                }
                break;
            }
        }
    }

    private void clearCallNotification(Context context) {
        NotificationUtils.hideCallNotification(context);
        // Dropping the bitmap makes the next notification fetch the contact photo again.
        mImageBitmap = null;
    }

    private boolean isIncomingCall(CallInfoContaiter callInfoContaiter) {
        CallInfo callInfo = callInfoContaiter.getCallInfo();
        return callInfo != null && callInfo.getCallType() == CallInfo.CallType.INCOMING;
    }

    private void showNotification() {
        // Returns until an update broadcast has supplied a call.
        if (mCallInfoContaiter == null) {
            return;
        }

        if (mImageBitmap == null) {
            Uri imageUri = null;
            {
                String lookupKey = mContact.getLookupKey();
                if (!TextUtils.isEmpty(lookupKey)) {
                    imageUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                }
            }
            // The result arrives through mBitmapTarget, which posts again; the code below still
            // posts at once with whatever bitmap is current.
            Picasso.get().load(imageUri)
                    .transform(mCircleTransform)
                    .into(mBitmapTarget);
        }

        CallInfo callInfo = mCallInfoContaiter.getCallInfo();
        CallInfo.CallState callState = callInfo.getCallState();

        // The EARLY state reads as incoming for incoming calls and as connecting otherwise;
        // subclasses can change the incoming label through getIncomingCallStateResId.
        int statusResId;
        switch (callState) {

            case CALL_STATE_NULL:
            case CALL_STATE_CALLING:
            case CALL_STATE_CONNECTING: {
                statusResId = R.string.call_screen_connecting_title;
                break;
            }
            case CALL_STATE_EARLY: {
                statusResId = R.string.call_screen_connecting_title;
                if (callInfo.getCallType() == CallInfo.CallType.INCOMING) {
                    statusResId = getIncomingCallStateResId();
                }
                break;
            }
            case CALL_STATE_INCOMING: {
                statusResId = getIncomingCallStateResId();
                break;
            }
            case CALL_STATE_CONFIRMED: {
                statusResId = R.string.call_screen_connected_title;
                break;
            }
            case CALL_STATE_DISCONNECTED: {
                statusResId = R.string.call_screen_end_call_title;
                break;
            }
            default: {
                statusResId = INVALID_ID;
            }
        }

        // The shown name uses the device locale, with country-code formatting only for incoming
        // calls.
        String contactName = getContactName(false, callInfo.getCallType() == CallInfo.CallType.INCOMING);
        String status = statusResId != INVALID_ID ? mContext.getString(statusResId) : "";
        // The last argument is true only for a confirmed call; the container's connection time is
        // passed with it.
        NotificationUtils.showCallNotification(mContext, contactName, status, mImageBitmap, mCallInfoContaiter.getConnectionTime(), callState == CallInfo.CallState.CALL_STATE_CONFIRMED);
    }

    /**
     * Returns the contact name; the localized anonymous label when that name is "Anonymous" or
     * when it is empty and the first number is anonymous; otherwise the formatted first number. An
     * empty name with no numbers is returned unchanged. isUSLocale only picks the anonymous
     * label's locale; differOtherCountry adds the country-code-with-plus step before formatNumber.
     */
    private String getContactName(boolean isUSLocale, boolean differOtherCountry) {
        String contactName;
        IConfigurationManager configurationManager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        if (configurationManager.getConfiguration().isIsolatedExtensionEnabled()) {
            // The list holds the same ContactModel object as mContact, so any change the manager
            // makes to that contact is seen when its name is read below.
            contactsManager.applyIsolatedExtensionConstraints(new ArrayList<>(Arrays.asList(mContact)));
        }
        contactName = mContact.getName();
        if (TextUtils.isEmpty(contactName)) {
            ArrayList<NumberModel> numbers = mContact.getNumbers();
            if (!numbers.isEmpty()) {
                NumberModel number = numbers.get(0);
                if (ContactUtils.isAnonymousNumber(number.getNumber())) {
                    contactName = getAnonymousName(isUSLocale);
                } else {
                    String identification = number.getNumber();
                    if (differOtherCountry) {
                        // An incoming number is first put in country-code-with-plus form and
                        // formatNumber then formats that result; outgoing numbers skip the first
                        // step.
                        identification = PhoneNumberFormatter.getNumberInFormat(identification, AbsPhoneNumberFormatter.NumberFormat.COUNTRY_WITH_PLUS);
                    }
                    identification = PhoneNumberFormatter.formatNumber(identification);
                    contactName = identification;
                }
            }
        } else {
            if (contactName.equals("Anonymous")) {
                contactName = getAnonymousName(isUSLocale);
            }
        }
        return contactName;
    }

    private String getAnonymousName(boolean isUSLocale) {
        String result;
        if (isUSLocale) {
            result = SystemUtils.getStringUsLocale(mContext, R.string.contact_anonymous);
        } else {
            result = mContext.getString(R.string.contact_anonymous);
        }
        return result;
    }

    /**
     * Hook for subclasses needing another label; used for the incoming state and for incoming
     * calls in the EARLY state.
     */
    protected int getIncomingCallStateResId() {
        return R.string.call_screen_inc_title;
    }

    /**
     * Picks the placeholder for the first number: the anonymous icon for anonymous numbers, the
     * account icon otherwise.
     */
    protected int getImageResId(String phoneNumber) {
        return ContactUtils.isAnonymousNumber(phoneNumber) ? R.drawable.ic_contacts_anonymous : R.drawable.ic_account_circle;
    }
}

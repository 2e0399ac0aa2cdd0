/*
 * Receives push messages, filters them and routes each accepted category to a handler. Most
 * handlers run as grouped worker jobs that update the call-log, voicemail, configuration or logger
 * managers fetched from ServiceManager. handleMessage checks login state, local number and
 * category, then dispatches. For incoming-call pushes it then blocks the calling thread until a
 * call-state broadcast arrives or 9 seconds pass. Every message, handled or not, is logged and
 * appended to a history of the last 20 pushes. Subclasses supply the voicemail MWI handler, the
 * calling-mode check and the credential name.
 */
package com.dortevik.android.asl.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.dortevik.android.asl.Feature;
import com.dortevik.android.asl.events.PushNotifMissedCallEvent;
import com.dortevik.android.asl.events.PushNotifNewVoicemailEvent;
import com.dortevik.android.asl.events.PushNotifReceivedEvent;
import com.dortevik.android.asl.events.SyncCountersUpdEvent;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IPushManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.webapi.BasePushMessageModel;
import com.dortevik.android.asl.models.webapi.PushMessageModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.CollectionUtils;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Building an instance also builds the push thread latch, which registers a broadcast receiver at
 * once, so release must be called to unregister it.
 */
abstract class AbsPushManager
        extends AbsManager implements IPushManager {

    /**
     * Log tag that should be used here.
     */
    static final String LOG_TAG = "PushManager: ";

    /**
     * Number of last push messages to store.
     */
    private static final int PUSH_MESSAGE_LIST_SIZE = 20;

    // Push message categories
    static final String TAG_INCOMING_CALL        = "incoming_call";
    static final String TAG_NEW_VOICEMAIL        = "new_voicemail";
    static final String TAG_MISSED_CALL          = "missed_call";
    static final String TAG_VOICEMAIL_MWI        = "voicemail_mwi";
    static final String TAG_SEND_CSL_LOGS        = "csl_send_logs";
    static final String TAG_FEATURES_CONFIG      = "features_config";
    static final String TAG_CALL_PARK            = "park";
    static final String TAG_CSL_CHANGE_LOG_LEVEL = "csl_change_log_level";

    static final String HANDLE_VOICEMAIL_MWI_JOB_TAG   = "handle_voicemail_mwi_tag";
    /**
     * Worker-job group ids; each handler submits all of its jobs under its own group.
     */
    private static final String HANDLE_NEW_VOICEMAILS_GROUP_TAG = "handle_new_voicemails_group_tag";
    private static final String HANDLE_MISSED_CALLS_GROUP_TAG   = "handle_missed_calls_group_tag";
    private static final String HANDLE_UPDATE_LOG_LEVEL_TAG     = "handle_update_log_level_tag";

    /**
     * Selects which counter updateCountersAndNotification changes and which extra keys its
     * broadcast uses.
     */
    protected enum SyncType {MISSED_CALLS, VOICEMAILS}

    /**
     * Created during field initialization, after super(context) has run, and that is when its
     * receiver is registered.
     */
    private PushThreadLatch mPushThreadLatch = new PushThreadLatch();
    /**
     * Oldest-first history of received pushes, capped at PUSH_MESSAGE_LIST_SIZE by
     * onPushNotifReceived.
     */
    private LinkedList<BasePushMessageModel> mLastMessages = new LinkedList<>();

    AbsPushManager(Context context) {
        super(context);
    }

    @Override
    public void handleMessage(BasePushMessageModel model) {
        // Only accepted messages are dispatched and may wait. Logging and history recording below
        // run for every message, including those arriving while logged out or carrying unknown
        // categories.
        if (shouldHandle(model)) {
            processMessageInternal(model);
            // Runs after dispatch, so for an incoming call the call manager start has already been
            // posted to the UI thread before this thread waits.
            mPushThreadLatch.suspendIfNeeded(model);
        }
        logRemoteNotificationEvent(model);
        onPushNotifReceived(model);
    }

    private void onPushNotifReceived(BasePushMessageModel message) {
        // Once the list holds 20 entries the oldest is dropped before adding, so the size never
        // exceeds 20. For example, the 21st push evicts the first.
        if (mLastMessages.size() == PUSH_MESSAGE_LIST_SIZE) {
            mLastMessages.removeFirst();
        }
        mLastMessages.add(message);
        getEventBus().post(new PushNotifReceivedEvent(message));
    }

    /**
     * Relies on shouldHandle having accepted the category. A category in the processable list
     * without a case here reaches the default branch and throws, so the list and this switch must
     * change together.
     */
    void processMessageInternal(BasePushMessageModel model) {
        String category = model.getCategory();
        switch (category) {
            case TAG_MISSED_CALL:
                handleMissedCall(model);
                break;
            case TAG_VOICEMAIL_MWI:
                // The MWI handler needs a PushMessageModel; the cast throws ClassCastException for
                // other model types.
                handleVoicemailMwi((PushMessageModel)model);
                break;
            case TAG_NEW_VOICEMAIL:
                handleNewVoicemails(model);
                break;
            case TAG_INCOMING_CALL:
                handleIncomingCall();
                break;
            case TAG_SEND_CSL_LOGS:
                handleSendCslLogs();
                break;
            case TAG_CSL_CHANGE_LOG_LEVEL:
                handleSetCslLogLevel(model);
                break;
            case TAG_FEATURES_CONFIG:
                handleFeaturesConfig(model);
                break;
            case TAG_CALL_PARK:
                handleCallParkNotification();
                break;
            default:
                throw new IllegalStateException(
                        "Push Message category is defined as processable, but processor is not implemented!"
                                + " You have to either remove category from processable list or define a processor.");
        }
    }

    private void handleCallParkNotification() {
        // A park push only triggers a refresh of all call logs; the message content is not read.
        ICallLogsManager callLogsManager = (ICallLogsManager) ServiceManager.getInstance().getManager("calllogs");
        callLogsManager.getCallsAsync(null, "all");
    }

    /**
     * Does nothing by default; subclasses that react to feature configuration pushes override it.
     */
    protected void handleFeaturesConfig(BasePushMessageModel model) { }

    @Override
    public List<BasePushMessageModel> getLastPushes() {
        // Returns the internal history list itself rather than a copy, so it reflects later
        // pushes.
        return mLastMessages;
    }

    @Override
    boolean release() {
        mPushThreadLatch.release();
        return true;
    }

    private void logRemoteNotificationEvent(BasePushMessageModel model) {
        String data = model.getData();
        String remotePhone = extractRemoteNumberFromPush(model);
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        // Null data is logged as an empty string. Otherwise every backslash is removed, because
        // the pattern matches a single literal backslash.
        loggerManager.logCSLEventSystemRemoteNotification(model.getCategory(), remotePhone, (data == null ? "" : data.replaceAll("\\\\", "")));
    }

    /**
     * Extracts remote number, that was received in Push message (if present).
     * In case there are no number, returns empty string. Never returns null.
     *
     * @param model Push Message
     * @return remote number or empty string
     */
    private String extractRemoteNumberFromPush(BasePushMessageModel model) {
        String remotePhone = null;
        if (model instanceof PushMessageModel) {
            PushMessageModel msg = (PushMessageModel) model;
            remotePhone = msg.getRemoteNumber();
        }
        if (remotePhone == null) {
            remotePhone = "";
        }
        return remotePhone;
    }

    protected abstract void handleVoicemailMwi(PushMessageModel model);

    /**
     * Because ready already includes logged, the result is true only when the user is logged in
     * and the subclass reports calling mode as set. isCallingModeSet is not called when the user
     * is logged out.
     */
    boolean isUserLoggedIn() {
        ILoginManager loginManager = (ILoginManager) ServiceManager.getInstance().getManager("login");
        boolean logged = loginManager.isLoggedIn();
        boolean ready = logged && isCallingModeSet();

        return logged && ready;
    }

    abstract boolean isCallingModeSet();

    /**
     * Handle missed call push message.
     */
    protected void handleMissedCall(final BasePushMessageModel model) {
        // Runs on the worker executor under the missed-calls group. The model must be a
        // PushMessageModel, or the cast inside throws.
        WorkerJob job = new WorkerJob.Builder().runnable(new JobRunnable() {
            @Override
            public void onJobRun() {
                String remoteNumber = ((PushMessageModel) model).getRemoteNumber();
                ICallLogsManager calllogsManager = (ICallLogsManager) ServiceManager.getInstance().getManager("calllogs");
                // The stored counter is incremented and saved before the login check, so it grows
                // even when no broadcast follows.
                int callsCount = calllogsManager.getMissedCallsCount();
                callsCount += 1;
                calllogsManager.setMissedCalls(callsCount);
                String calledPerson = PhoneNumberFormatter.formatNumber(remoteNumber);
                // Only the first unread missed call looks up a contact name; later ones send the
                // formatted number. For example, 0 stored gives 1 and a name lookup, while 2
                // stored gives 3 and the plain formatted number.
                if (callsCount == 1) {
                    calledPerson = getContactNameByNumber(remoteNumber);
                }
                if (isUserLoggedIn()) {
                    updateCountersAndNotification(callsCount, calledPerson, SyncType.MISSED_CALLS);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new PushNotifMissedCallEvent());
            }
        }).groupId(HANDLE_MISSED_CALLS_GROUP_TAG).build();
        performJob(job);
    }

    /**
     * Handle incoming call push message.
     */
    protected void handleIncomingCall() {
        // Starting the call manager is posted to the UI thread and this method returns at once.
        // The wait for the call happens afterwards in suspendIfNeeded.
        ThreadUtils.performOnUiThread(new Runnable() {
            @Override
            public void run() {
                ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
                callManager.start();
            }
        });
    }

    /**
     * Checks run in order: login and calling mode, then a non-null model with a local number, then
     * a known category. Only the last two failures are logged as warnings.
     */
    boolean shouldHandle(BasePushMessageModel model) {
        if (!isUserLoggedIn()) {
            return false;
        }
        if (!isIntendedForUs(model)) {
            ASLog.w("Push message is intended for another SPN, but for some reason we received it.");
            return false;
        }

        boolean procValid = isProcessablePushType(model);
        if (!procValid) {
            ASLog.w("We received a Push Message with not defined category: " + model.getCategory());
        }

        return procValid;
    }

    /**
     * Must list exactly the categories that have a case in processMessageInternal; a subclass
     * adding categories has to extend both.
     */
    protected boolean isProcessablePushType(BasePushMessageModel model) {
        return CollectionUtils.contains(new String[] {
                TAG_NEW_VOICEMAIL, TAG_MISSED_CALL, TAG_INCOMING_CALL, TAG_VOICEMAIL_MWI,
                TAG_SEND_CSL_LOGS, TAG_FEATURES_CONFIG, TAG_CSL_CHANGE_LOG_LEVEL, TAG_CALL_PARK
        }, model.getCategory());
    }

    /**
     * Checks that the push message is present and carries a local number.
     *
     * @param model push message
     * @return true if the push message has a local number
     */
    protected boolean isIntendedForUs(BasePushMessageModel model) {
        // Only the presence of a local number is checked, not its value; a null model is rejected
        // here.
        return model != null && model.getLocalNumber() != null;
    }

    protected abstract String getCredentialLocalName();

    /**
     * Posts a counters update event and, when needed, sends a sync broadcast with the number
     * of unread voicemails/missed calls. For voicemails the local counter is updated too.
     *
     * @param count         the number of unread items
     * @param calledPerson  contact name for one item and formatted number for multiple items
     * @param notifyBarList whether the counter is for missed calls or unread voicemails
     */
    void updateCountersAndNotification(int count, String calledPerson, SyncType notifyBarList) {
        boolean send = false;
        Intent intent;
        String msg;
        String countKey;
        String namesKey;
        EventBus bus = getEventBus();
        boolean missedCalls = SyncType.MISSED_CALLS.equals(notifyBarList);
        if (missedCalls) {
            msg = String.format("Sending broadcast with %d missed calls", count);
            countKey = "calls_count";
            namesKey = "contact_name";
            send = true;
            // -1 fills the slot of the counter this call does not change. That is the voicemail
            // slot here and the missed-call slot in the other branch.
            bus.post(new SyncCountersUpdEvent(-1, count));
        } else {
            IVoicemailManager voicemailManager =
                    (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
            int localVoicemailCount = voicemailManager.getNewVoicemailsCountLocally();
            // For voicemails a broadcast goes out only when the count rises above the stored
            // value. With 2 stored, a count of 3 sends and a count of 2 does not; the new count is
            // stored either way.
            if (count > localVoicemailCount) {
                send = true;
            }
            voicemailManager.setNewVoicemailsCountLocally(count);
            msg = String.format("Sending broadcast with %d unread voicemails", count);
            countKey = "vm_count";
            namesKey = "unread_voicemail_contact_name";
            bus.post(new SyncCountersUpdEvent(count, -1));
        }

        if (send) {
            intent = new Intent("com.dortevik.mobile2.SYNC_ACTION");
            // Restricting the intent to this app's package keeps the broadcast from reaching other
            // apps' receivers.
            intent.setPackage(getContext().getPackageName());
            intent.putExtra(countKey, count);
            intent.putExtra(namesKey, calledPerson);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ASLog.d(msg);

            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Handle the receiving of new voicemails push, update the unread voicemails counter,
     * notify the user about new voicemail
     */
    protected void handleNewVoicemails(final BasePushMessageModel model) {

        WorkerJob job = new WorkerJob.Builder().runnable(new JobRunnable() {
            @Override
            public void onJobRun() {
                // The cast requires a PushMessageModel, as in the missed-call handler.
                String remoteNumber = ((PushMessageModel) model).getRemoteNumber();

                IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance().getManager("voicemail");
                // The local count is read but not written here. updateCountersAndNotification
                // stores the incremented value, and only when the user is logged in.
                int voicemailsCount = voicemailManager.getNewVoicemailsCountLocally();
                voicemailsCount += 1; // and this voicemail

                String contactName = PhoneNumberFormatter.formatNumber(remoteNumber);
                // Because the count is always the stored value plus one, the broadcast check in
                // updateCountersAndNotification always passes on this path. For example, 0 stored
                // gives 1, a contact name lookup and a broadcast.
                if (voicemailsCount == 1) {
                    contactName = getContactNameByNumber(remoteNumber);
                }
                if (isUserLoggedIn()) {
                    updateCountersAndNotification(voicemailsCount, contactName, SyncType.VOICEMAILS);
                }
            }

            @Override
            public void onJobFinish() {
                getEventBus().post(new PushNotifNewVoicemailEvent());
            }
        }).groupId(HANDLE_NEW_VOICEMAILS_GROUP_TAG).build();
        performJob(job);
    }

    /**
     * Handle send CSL logs push. Sends logs to the server.
     */
    protected void handleSendCslLogs() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.uploadLogs();
    }

    protected void handleSetCslLogLevel(final BasePushMessageModel model) {
        WorkerJob job = new WorkerJob.Builder().runnable(new JobRunnable() {
            @Override
            public void onJobRun() {
                // A non-PushMessageModel push, a missing level or a non-integer level ends the job
                // without changing anything.
                if (!(model instanceof PushMessageModel)) {
                    return;
                }
                String levelStr = ((PushMessageModel) model).getLogLevel();
                if (levelStr == null) {
                    return;
                }
                int level;
                try {
                    level = Integer.parseInt(levelStr);
                } catch (NumberFormatException e) {
                    ASLog.e("Unable to parse log level from push. Invalid integer:" + levelStr);
                    return;
                }

                ServiceManager sm = ServiceManager.getInstance();

                IConfigurationManager configurationManager = (IConfigurationManager) sm.getManager("configuration");
                ConfigurationModel configurationModel = configurationManager.getConfiguration();
                // Out-of-range levels are clamped to 0..6; for example "9" becomes 6 and "-2"
                // becomes 0.
                if (level < 0) {
                    level = 0;
                } else if (level > 6) {
                    level = 6;
                }
                // The level is persisted in the configuration before it is applied to the logger.
                configurationModel.setLogLevel(level);
                configurationManager.updateConfiguration(configurationModel);

                ILoggerManager loggerManager = (ILoggerManager) sm.getManager("logger");
                loggerManager.setLogLevel(level);
            }

            @Override
            public void onJobFinish() {

            }
        }).groupId(HANDLE_UPDATE_LOG_LEVEL_TAG).build();
        performJob(job);
    }

    protected String getContactNameByNumber(String number) {
        String name;
        IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        // Anonymous numbers skip the contact lookup entirely.
        boolean isAnonymous = ContactUtils.isAnonymousNumber(number);
        if (isAnonymous) {
            name = "Anonymous";
        } else {
            // The number is rewritten before the lookup, so both the lookup and the fallback
            // formatting use the rewritten form.
            number = PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(number);
            ArrayList<ContactModel> contacts = contactsManager.getContactsByNumber(number, true);
            IConfigurationManager manager = (IConfigurationManager) ServiceManager.getInstance().getManager(
                    "configuration");
            boolean isIsolatedExtension = manager.getConfiguration().isIsolatedExtensionEnabled();
            if (isIsolatedExtension) {
                // The constraints are applied to the looked-up list before its first entry is
                // read.
                contactsManager.applyIsolatedExtensionConstraints(contacts);
            }
            // The first match wins. With no match, the number is formatted with its country code
            // and a plus sign.
            if (contacts.size() > 0) {
                name = contacts.get(0).getName();
            } else {
                name = PhoneNumberFormatter.formatNumber(number, AbsPhoneNumberFormatter.NumberFormat.COUNTRY_WITH_PLUS);
            }
        }
        return name;
    }

    /**
     * Pairs a CountDownLatch with a call-state receiver so the push thread can wait for a call
     * state change after an incoming-call push.
     */
    private class PushThreadLatch {

        /**
         * Upper bound on the wait in milliseconds, that is 9 seconds.
         */
        private static final int EXEC_SUSPEND_TIME = 9000;
        /**
         * Replaced with a new latch on each incoming-call push, and null until the first one.
         */
        private CountDownLatch mCountDownLatch;
        private BroadcastReceiver mSipStateReceiver = new SipStateCrutchyReceiver();

        PushThreadLatch() {
            IntentFilter filter = new IntentFilter();

            // The action is chosen from the CALL_MANAGER_V2 flag at construction time, so changing
            // the flag later does not change the registration.
            if (Feature.CALL_MANAGER_V2.isEnabled()) {
                filter.addAction("com.dortevik.mobile2.v2.CALL_STATE_CHANGED");
            } else {
                filter.addAction("com.dortevik.mobile2.CALL_STATE_CHANGED");
            }

            // Android 13 added the export flag argument to registerReceiver, so it is passed
            // explicitly from that version on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(mSipStateReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                getContext().registerReceiver(mSipStateReceiver, filter);
            }
        }

        void suspendIfNeeded(BasePushMessageModel model) {
            if (TAG_INCOMING_CALL.equals(model.getCategory())) {
                // A fresh latch per push means an earlier count-down cannot release this wait. The
                // thread resumes on the next call-state broadcast, on release, or after 9000 ms.
                CountDownLatch latch = mCountDownLatch = new CountDownLatch(1);
                try {
                    latch.await(EXEC_SUSPEND_TIME, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        void countDown() {
            // A broadcast before any incoming-call push finds no latch and is ignored. Counting
            // down a latch already at zero has no effect.
            if (mCountDownLatch != null) {
                ASLog.d("Count down a latch...");
                mCountDownLatch.countDown();
            }
        }

        void release() {
            // Unregistering first stops further broadcasts, and then any waiting thread is
            // released.
            getContext().unregisterReceiver(mSipStateReceiver);
            countDown();
        }

        /**
         * Any broadcast of the registered action counts down the current latch, whatever call
         * state it reports.
         */
        private class SipStateCrutchyReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                ASLog.d("Call state changed event received.");
                countDown();
            }
        }

    }
}

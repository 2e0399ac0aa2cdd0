/*
 * Application base class that wires the app at startup and tracks whether any activity is in the
 * foreground. onCreate registers activity lifecycle callbacks and five broadcast receivers,
 * initialises NotificationUtils and the ServiceManager, starts the logger, subscribes itself to
 * the ServiceManager event bus and requests the account. The lifecycle callbacks keep a weak
 * reference to the resumed activity and flip isInBackground, calling onAppGoesForeground or
 * onAppGoesBackground, which inform the logger and call manager. The @Subscribe handlers react to
 * bus events with toasts, notifications, cache clearing, review state updates, and on logout in
 * background, by finishing the current task's activities.
 */
package com.dortevik.mobile;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortevik.android.asl.AppConfig;
import com.dortevik.android.asl.BaseApp;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.events.LocaleUpdEvent;
import com.dortevik.android.asl.events.LogoutEvent;
import com.dortevik.android.asl.events.PermissionNotGrantedCallMissedEvent;
import com.dortevik.android.asl.events.PoorNetEvent;
import com.dortevik.android.asl.events.PushNotifReceivedEvent;
import com.dortevik.android.asl.events.RatingsCounterNeedsToBeUpdEvent;
import com.dortevik.android.asl.events.ServerIsUnreachableEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.SipCallReceiver;
import com.dortevik.android.asl.managers.SipStateReceiver;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAslListener;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.webapi.BasePushMessageModel;
import com.dortevik.android.asl.review.IReviewManager;
import com.dortevik.android.asl.review.ReviewCallSession;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.sip.models.ServiceNotification;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.ClPreferencesSettings;
import com.dortevik.android.asl.utils.CrashHandler;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.ui.AbsActivity;
import com.dortevik.mobile.ui.call.CallNotificationReceiver;
import com.dortevik.mobile.utilities.NotificationUtils;
import com.dortevik.mobile.utilities.OnlineStateReceiver;
import com.dortevik.mobile.utilities.SipErrorUtils;
import com.dortevik.mobile.utilities.SyncBroadcastReceiver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class AbsOomaMobileApp extends BaseApp {

    /**
     * Milliseconds to wait after a pause before declaring the app backgrounded; if another
     * activity resumes within this window, as during a switch between screens, no background
     * transition is reported.
     */
    private final static int ACTIVITY_RESUMED_TIMEOUT = 500;

    /**
     * Set on resume and cleared on pause; the delayed check in onActivityPaused reads null as
     * "nothing resumed since the pause".
     */
    private String mCurrentActivityName;
    /**
     * Held weakly so the application does not keep an activity alive; get() may return null once
     * it is collected.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Starts true so the first activity to resume triggers onAppGoesForeground.
     */
    private boolean isInBackground = true;

    /**
     * Created once per application instance and returned unchanged by getAppConfig.
     */
    private final AppConfig appConfig = new OomaAppConfig();

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered in onCreate, before any activity exists, so the first onActivityResumed is
        // observed.
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        final Context context = getApplicationContext();
        registerAppReceivers(context);

        NotificationUtils.getInstance().init(context);

        final ServiceManager serviceManager = ServiceManager.getInstance();

        // The service layer calls this listener when it needs a call notification; it delegates to
        // getNotification.
        serviceManager.init(context, new IAslListener() {
            @Override
            public ServiceNotification getCallNotification(CallInfoContaiter container) {
                return AbsOomaMobileApp.this.getNotification(container);
            }
        });

        final ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        // The crash handler is given to the logger before the system-start event is logged below.
        loggerManager.initCL(new CrashHandler());

        final EventBus eventBus = serviceManager.getEventBus();
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this object is already subscribed.
        final boolean isRegistered = eventBus.isRegistered(this);
        if (!isRegistered) {
            eventBus.register(this);
        }

        loggerManager.logCSLEventSystemStart();

        final IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        // Requested after the bus registration, so this object is already subscribed to any events
        // posted as a result.
        accountManager.requestAccount();
    }

    private void registerAppReceivers(final Context context) {
        ASLog.d("Registering sip call receiver.");
        final BroadcastReceiver sipCallReceiver = new SipCallReceiver();
        final IntentFilter sipCallFilter = new IntentFilter();
        sipCallFilter.addAction("com.dortevik.mobile2.CALL_STARTED");
        sipCallFilter.addAction("com.dortevik.mobile2.CALL_STATE_CHANGED");
        sipCallFilter.addAction("com.dortevik.mobile2.CALL_MEDIA_CHANGED");
        sipCallFilter.addAction("com.dortevik.mobile2.INCOMING_CALL_DURING_GSM");
        sipCallFilter.addAction("com.dortevik.mobile2.PKG_LOSS");

        // RECEIVER_NOT_EXPORTED keeps these receivers from receiving broadcasts sent by other
        // apps; ContextCompat applies the flag across API levels.
        ContextCompat.registerReceiver(this, sipCallReceiver, sipCallFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        ASLog.d("Registering sip state receiver.");
        final BroadcastReceiver sipStateReceiver = new SipStateReceiver();
        final IntentFilter sipStateFilter = new IntentFilter();
        sipStateFilter.addAction("com.dortevik.mobile2.SIP_REGISTERED");

        ContextCompat.registerReceiver(this, sipStateReceiver, sipStateFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        ASLog.d("Registering call notification receiver.");
        final IntentFilter callNotificationFilter = new IntentFilter();
        callNotificationFilter.addAction("com.dortevik.mobile2.ACTION_CALL_NOTIFICATION_END_BTN");
        callNotificationFilter.addAction("com.dortevik.mobile2.CALL_NOTIFICATION_UPDATE");
        callNotificationFilter.addAction("com.dortevik.mobile2.INCOMING_DECLINED");

        ContextCompat.registerReceiver(context, new CallNotificationReceiver(), callNotificationFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        ASLog.d("Registering Online state receiver.");
        final IntentFilter onlineStateFilter = new IntentFilter();
        onlineStateFilter.addAction("com.dortevik.mobile2.ONLINE_STATE_CHANGED");

        ContextCompat.registerReceiver(context, new OnlineStateReceiver(), onlineStateFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        ASLog.d("Registering Sync broadcast receiver.");
        final IntentFilter syncIntentFilter = new IntentFilter();
        syncIntentFilter.addAction("com.dortevik.mobile2.SYNC_ACTION");
        syncIntentFilter.addAction("com.dortevik.mobile2.CELL_CALL_ACTION");

        ContextCompat.registerReceiver(context, new SyncBroadcastReceiver(), syncIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        // Notifications are cancelled on every logout, including in the foreground, before the
        // background check.
        cancelAllNotifications();

        // Show notification only if in background mode
        if (!isInBackground) {
            return;
        }

        // mCurrentActivity is null before any activity has resumed, or after an earlier logout has
        // cleared it.
        if (mCurrentActivity != null) {
            final Activity activity = mCurrentActivity.get();
            final boolean isAbsActivity = activity instanceof AbsActivity;
            final boolean isCallingScreen = isAbsActivity && ((AbsActivity) activity).isCallingScreen();

            //Finish all other activities
            if (activity != null &&
                !activity.isDestroyed() &&
                !isCallingScreen) {
                mCurrentActivity = null;
                ActivityCompat.finishAffinity(activity);

                //No more work here, since nothing else required
                if (isAbsActivity && ((AbsActivity) activity).isLoginScreen()) {
                    return;
                }
            }
        }

        // Normal logouts show nothing; auto logout and any other non-normal logout get different
        // notifications.
        if (!logoutEvent.isNormalLogout()) {
            if (logoutEvent.isAutoLogout()) {
                NotificationUtils.showAutoLogoutNotification(this);
            } else {
                NotificationUtils.showLogoutInternalErrorNotification(this);
            }
        }
    }

    /**
     * MAIN delivery runs the handler on the main thread, where the Toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPoorNetEvent(PoorNetEvent poorNetEvent) {
        Toast.makeText(this, getString(R.string.error_poor_network), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerIsUnreachableEvent(ServerIsUnreachableEvent serverIsUnreachableEvent) {
        // The toast text is the event's error turned into a message by SipErrorUtils.
        Toast.makeText(this, SipErrorUtils.getSipMessage(this, serverIsUnreachableEvent.getError()), Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNotifReceivedEvent(PushNotifReceivedEvent pushNotifReceivedEvent) {
        showPushIfNeeded(pushNotifReceivedEvent.getModel());
    }

    /**
     * The whole Picasso cache is cleared, not only entries for the changed contact.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactUpdEvent(ContactUpdEvent contactUpdEvent) {
        // clear the cache
        PicassoTools.clearCache(Picasso.get());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRatingsCounterNeedsToBeUpdEvent(RatingsCounterNeedsToBeUpdEvent updEvent) {
        final CallInfoContaiter callInfoContainer = updEvent.getCallInfoContainer();
        // The call container is wrapped as a VoIP review session before the review manager updates
        // its state.
        final ReviewCallSession callSession = ReviewCallSession.voip(callInfoContainer);
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final IReviewManager reviewManager = (IReviewManager) serviceManager.getManagerV2("review_manager");
        reviewManager.updateReviewState(callSession);
    }

    void cancelAllNotifications() {
        NotificationUtils.cancelAllNotifications(this);
    }

    @Override
    public void onLowMemory() {
        // Both a low-memory event and a stop event are logged before the platform callback runs.
        final ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventSystemLowMemory();
        loggerManager.logCSLEventSystemStop();
        super.onLowMemory();
    }

    private ServiceNotification getNotification(CallInfoContaiter container) {
        // Only the connection time is taken from the container; the other content arguments are
        // passed as null.
        final Notification notification = NotificationUtils.getCallNotification(this,
                                                                                null,
                                                                                null,
                                                                                null,
                                                                                container.getConnectionTime(),
                                                                                false);
        return new ServiceNotification(999, notification);
    }

    private void showPushIfNeeded(final BasePushMessageModel model) {
        // A "test_push" category shows a verification toast; any other push is shown as its model
        // text only when the configuration enables it.
        final boolean isTestPush = "test_push".equals(model.getCategory());

        if (isTestPush) {
            final long pushTimestamp = model.getTimestamp();

            StringBuilder pushMessage = new StringBuilder();
            pushMessage.append(getString(R.string.push_notifications_verify_received));

            // A timestamp of -1 skips the round-trip part; otherwise RTT is now minus the push
            // timestamp in ms, e.g. a push stamped 250 ms ago adds 250 to the formatted message.
            if (pushTimestamp != -1) {
                final long RTT = System.currentTimeMillis() - pushTimestamp;
                pushMessage.append(" ").append(String.format(getString(R.string.push_notifications_verify_rtt), RTT));
            }

            Toast.makeText(this, pushMessage.toString(), Toast.LENGTH_LONG).show();
        } else {
            final ServiceManager serviceManager = ServiceManager.getInstance();
            final IConfigurationManager configurationManager = (IConfigurationManager) serviceManager.getManager("configuration");
            if (configurationManager.getConfiguration().isNeedShowPush()) {
                Toast.makeText(this, model.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs from the delayed pause check; logs inactive then background and switches the call
     * manager into background mode.
     */
    protected void onAppGoesBackground() {
        ASLog.i("Application goes to the background mode.");
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        loggerManager.logCSLEventSystemInactive();
        loggerManager.logCSLEventSystemBackground();
        final ICallManager callManager = (ICallManager) serviceManager.getManager("call");
        callManager.setBackgroundModeEnabled(true);
    }

    /**
     * Runs only when an activity resumes while isInBackground is true; logs the transition and
     * device modes, checks device settings, leaves background mode in the call manager and
     * registers the contacts observer again.
     */
    protected void onAppGoesForeground(final Activity activity) {
        ASLog.i("Application goes to the foreground mode.");
        final ServiceManager serviceManager = ServiceManager.getInstance();
        final ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        loggerManager.logCSLEventSystemActive();
        loggerManager.logCSLEventSystemForeground();
        loggerManager.logPowerSaveModeIfEnabled();
        loggerManager.logDataSaverModeIfApplicable();

        //We're switching from the background to foreground
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_ACTIVITY, CLTypes.GaAction.GA_USER_ACTIVITY_APP_BROUGHT_TO_FOREGROUND);

        final Context context = getApplicationContext();
        ClPreferencesSettings.checkDeviceSettings(context);

        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        callManager.setBackgroundModeEnabled(false);
        final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        contactsManager.registerContactsChangesObserver();
    }

    /**
     * True until the first activity resumes and again once the delayed pause check fires with no
     * activity resumed.
     */
    public boolean isAppInBackground() {
        return isInBackground;
    }

    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityCallbacksAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            super.onActivityResumed(activity);
            // Every resume replaces the reference and name, but only a resume while backgrounded
            // calls onAppGoesForeground, so moving between activities does not.
            mCurrentActivity = new WeakReference<>(activity);
            mCurrentActivityName = activity.getClass().getName();
            if (isInBackground){
                isInBackground = false;
                onAppGoesForeground(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            mCurrentActivityName = null;
            // The Handler is bound to the main thread's looper, so this check runs there; e.g.
            // activity A pauses at 0 ms and B resumes at 100 ms, so at 500 ms the name is set and
            // nothing happens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentActivityName == null){
                        isInBackground = true;
                        onAppGoesBackground();
                    }
                }
            }, ACTIVITY_RESUMED_TIMEOUT);
        }
    };

    @Subscribe
    public void onLocaleUpdEvent(LocaleUpdEvent updEvent) {
        final Context context = getApplicationContext();

        NotificationUtils.getInstance().init(context);
    }

    @Subscribe
    public void onPermissionNotGrantedCallMissedEvent(PermissionNotGrantedCallMissedEvent callMissedEvent) {
        final Context context = getApplicationContext();

        NotificationUtils.showMissedCallsPermissionNotification(context);
    }

}

/*
 * Base activity for the in-call screen: it takes a call session from the call manager or the
 * intent, keeps the screen on and holds a Wi-Fi lock while it lives, and swaps incoming, outgoing
 * and dialpad fragments as the call changes. Call state enters through CallStateChangedEvent and
 * the lifecycle callbacks, all of which funnel into onCallStateChanged, which logs analytics once
 * per state, picks a label and screen state, and on disconnect finishes after a delay. Button
 * clicks drive the call and media managers, whose results return as events. Contact, hold, GSM and
 * packet-loss events are handled by ForegroundEventReceiver, which is registered only between
 * onStart and onStop.
 */
package com.dortevik.mobile.ui.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.android.asl.events.CallMediaChangedEvent;
import com.dortevik.android.asl.events.CallPackageLossEvent;
import com.dortevik.android.asl.events.CallStateChangedEvent;
import com.dortevik.android.asl.events.ContactGetByNumberEvent;
import com.dortevik.android.asl.events.GsmCallEvent;
import com.dortevik.android.asl.events.MediaStateChangedEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.audio.IMediaManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.NumberModel;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.CollectionUtils;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.android.jcc.MediaInfo;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.analytics.AnalyticsHelper;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.ProximityActivity;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.fragments.CallFragmentFactory;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Abstract so subclasses can override initViews, setupViews, onConnectedCallState,
 * setOutgoingCallState and getIncomingCallStateResId; the activity itself listens to its buttons
 * and to the audio-mode popup menu.
 */
public abstract class AbsCallActivity extends ProximityActivity implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    protected static final String LOG_TAG = "CallActivity" + ": ";

    /**
     * Sentinel for mCallStateResId; while it holds, onCallStateChanged writes an empty label.
     */
    private static final int INVALID_ID = -1;
    /**
     * Milliseconds between a disconnect and finish(), so the end-of-call label stays visible;
     * scheduled on mQuitTimer.
     */
    private static final int QUIT_DELAY = 2000;
    /**
     * Period in milliseconds of the auto-test refresh, used both for the first post and for each
     * repost.
     */
    private static final int AUTO_TESTS_TIMER = 1000;

    /**
     * Alpha values 0 and 255 that setAudioBtn applies to drawable layers to hide or show them.
     */
    protected static final int HIDDEN = 0x00;
    protected static final int VISIBLE = 0xFF;

    /**
     * Bundle key for a Parcels-wrapped ContactModel handed to the call fragments.
     */
    public static final String EXTRA_CONTACT = "extra_contact";
    /**
     * Bundle key for the digits the dialpad fragment starts with.
     */
    public static final String EXTRA_DIALED_DIGITS = "dialed_digits";

    private ViewGroup mButtonsLayout;
    private TextView mState;
    private TextView mContactName;
    private Chronometer mChronometer;
    private View mAutoTestView;

    /**
     * String resource of the state label; a state that sets no new value keeps the previous label.
     */
    private int mCallStateResId = INVALID_ID;
    /**
     * Set through setDialedDigits and passed back to the dialpad on each reopen, so typed digits
     * survive switching to the outgoing fragment and back.
     */
    private String mDialedDigits;
    protected FloatingActionButton mFAB;
    /**
     * Current call; replaced by CallStateChangedEvent, onCreate, onResume, and onNewIntent when a
     * different call has become active.
     */
    protected CallInfoContaiter mCallSession;
    /**
     * Null means no contact is resolved yet, which makes updateContactInfo start a lookup; cleared
     * when onNewIntent adopts a different call.
     */
    protected ContactModel mCurrContact;
    protected View mAudioButton;
    protected View mMuteButton;
    private View mDialpadButton;
    private View mHoldButton;

    /**
     * Created in onCreate and cancelled and nulled in onDestroy; delayedQuit finishes at once when
     * it is null.
     */
    private Timer mQuitTimer;
    /**
     * Keeps the chronometer from being reset on every confirmed-state event; cleared on disconnect
     * and when another call takes over.
     */
    private boolean mIsConnectedTimeOn;
    /**
     * Latest media info from CallMediaChangedEvent, read by updateMediaState.
     */
    private MediaInfo mMediaInfo;
    /**
     * Both this and mHandler are created only in non-release builds with a current account, so
     * they may be null.
     */
    private AutoTestRunnable mAutoTestRunnable;
    private Handler mHandler;
    /**
     * Kept so a second packet-loss dialog is not shown while one is still added.
     */
    private MaterialDialogFragment mPkgLossDialog;

    /**
     * Created once, not reference counted, acquired in initScreenSettings and released in
     * removeScreenSettings.
     */
    private WifiManager.WifiLock mWifiLock;
    /**
     * Set by onAnswerCall; an incoming call that disconnects while this is false is logged as
     * having had no user action.
     */
    private boolean mIsCallProcessedByUser;
    /**
     * True when the user ended or declined; picks the user-ended action over the remote-hangup
     * action in the end-of-call event.
     */
    private boolean mIsCallEndedByUser;
    /**
     * Set in onStop; onNewIntent re-syncs the session only when this is true and then clears it.
     */
    private boolean mIsWentToBackground;
    /**
     * Network type sampled once in onCreate; decides the Wi-Fi or cellular label of the
     * end-of-call event.
     */
    private int mTypeOfNetwork;
    /**
     * Keyed by CallState value; true once that state's analytics have been logged, so repeated
     * events for one state log once.
     */
    private final SparseBooleanArray mAnalyticsFlags = new SparseBooleanArray();
    /**
     * Holds the subscriptions that must be active only while the activity is started.
     */
    private final ForegroundEventReceiver mForegroundEventReceiver = new ForegroundEventReceiver();

    /**
     * Which fragment family setCallScreenState shows; the connected call also uses OUTGOING, so it
     * means the in-call layout rather than a direction.
     */
    private enum CallScreenState {
        INCOMING,
        OUTGOING
    }

    /**
     * Only below Android Q: when a GSM call is accepted, hold is disabled and, if the call manager
     * reports an active GSM call, mute is forced selected and disabled; when it ends, hold is
     * re-enabled only for a confirmed call and mute returns to the real microphone state. On Q and
     * later nothing changes.
     */
    protected void handleGSMCallEvent(GsmCallEvent event) {
        if (SystemUtils.isBelowAndroidQ()) {
            switch (event.getGsmCallState()) {
                case ACCEPTED: {
                    mHoldButton.setEnabled(false);
                    final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
                    if (callManager.isActiveGSMCall()) {
                        mMuteButton.setEnabled(false);
                        mMuteButton.setSelected(true);
                    }
                    break;
                }
                case ENDED: {
                    // Hold needs a confirmed call; a session still ringing or connecting keeps it
                    // disabled after the GSM call ends.
                    final boolean enabled = mCallSession != null &&
                            mCallSession.getCallInfo().getCallState() == CallInfo.CallState.CALL_STATE_CONFIRMED;
                    mHoldButton.setEnabled(enabled);
                    mMuteButton.setEnabled(true);
                    mMuteButton.setSelected(isMicrophoneMute());
                    break;
                }
            }
        }
    }

    /**
     * Runs on the main thread; the event's container replaces the session before the UI is
     * refreshed, so the refresh always sees the newest call.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCallStateChangedEvent(CallStateChangedEvent event) {
        mCallSession = event.getCallInfoContainer();
        onCallStateChanged();
    }

    /**
     * Views are found first because every later step may touch them; the session is resolved,
     * window settings applied, views wired, timers started and the state rendered once before
     * audio is refreshed on the next loop pass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        initViews();

        // The intent's "call_info" extra is only a first guess; the check below and the active
        // call from the call manager can override it.
        mCallSession = Parcels.unwrap(getIntent().getParcelableExtra("call_info"));

        ServiceManager serviceManager = ServiceManager.getInstance();

        IPreferenceManager preferenceManager = (IPreferenceManager) serviceManager.getManager("preference");
        // -2 stands for "no key"; if the stored "call_id" equals the id of the intent's call, the
        // key is removed so the check fires only once and the activity finishes before showing
        // anything.
        final int callId = preferenceManager.getInteger("call_id", -2);
        if (callId != -2 && mCallSession != null && mCallSession.getCallInfo().getCallID() == callId) {
            preferenceManager.removeKey("call_id");
            finish();
            return;
        }

        final ICallManager callManager = (ICallManager) serviceManager.getManager("call");
        // An active call from the call manager takes priority over the intent's session.
        CallInfoContaiter callSession = callManager.getActiveCall();
        if (callSession != null) {
            mCallSession = callSession;
        }

        // Without any session the activity ends before taking window flags or the Wi-Fi lock.
        if (mCallSession == null) {
            finish();
            return;
        }

        initScreenSettings();

        setupViews();

        // Created here so that delayedQuit can schedule the delayed finish; onDestroy cancels it.
        if (mQuitTimer == null) {
            mQuitTimer = new Timer("Quit-timer");
        }

        // Non-release builds only: a looping runnable publishes call diagnostics for the account's
        // host every AUTO_TESTS_TIMER ms.
        if (!SystemUtils.isRelease()) {
            final IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
            AccountModel accountModel = accountManager.getCurrentAccount();
            if (accountModel != null) {
                mHandler = new Handler();
                mAutoTestRunnable = new AutoTestRunnable(accountModel.getHost());
                mHandler.postDelayed(mAutoTestRunnable, AUTO_TESTS_TIMER);
            }
        }

        final IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        // Sampled once; the end-of-call event uses this starting network for its label even if the
        // network changes later.
        mTypeOfNetwork = NetworkConnectionHelper.getActiveNetworkType(this);

        // First render of the current state, which also logs analytics for it and picks the
        // fragment.
        onCallStateChanged();

        // Runs on the main looper after the current message is handled
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // When the call manager's check here is false, media output is reset to
                // OUTPUT_NONE before the audio button is redrawn from the current output.
                if (!callManager.isActiveOomaCall()) {
                    mediaManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_NONE);
                }

                updateUI();
            }
        });
    }

    /**
     * Volume keys go to the media manager first; only if it returns false does the default
     * handling run.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        final IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        final int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return mediaManager.onRingerVolumeChanged() || super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (mIsWentToBackground) {
            mIsWentToBackground = false;
            final CallInfoContaiter activeCall = getActiveCallSession();
            if (activeCall == null) {
                finish();
                return;
            }

            // A guid mismatch means another call took over while in background; mIsConnectedTimeOn
            // is cleared so the next confirmed state restarts the chronometer from the new call's
            // time.
            if (!mCallSession.getCallInfo().getGuid().equals(activeCall.getCallInfo().getGuid())) {
                mCallSession = activeCall;
                mCurrContact = null;
                if (mChronometer != null) {
                    mChronometer.stop();
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                }
                mIsConnectedTimeOn = false;
            }

            onCallStateChanged();

            final boolean isIncoming = mCallSession.getCallInfo().getCallType() == CallInfo.CallType.INCOMING;
            final boolean isConfirmedState = mAnalyticsFlags.get(CallInfo.CallState.CALL_STATE_CONFIRMED.getValue());
            // Incoming with the confirmed flag set logs the in-call screen; incoming without it
            // logs the inbound screen; any outgoing call logs the outbound screen, e.g. an
            // outgoing confirmed call still logs outbound.
            final CLTypes.OomaScreen screen = (isIncoming && isConfirmedState) ? CLTypes.OomaScreen.OOMA_SCREEN_IN_CALL :
                    (isIncoming ? CLTypes.OomaScreen.OOMA_SCREEN_CALL_INBOUND : CLTypes.OomaScreen.OOMA_SCREEN_CALL_OUTBOUND);
            ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
            loggerManager.logCSLEventUIView(screen);
        }

        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Window flags and the Wi-Fi lock are released; the timer is cancelled so a pending
        // QuitTimerTask cannot finish the activity after it is gone.
        removeScreenSettings();

        if (mQuitTimer != null) {
            mQuitTimer.cancel();
            mQuitTimer.purge();
            mQuitTimer = null;
        }

        if (mHandler != null) {
            // The auto-test runnable reposts itself, so it must be removed here or it keeps
            // running.
            mHandler.removeCallbacks(mAutoTestRunnable);
        }

        super.onDestroy();
    }

    /**
     * Needs a non-null mCurrContact; a non-empty lookup key is passed to the current fragment when
     * it implements UpdatableFragment so it can load the photo.
     */
    protected void handleReceivedContacts() {
        final String urlLookupKey = mCurrContact.getLookupKey();
        if (!TextUtils.isEmpty(urlLookupKey)) {
            final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mCurrentFragmentTag);
            if (fragment != null && fragment instanceof UpdatableFragment) {
                ((UpdatableFragment) fragment).onPhotoChange(urlLookupKey);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        if (mCallSession == null) {
            CallInfoContaiter callSession = callManager.getActiveCall();
            if (callSession == null) {
                finish();
                return;
            }
            mCallSession = callSession;
        }

        final CallInfo.CallState state = mCallSession.getCallInfo().getCallState();
        if (!mIsSensorRegistered && (state == CallInfo.CallState.CALL_STATE_CALLING
                || state == CallInfo.CallState.CALL_STATE_CONNECTING
                || state == CallInfo.CallState.CALL_STATE_EARLY
                || state == CallInfo.CallState.CALL_STATE_CONFIRMED)) {
            registerSensor();
        }

        onCallStateChanged();

        showPkgLossPopupIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsSensorRegistered) {
            unregisterSensor();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshMuteButtonState();
        registerSubscriber(mForegroundEventReceiver);

        updateContactInfo();
    }

    @Override
    protected void onStop() {
        unregisterSubscriber(mForegroundEventReceiver);

        super.onStop();
        // Set after stop so the next onNewIntent knows to re-sync the call.
        mIsWentToBackground = true;
    }

    @Override
    protected AbstractFragmentFactory getFragmentFactory() {
        return new CallFragmentFactory();
    }

    /**
     * Redraws only the audio button from the media manager's current output.
     */
    private void updateUI() {
        final IMediaManager audioManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        ASLog.d(LOG_TAG + "updateUI current Audio Source: " + audioManager.getMediaOutput());

        setAudioBtn(audioManager.getMediaOutput());
    }

    protected CallInfoContaiter getActiveCallSession() {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        return callManager.getActiveCall();
    }

    /**
     * Shown when the "key_bad_audio_need_to_show" preference is true and no dialog is added;
     * either button clears the flag so it is not shown again, and the dialog cannot be cancelled,
     * so one of them must be pressed. The alert is also logged with the message text in US locale.
     */
    private void showPkgLossPopupIfNeeded() {
        final IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance()
                .getManager("preference");
        if (preferenceManager.getBoolean("key_bad_audio_need_to_show", false)
                && (mPkgLossDialog == null || !mPkgLossDialog.isAdded())) {
            mPkgLossDialog = MaterialDialogFragment.createDialog(null,
                    getString(R.string.error_bad_network),
                    getString(R.string.help),
                    getString(R.string.close),
                    new MaterialDialogFragment.OnClickDialogListener() {
                        @Override
                        public void onDialogPositiveClick(DialogFragment dialog) {
                            // Opens the help URL in a new task; if no app can handle it a toast
                            // says so, and the flag is cleared either way.
                            final Intent helpIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.error_bad_network_help_url)));
                            helpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (!SystemUtils.startExternalActivity(AbsCallActivity.this, helpIntent)) {
                                Toast.makeText(AbsCallActivity.this, R.string.error_no_apps_to_view_message,
                                        Toast.LENGTH_SHORT).show();
                            }
                            preferenceManager.putBoolean("key_bad_audio_need_to_show", false);

                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogNegativeClick(DialogFragment dialog) {
                            preferenceManager.putBoolean("key_bad_audio_need_to_show", false);
                            dialog.dismiss();
                        }
                    });
            mPkgLossDialog.setCancelable(false);
            mPkgLossDialog.show(getSupportFragmentManager());

            final ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
            final String message = SystemUtils.getStringUsLocale(this, R.string.error_bad_network);
            loggerManager.logCSLEventUIAlert("", message);
        }
    }

    /**
     * Looks up the views the rest of the class uses; isViewsAvailable checks four of them before
     * screen-state changes.
     */
    protected void initViews() {
        mState = (TextView) findViewById(R.id.call_state);
        mContactName = (TextView) findViewById(R.id.call_contact);
        mChronometer = (Chronometer) findViewById(R.id.connected_time);
        mButtonsLayout = (ViewGroup) findViewById(R.id.call_buttons);

        mMuteButton = findViewById(R.id.btn_mute);
        mDialpadButton = findViewById(R.id.btn_dialpad);
        mHoldButton = findViewById(R.id.btn_hold);
        mAudioButton = findViewById(R.id.btn_audio);

        mFAB = (FloatingActionButton) findViewById(R.id.fab);

        mAutoTestView = findViewById(R.id.auto_test_info);
    }

    /**
     * Wires the buttons and restores their states from the call manager: a last media state of
     * hold selects hold and disables the dialpad; hold is enabled only for a confirmed call not
     * blocked by GSM; the FAB always ends the call.
     */
    protected void setupViews() {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");

        refreshMuteButtonState();

        mDialpadButton.setOnClickListener(this);

        MediaInfo lastMediaState = callManager.getLastMediaState();
        if (lastMediaState != null && MediaInfo.MediaState.MEDIA_STATE_HOLD == lastMediaState.getMediaState()) {
            mHoldButton.setSelected(true);
            mDialpadButton.setEnabled(false);
        }

        mHoldButton.setOnClickListener(this);

        mAudioButton.setOnClickListener(this);
        final IMediaManager audioManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        setAudioBtn(audioManager.getMediaOutput());

        mFAB.setImageResource(R.drawable.ic_call_end_white_24dp);
        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerCall(false);
            }
        });

        // A call that is not yet confirmed cannot be held.
        final boolean isCallConfirmed = mCallSession.getCallInfo().getCallState() == CallInfo.CallState.CALL_STATE_CONFIRMED;
        mHoldButton.setEnabled(isCallConfirmed && !isNeedToBlockCallMediaButtons());

        // When the current fragment is already the dialpad and the call is not held, the dialpad
        // button is shown selected and the FAB raised to match.
        if (!mHoldButton.isSelected() && CallFragmentFactory.DIALPAD_TAG.equals(mCurrentFragmentTag)) {
            mDialpadButton.setSelected(true);
            moveFab(false);
        }
    }

    /**
     * True only below Android Q while a GSM call is active; hold and audio-output changes are then
     * blocked.
     */
    protected boolean isNeedToBlockCallMediaButtons() {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        return SystemUtils.isBelowAndroidQ() && callManager.isActiveGSMCall();
    }

    /**
     * Below Q an active GSM call shows mute selected and disabled; otherwise the button mirrors
     * the real microphone mute state.
     */
    protected void refreshMuteButtonState() {
        final boolean isActiveGsmCall = ((ICallManager) ServiceManager.getInstance().getManager("call")).isActiveGSMCall();
        mMuteButton.setOnClickListener(this);
        if (SystemUtils.isBelowAndroidQ()) {
            mMuteButton.setSelected(isMicrophoneMute() || isActiveGsmCall);
            mMuteButton.setEnabled(!isActiveGsmCall);
        } else {
            mMuteButton.setSelected(isMicrophoneMute());
        }
    }

    /**
     * normal true uses the regular margin; false uses the larger dialpad margin so the FAB clears
     * the keypad.
     */
    private void moveFab(boolean normal) {
        final int marginBottom = getResources().getDimensionPixelSize(
                normal ? R.dimen.fab_margin : R.dimen.dialpad_fab_margin_bottom);
        setMargins(mFAB, 0, 0, 0, marginBottom);
    }

    /**
     * Turns the screen on, keeps it on and shows over the lock screen. The Wi-Fi lock is built
     * once and not reference counted, so one release frees it however often it was acquired; it is
     * acquired only if the supplicant state maps to OBTAINING_IPADDR or CONNECTED.
     */
    private void initScreenSettings() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        final WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiLock == null) {
            mWifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, AbsCallActivity.class.getSimpleName());
            mWifiLock.setReferenceCounted(false);
        }

        final WifiInfo info = manager.getConnectionInfo();
        if (info != null) {
            final NetworkInfo.DetailedState curState = WifiInfo.getDetailedStateOf(info.getSupplicantState());
            if (curState == NetworkInfo.DetailedState.OBTAINING_IPADDR || curState == NetworkInfo.DetailedState.CONNECTED) {
                if (!mWifiLock.isHeld()) {
                    mWifiLock.acquire();
                }
            }
        }
    }

    /**
     * Undoes initScreenSettings; the lock is released only when it exists and is held.
     */
    private void removeScreenSettings() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }

    @Override
    public void onClick(View v) {
        final boolean isActivated = !v.isSelected();
        final int id = v.getId();
        final ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        switch (id) {
            case R.id.btn_mute:
                v.setSelected(isActivated);
                onMuteCheckedChanged(isActivated);
                // Mute toggles are logged under the hold category.
                loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_HOLD,
                        isActivated ? CLTypes.GaAction.GA_HOLD_MUTE : CLTypes.GaAction.GA_HOLD_UNMUTE);
                break;
            case R.id.btn_dialpad: {
                final boolean isDialpad = CallFragmentFactory.DIALPAD_TAG.equals(mCurrentFragmentTag);
                showDialpadScreen(!isDialpad);
                break;
            }
            case R.id.btn_hold:
                // Hold stays disabled until updateMediaState re-enables it and sets its selection
                // from the media event.
                v.setEnabled(false);
                onHoldCheckedChanged(isActivated);
                break;
            case R.id.btn_audio:
                if (!isNeedToBlockCallMediaButtons()) {
                    onSpeakerCheckedChanged(isActivated);
                }
                break;
        }
    }

    private void onMuteCheckedChanged(boolean mute) {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        callManager.setMicrophoneMute(mute);
    }

    protected boolean isMicrophoneMute() {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        return callManager.isMicrophoneMute();
    }

    /**
     * Without a Bluetooth headset the button toggles speaker and earpiece directly; with one, it
     * stays selected and a popup offers all three outputs, and onDismiss unselects it if the
     * earpiece remains chosen.
     */
    private void onSpeakerCheckedChanged(boolean speaker) {
        final IMediaManager audioManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        if (!audioManager.isBluetoothHeadsetConnected()) {
            mAudioButton.setSelected(speaker);
            final IMediaManager.MediaOutput output = speaker ? IMediaManager.MediaOutput.OUTPUT_SPEAKER :
                    IMediaManager.MediaOutput.OUTPUT_PHONE;
            audioManager.setMediaOutput(output);
        } else {
            mAudioButton.setSelected(true);
            showAudioModePopup();
        }
    }

    private void onHoldCheckedChanged(boolean holdIsChecked) {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        final ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        if (holdIsChecked) {
            callManager.hold();
            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_HOLD, CLTypes.GaAction.GA_HOLD_HOLD);
        } else {
            callManager.unhold();
            loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_HOLD, CLTypes.GaAction.GA_HOLD_UNHOLD);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        if (callManager.isActiveGSMCall()) {
            return true;
        }
        final IMediaManager audioManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        switch (item.getItemId()) {
            case R.id.audio_mode_bluetooth:
                setAudioBtn(IMediaManager.MediaOutput.OUTPUT_BLUETOOTH_HEADSET);
                audioManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_BLUETOOTH_HEADSET);
                break;
            case R.id.audio_mode_earpiece:
                setAudioBtn(IMediaManager.MediaOutput.OUTPUT_PHONE);
                audioManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_PHONE);
                break;
            case R.id.audio_mode_speaker:
                setAudioBtn(IMediaManager.MediaOutput.OUTPUT_SPEAKER);
                audioManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_SPEAKER);
                break;
        }

        return true;
    }

    /**
     * One-button dialog; the listener runs when it is dismissed.
     */
    private void showErrorDialog(String title, MaterialDialogFragment.OnDialogDismissListener listener) {
        final MaterialDialogFragment dialogFragment = MaterialDialogFragment.createDialog(null,
                title, getString(R.string.ok), null, null);
        dialogFragment.setOnDismissListener(listener);
        dialogFragment.show(getSupportFragmentManager());
    }

    /**
     * accept true picks up; false declines while the incoming fragment is shown, or else hangs up
     * and finishes at once if hangUp returns true. The flags are set first so analytics know the
     * user acted. Without an active call an error dialog appears whose dismissal finishes, and the
     * chosen action still runs.
     */
    public void onAnswerCall(boolean accept) {
        if (mCallSession == null) {
            finish();
            return;
        }
        mIsCallProcessedByUser = true;
        mIsCallEndedByUser = !accept;
        final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        final boolean hasActiveCall = callManager.hasActiveCall();
        if (!hasActiveCall) {
            showErrorDialog(getString(R.string.error_dlg_msg_unable_to_establish_call),
                    new MaterialDialogFragment.OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogFragment dialog) {
                            finish();
                        }
                    });
        }

        if (accept) {
            callManager.pickUp();
        } else if (CallFragmentFactory.INCOMING_TAG.equals(mCurrentFragmentTag)) {
            callManager.decline();
        } else {
            final boolean isCalling = callManager.hangUp();
            if (isCalling) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaStateChangedEvent(MediaStateChangedEvent event) {
        ASLog.d(LOG_TAG + "Receive media state changed");
        updateUI();
    }

    /**
     * Hold selects hold, disables the dialpad and closes it if open; unhold re-applies the mute
     * button's selection to the call manager. Hold is re-enabled in every case, undoing the
     * disable from onClick.
     */
    private void updateMediaState() {
        boolean isHolded = false;
        final MediaInfo.MediaState state = mMediaInfo.getMediaState();
        if (MediaInfo.MediaState.MEDIA_STATE_HOLD.equals(state)) {
            isHolded = true;
        } else if (MediaInfo.MediaState.MEDIA_STATE_UNHOLD.equals(state)) {
            onMuteCheckedChanged(mMuteButton.isSelected());
        }

        mHoldButton.setEnabled(true);
        mHoldButton.setSelected(isHolded);
        mDialpadButton.setEnabled(!isHolded);

        if (isHolded && CallFragmentFactory.DIALPAD_TAG.equals(mCurrentFragmentTag)) {
            showDialpadScreen(false);
        }
    }

    /**
     * Central dispatcher: analytics first, then the label and screen state. Early incoming and
     * incoming show the incoming label and screen; early outgoing, null, calling and connecting
     * show connecting with the outgoing screen; confirmed goes to onConnectedCallState;
     * disconnected shows the end label and finishes. States not listed leave the label and
     * fragment as they were.
     */
    private void onCallStateChanged() {
        if (mCallSession == null) return;
        CallInfo callInfo = mCallSession.getCallInfo();

        String remoteNumber = callInfo.getRemoteNumber();
        ASLog.e("CallSession data. " + callInfo.getCallID() + " : " + remoteNumber + " : " + callInfo.getCallState());

        CallInfo.CallState state = callInfo.getCallState();
        CallScreenState screenState = null;


        trackAnalyticsSessionEvents(mCallSession);
        ASLog.d("Call state: " + state);
        switch (state) {
            case CALL_STATE_EARLY:
                CallInfo.CallType callType = callInfo.getCallType();
                ASLog.d("EARLY call type " + callType);
                if (callType == CallInfo.CallType.INCOMING) {
                    mCallStateResId = getIncomingCallStateResId(remoteNumber);
                    screenState = CallScreenState.INCOMING;
                } else {
                    mCallStateResId = R.string.call_screen_connecting_title;
                    screenState = CallScreenState.OUTGOING;
                }
                break;
            case CALL_STATE_NULL:
            case CALL_STATE_CALLING:
                mCallStateResId = R.string.call_screen_connecting_title;
                screenState = CallScreenState.OUTGOING;
                break;
            case CALL_STATE_INCOMING: {
                mCallStateResId = getIncomingCallStateResId(remoteNumber);
                screenState = CallScreenState.INCOMING;
                break;
            }
            case CALL_STATE_CONNECTING: {
                // Connecting is where the call goes live, so the proximity sensor is registered if
                // onResume did not already do so.
                if (!mIsSensorRegistered) {
                    registerSensor();
                }
                mCallStateResId = R.string.call_screen_connecting_title;
                screenState = CallScreenState.OUTGOING;
                break;
            }
            case CALL_STATE_CONFIRMED: {
                onConnectedCallState();
                break;
            }
            case CALL_STATE_DISCONNECTED: {
                mCallStateResId = R.string.call_screen_end_call_title;
                // A call that ends while still on the incoming fragment closes at once; any other
                // call stops the chronometer and closes after QUIT_DELAY.
                if (CallFragmentFactory.INCOMING_TAG.equals(mCurrentFragmentTag)) {
                    finish();
                } else {
                    if (mChronometer != null) {
                        mChronometer.stop();
                    }
                    mIsConnectedTimeOn = false;
                    delayedQuit();
                }

                break;
            }
        }

        if (screenState != null) {
            setCallScreenState(screenState);
        }
        // INVALID_ID only occurs before the first labelled state, so the label then stays empty.
        if (mState != null) {
            mState.setText(mCallStateResId != INVALID_ID ? getString(mCallStateResId) : "");
        }
    }

    /**
     * Returns early if views are missing. The chronometer is reset only on the first confirmed
     * event of a call; hold is enabled unless GSM blocks it; the connected label is set and the
     * in-call layout shown.
     */
    protected void onConnectedCallState() {
        if (!isViewsAvailable()) {
            return;
        }
        if (!mIsConnectedTimeOn) {
            mIsConnectedTimeOn = true;

            resetChronometer();
        }
        if (!isNeedToBlockCallMediaButtons()) {
            mHoldButton.setEnabled(true);
        }
        mCallStateResId = R.string.call_screen_connected_title;
        setCallScreenState(CallScreenState.OUTGOING);
    }

    /**
     * Each state is logged at most once per activity through mAnalyticsFlags, keyed by the state's
     * value.
     */
    private void trackAnalyticsSessionEvents(CallInfoContaiter callInfoContaiter) {
        final CallInfo callInfo = callInfoContaiter.getCallInfo();
        final CallInfo.CallState callState = callInfo.getCallState();
        final String remoteNumber = callInfo.getRemoteNumber();
        final boolean isIncoming = callInfo.getCallType() == CallInfo.CallType.INCOMING;
        final ServiceManager managersContainer = ServiceManager.getInstance();
        final ILoggerManager loggerManager = (ILoggerManager) managersContainer.getManager("logger");
        final int stateVal = callState.getValue();
        switch (callState) {
            case CALL_STATE_EARLY:
            case CALL_STATE_INCOMING: {
                // Early and incoming share one flag pair: both are set together, so a call going
                // incoming then early logs ringing once. Outgoing calls log nothing here.
                if (!mAnalyticsFlags.get(stateVal) && isIncoming) {
                    loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CALL_INBOUND);
                    loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_INCOMING_CALL,
                            CLTypes.GaAction.GA_INCOMING_CALL_RINGING);
                    mAnalyticsFlags.put(CallInfo.CallState.CALL_STATE_EARLY.getValue(), true);
                    mAnalyticsFlags.put(CallInfo.CallState.CALL_STATE_INCOMING.getValue(), true);
                }
                break;
            }
            case CALL_STATE_CONNECTING: {
                if (!mAnalyticsFlags.get(stateVal) && !isIncoming) {
                    loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CALL_OUTBOUND);
                    mAnalyticsFlags.put(stateVal, true);
                }
                break;
            }
            case CALL_STATE_CONFIRMED:
                if (!mAnalyticsFlags.get(stateVal)) {
                    // Outgoing calls log a connected attempt labelled with the call type derived
                    // from the number; incoming calls log the in-call screen view.
                    if (!isIncoming) {
                        CLTypes.GaLabel gaLabel = AnalyticsHelper.getCallTypeByNumber(remoteNumber, getApplicationContext());
                        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_OUT_CALL_ATTEMPT,
                                CLTypes.GaAction.GA_OUT_CALL_ATTEMPT_OUTGOING_CALL_CONNECTED,
                                gaLabel);
                    } else {
                        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_IN_CALL);
                    }

                    mAnalyticsFlags.put(stateVal, true);
                }
                break;
            case CALL_STATE_DISCONNECTED: {
                if (!mAnalyticsFlags.get(stateVal)) {
                    // An incoming call that ends without the user answering or declining logs only
                    // the no-action event and returns before the end-of-call event.
                    if (isIncoming && !mIsCallProcessedByUser) {
                        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_INCOMING_CALL,
                                CLTypes.GaAction.GA_INCOMING_CALL_NO_USER_ACTION);
                        return;
                    }

                    final CLTypes.GaAction gaAction = mIsCallEndedByUser ? CLTypes.GaAction.GA_CALL_ENDED_USER :
                            CLTypes.GaAction.GA_CALL_ENDED_BYE_COMMAND;
                    final CLTypes.GaLabel gaLabel = mTypeOfNetwork == ConnectivityManager.TYPE_WIFI ?
                            CLTypes.GaLabel.EVENT_USER_WIFI :
                            CLTypes.GaLabel.EVENT_USER_CELLULAR;
                    final long connectionTime = callInfoContaiter.getConnectionTime();
                    // connectionTime shares elapsedRealtime's clock; e.g. 10000 ms connected and
                    // 75500 ms now gives 65500 ms, truncated to 65 s. A zero connection time logs
                    // 0.
                    final long timeValue = connectionTime != 0 ? TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime() - connectionTime) : 0;
                    // An active network type of -1 turns any end reason into connection lost.
                    final CLTypes.GaAction finalGaAction = NetworkConnectionHelper.getActiveNetworkType(this) == -1
                            ? CLTypes.GaAction.GA_CALL_ENDED_CONNECTION_LOST : gaAction;
                    loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_CALL_ENDED, finalGaAction,
                            gaLabel, timeValue);

                    mAnalyticsFlags.put(stateVal, true);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing while views are missing; the default case is unreachable with the two enum
     * values.
     */
    private void setCallScreenState(CallScreenState screenState) {
        if (!isViewsAvailable()) {
            return;
        }

        switch (screenState) {
            case OUTGOING:
                setOutgoingCallState();
                break;
            case INCOMING:
                setIncomingCallState();
                break;
            default:
                throw new IllegalArgumentException("Unable to process new screen state: " + screenState.name());
        }
    }

    /**
     * Subclass layouts may lack some of these views, so screen changes are skipped until all four
     * exist.
     */
    private boolean isViewsAvailable() {
        return mChronometer != null && mButtonsLayout != null &&
                mContactName != null && mState != null;
    }

    /**
     * No-op when the incoming fragment is already shown. Hides chronometer, buttons and FAB; for
     * an ordinary unknown number the fragment gets null args and a contact lookup starts.
     */
    private void setIncomingCallState() {
        if (CallFragmentFactory.INCOMING_TAG.equals(mCurrentFragmentTag)) return;
        mChronometer.setVisibility(View.INVISIBLE);
        mButtonsLayout.setVisibility(View.GONE);
        mFAB.setVisibility(View.GONE);

        if (mCurrContact != null) {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_CONTACT, Parcels.wrap(mCurrContact));
            showFragment(CallFragmentFactory.INCOMING_TAG, args, R.id.call_activity_container);
        } else {
            Bundle args = generateBundleIfAnonymous();

            showFragment(CallFragmentFactory.INCOMING_TAG, args, R.id.call_activity_container);

            updateContactInfo();
        }
    }

    /**
     * An existing outgoing or dialpad fragment is kept, so state events do not close an open
     * dialpad.
     */
    protected void setOutgoingCallState() {
        mChronometer.setVisibility(View.VISIBLE);
        mButtonsLayout.setVisibility(View.VISIBLE);
        if (!CallFragmentFactory.OUTGOING_TAG.equals(mCurrentFragmentTag) &&
                !CallFragmentFactory.DIALPAD_TAG.equals(mCurrentFragmentTag)) {
            if (mCurrContact != null) {
                Bundle args = new Bundle();
                args.putParcelable(EXTRA_CONTACT, Parcels.wrap(mCurrContact));

                ASLog.d("Showing OUTGOING fragment for contact");
                showFragment(CallFragmentFactory.OUTGOING_TAG, args, R.id.call_activity_container);
            } else {
                Bundle args = generateBundleIfAnonymous();

                ASLog.d("Showing OUTGOING fragment for anon contact");
                showFragment(CallFragmentFactory.OUTGOING_TAG, args, R.id.call_activity_container);

                updateContactInfo();
            }
        }
    }

    /**
     * For an anonymous number this sets mCurrContact to an anonymous model and its label, which
     * also stops updateContactInfo from looking it up; other numbers return null.
     */
    private Bundle generateBundleIfAnonymous() {
        final String remoteNumber = mCallSession.getCallInfo().getRemoteNumber();
        final Bundle args;
        if (!TextUtils.isEmpty(remoteNumber) && ContactUtils.isAnonymousNumber(remoteNumber)) {
            final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance()
                    .getManager("contacts");
            mCurrContact = contactsManager.createAnonymousContactModel();

            args = new Bundle();
            args.putParcelable(EXTRA_CONTACT, Parcels.wrap(mCurrContact));

            mContactName.setText(getString(R.string.contact_anonymous));
        } else {
            args = null;
        }
        return args;
    }

    /**
     * Shows the formatted number at once (incoming with country code and plus) and starts an async
     * lookup whose result arrives as ContactGetByNumberEvent; skipped when a contact is known or
     * the number is empty.
     */
    private void updateContactInfo() {
        if (mCurrContact != null) {
            return;
        }
        final String remoteNumber = getPhoneNumber();
        if (TextUtils.isEmpty(remoteNumber)) {
            return;
        }
        final boolean isIncoming = mCallSession.getCallInfo().getCallType() == CallInfo.CallType.INCOMING;
        if (isIncoming) {
            mContactName.setText(PhoneNumberFormatter.formatNumber(remoteNumber,
                    AbsPhoneNumberFormatter.NumberFormat.COUNTRY_WITH_PLUS));
        } else {
            mContactName.setText(PhoneNumberFormatter.formatNumber(remoteNumber));
        }

        final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance()
                .getManager("contacts");
        contactsManager.getContactsByNumberAsync(remoteNumber, true, true, true);
    }

    /**
     * Incoming calls use the remote number with its international prefix replaced; outgoing calls
     * use the stored "last_called_number", "" if absent. An empty incoming number is returned as
     * is.
     */
    private String getPhoneNumber() {
        final CallInfo callInfo = mCallSession.getCallInfo();
        final String remoteNumber;
        if (callInfo.getCallType() == CallInfo.CallType.INCOMING) {
            remoteNumber = callInfo.getRemoteNumber();
            if (!TextUtils.isEmpty(remoteNumber)) {
                return PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(remoteNumber);
            }
        } else {
            final IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance()
                    .getManager("preference");
            remoteNumber = preferenceManager.getString("last_called_number", "");
            return remoteNumber;
        }

        return remoteNumber;
    }

    /**
     * The activity is both item and dismiss listener, so onMenuItemClick and onDismiss handle the
     * result.
     */
    private void showAudioModePopup() {
        final PopupMenu popup = new PopupMenu(this, mAudioButton);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_audio_mode, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.setOnDismissListener(this);
        popup.show();
    }

    /**
     * Shows one output layer: speaker or Bluetooth select the button. The earpiece case shows the
     * phone layer and a selected button only with Bluetooth connected; without it the speakerphone
     * layer is shown on an unselected button. The more indicator tracks the headset.
     */
    private void setAudioBtn(IMediaManager.MediaOutput output) {
        final LayerDrawable layerDrawable = (LayerDrawable) mAudioButton.getBackground();
        final IMediaManager audioManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        final boolean isBluetoothOn = audioManager.isBluetoothHeadsetConnected();

        ASLog.d(LOG_TAG + "setAudioBtn isBluetoothOn: " + isBluetoothOn);

        if (isBluetoothOn) {
            layerDrawable.findDrawableByLayerId(R.id.moreIndicatorItem).setAlpha(VISIBLE);
        } else {
            layerDrawable.findDrawableByLayerId(R.id.moreIndicatorItem).setAlpha(HIDDEN);
        }

        switch (output) {
            case OUTPUT_SPEAKER:
                layerDrawable.findDrawableByLayerId(R.id.speakerphoneItem).setAlpha(VISIBLE);
                layerDrawable.findDrawableByLayerId(R.id.phoneItem).setAlpha(HIDDEN);
                layerDrawable.findDrawableByLayerId(R.id.bluetoothItem).setAlpha(HIDDEN);
                mAudioButton.setSelected(true);
                break;
            case OUTPUT_BLUETOOTH_HEADSET:
                layerDrawable.findDrawableByLayerId(R.id.bluetoothItem).setAlpha(VISIBLE);
                layerDrawable.findDrawableByLayerId(R.id.speakerphoneItem).setAlpha(HIDDEN);
                layerDrawable.findDrawableByLayerId(R.id.phoneItem).setAlpha(HIDDEN);
                mAudioButton.setSelected(true);
                break;
            case OUTPUT_PHONE:
            default:
                layerDrawable.findDrawableByLayerId(R.id.phoneItem).setAlpha(isBluetoothOn ? VISIBLE : HIDDEN);
                layerDrawable.findDrawableByLayerId(R.id.speakerphoneItem).setAlpha(isBluetoothOn ? HIDDEN : VISIBLE);
                layerDrawable.findDrawableByLayerId(R.id.bluetoothItem).setAlpha(HIDDEN);
                mAudioButton.setSelected(isBluetoothOn);
                break;
        }
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        final IMediaManager audioManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        final IMediaManager.MediaOutput output = audioManager.getMediaOutput();
        if (output == IMediaManager.MediaOutput.OUTPUT_PHONE) {
            mAudioButton.setSelected(false);
        }
    }

    /**
     * The session's connection time is used as base, so the count includes time spent before this
     * screen; non-positive times leave the chronometer untouched.
     */
    private void resetChronometer() {
        final long timestamp = mCallSession.getConnectionTime();
        if (timestamp > 0) {
            mChronometer.stop();
            mChronometer.setBase(timestamp);
            mChronometer.start();
        }
    }

    /**
     * Showing restores the saved digits; hiding goes back to the outgoing fragment with the
     * current contact. The dialpad button and FAB position follow isShow.
     */
    protected void showDialpadScreen(boolean isShow) {
        if (isShow) {
            Bundle args = new Bundle();
            args.putString(EXTRA_DIALED_DIGITS, mDialedDigits);
            showFragment(CallFragmentFactory.DIALPAD_TAG, args, R.id.call_activity_container);
        } else {
            Bundle args = new Bundle();
            args.putParcelable(EXTRA_CONTACT, Parcels.wrap(mCurrContact));
            showFragment(CallFragmentFactory.OUTGOING_TAG, args, R.id.call_activity_container);
        }

        mDialpadButton.setSelected(isShow);
        moveFab(!isShow);
    }

    public void setDialedDigits(String dialedDigits) {
        mDialedDigits = dialedDigits;
    }

    @Override
    public void onBackPressed() {
        final boolean isDialpad = CallFragmentFactory.DIALPAD_TAG.equals(mCurrentFragmentTag);
        if (isDialpad) {
            showDialpadScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each disconnected event that reaches here schedules one more task.
     */
    private synchronized void delayedQuit() {
        // Finish after QUIT_DELAY, or at once if the timer is already gone
        if (mQuitTimer != null) {
            mQuitTimer.schedule(new QuitTimerTask(), QUIT_DELAY);
        } else {
            finish();
        }
    }

    /**
     * Runs on the timer's "Quit-timer" thread rather than the main thread.
     */
    private class QuitTimerTask extends TimerTask {
        @Override
        public void run() {
            finish();
        }
    }

    /**
     * Default ignores the number; subclasses can return a label based on it.
     */
    protected int getIncomingCallStateResId(String remoteId) {
        return R.string.call_screen_inc_title;
    }

    @Override
    public boolean isCallingScreen() {
        return true;
    }

    /**
     * Every AUTO_TESTS_TIMER ms writes packet loss, remote DTMF or "null", call state, codec and
     * host, plus the remote number when mCallSession is set, joined by ";" into mAutoTestView's
     * content description, e.g. "loss;null;CALL_STATE_CONFIRMED;codec;host;number".
     */
    private class AutoTestRunnable implements Runnable {
        private static final String SEPARATOR = ";";

        private String mSipServer;

        public AutoTestRunnable(final String sipServer) {
            mSipServer = sipServer;
        }

        @Override
        public void run() {
            final ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
            final CallInfoContaiter activeCall = callManager.getActiveCall();
            final MediaInfo lastMediaState = callManager.getLastMediaState();

            if (activeCall != null && lastMediaState != null) {
                final String remoteDtmf = callManager.getRemoteDtmf();
                final CallInfo callInfo = activeCall.getCallInfo();
                final StringBuilder builder = new StringBuilder();
                builder.append(callManager.getCallIncomingPacketLoss()).append(SEPARATOR)
                        .append(TextUtils.isEmpty(remoteDtmf) ? "null" : remoteDtmf).append(SEPARATOR)
                        .append(callInfo.getCallState()).append(SEPARATOR)
                        .append(callManager.getCurrentCodecName()).append(SEPARATOR)
                        .append(mSipServer);

                if (mCallSession != null) {
                    builder.append(SEPARATOR).append(callInfo.getRemoteNumber());
                }

                String contentDescription = builder.toString();
                ASLog.d("AutoTest: " + contentDescription);

                mAutoTestView.setContentDescription(contentDescription);
            }

            // Reposts even without an active call, so only onDestroy stops the loop.
            mHandler.postDelayed(mAutoTestRunnable, AUTO_TESTS_TIMER);
        }
    }

    /**
     * Separate subscriber object so its events can be unsubscribed in onStop while the activity's
     * own subscriber methods are left alone.
     */
    public final class ForegroundEventReceiver {

        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
        public void onContactGetByNumberEvent(ContactGetByNumberEvent event) {
            final String remoteNumber = getPhoneNumber();
            if (ContactUtils.isAnonymousNumber(remoteNumber) ||
                    !event.isThisForMe(remoteNumber)) {
                return;
            }

            final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance()
                    .getManager("contacts");
            ArrayList<ContactModel> list = event.getContactModelList();
            if (!CollectionUtils.isNullOrEmpty(list)) {
                mCurrContact = list.get(0);

                String name = mCurrContact.getName();

                final boolean isOutgoingTag = CallFragmentFactory.OUTGOING_TAG.equals(mCurrentFragmentTag);
                if (isOutgoingTag) {
                    final NumberModel directNumber = contactsManager.getDirectNumber(mCurrContact);
                    if (directNumber != null) {
                        final ContactModel tempContactModel = contactsManager.getAddressBookContactByDirectNumber(directNumber.getNumber());
                        name = tempContactModel == null ?
                                directNumber.getNumber() : mCurrContact.getName();
                    }
                }

                if (!TextUtils.isEmpty(name)) {
                    mContactName.setText(name);
                }

                handleReceivedContacts();
            }
        }

        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
        public void onCallMediaChangedEvent(CallMediaChangedEvent event) {
            mMediaInfo = event.getMediaInfo();
            updateMediaState();
        }

        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
        public void onGsmCallEvent(GsmCallEvent event) {
            handleGSMCallEvent(event);
        }

        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
        public void onCallPackageLossEvent(final CallPackageLossEvent event) {
            showPkgLossPopupIfNeeded();
        }
    }
}

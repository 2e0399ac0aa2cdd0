/*
 * Base activity that connects each screen to the shared event bus and the fragment manager, and
 * shows the app-wide dialogs: network errors, a call still in progress, missing permissions, the
 * daily old-app reminder and logout handling. onCreate registers the activity itself for events it
 * needs for its whole life. onStart registers a ForegroundSubscriber, which is dropped again in
 * onStop or when this activity starts another, so toasts, error dialogs and logout reach only the
 * visible screen. A target intent carried in EXTRA_TARGET_INTENT is passed on to each started
 * activity and adopted by the activity it names. Subclasses supply a fragment factory for
 * showFragment and may override the screen flags and the old-app package.
 */
package com.dortevik.mobile.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortevik.android.asl.events.ActiveSessionInProgressEvent;
import com.dortevik.android.asl.events.CallDisconnectedEvent;
import com.dortevik.android.asl.events.ConnectionQualityChangedEvent;
import com.dortevik.android.asl.events.LogoutEvent;
import com.dortevik.android.asl.events.MultipleCallAttemptEvent;
import com.dortevik.android.asl.events.NetConnEvent;
import com.dortevik.android.asl.events.PermissionNeedShowExplanationEvent;
import com.dortevik.android.asl.events.SipIsNotAvailableEvent;
import com.dortevik.android.asl.events.WebRequestConnErrEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.sip.StateBroadcastHelper;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.NetworkError;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.mobile.OomaMobileApp;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.login.LoginActivity;
import com.dortevik.mobile.utilities.NotificationUtils;
import com.dortevik.mobile.utilities.SystemUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own back stack so mCurrentFragmentTag follows pops as well as showFragment calls.
 */
public abstract class AbsActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Index in the active-call chooser's items (R.array.active_call_dlg_values) that rebroadcasts
     * the call-started intent; any other index only closes the chooser.
     */
    protected static final int ACTIVE_CALL_TO_CALL_POS = 1;

    /**
     * Bundle key under which mCurrentFragmentTag survives recreation.
     */
    private static final String CURRENT_FRAGMENT = "current_fragment";

    /**
     * Extra holding an Intent to pass along. startActivity copies it from this activity's intent
     * into each new intent, and an activity whose component matches it adopts it as its own
     * intent.
     */
    public static final String EXTRA_TARGET_INTENT = "EXTRA_TARGET_INTENT";

    private FragmentManager mFragmentManager;
    /**
     * Tag of the fragment last shown or at the top of the back stack; showFragment skips a request
     * for this same tag. "emptyTag" marks an empty back stack.
     */
    protected String mCurrentFragmentTag = "emptyTag";

    private AbstractFragmentFactory mFragmentFactory;
    /**
     * The one network-error or permission dialog allowed at a time; its dismiss listener clears it
     * so another can open.
     */
    private MaterialDialogFragment mCurrentDialog;
    /**
     * Id of the last disconnected call, stored by onCallDisconnectedEvent.
     */
    private String mCallId;
    /**
     * Non-null only from onStart until onStop or the next startActivity/startActivityForResult.
     */
    protected ForegroundSubscriber mForegroundSubscriber;
    /**
     * Last known quality, loaded from preferences in onStart and compared in
     * onConnectionLevelChangedEvent so that only changes are saved and shown.
     */
    private NetworkConnectionHelper.Companion.ConnectionQuality connectionQuality;

    private PermissionsChecker mPermissionsChecker;

    /**
     * Copy-on-write, so a listener may add or remove itself while onRequestPermissionsResult
     * iterates without a ConcurrentModificationException.
     */
    private List<ContactPermissionGrantedListener> contactPermissionGrantedListeners = new CopyOnWriteArrayList<>();

    /**
     * Kept apart from mCurrentDialog so the active-call chooser can open beside an error dialog
     * and can be closed by onActiveCallDisconnected.
     */
    private MaterialDialogFragment mActiveCallDialog;

    /**
     * True only when the intent names a component equal to this activity; a null intent or an
     * implicit one with no component never matches.
     */
    private boolean isIntentForThisActivity(Intent intent) {
        if (intent == null) {
            return false;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return false;
        }
        return getComponentName().equals(componentName);
    }

    /**
     * Adopts the forwarded target intent when it names this activity, so getIntent() returns it
     * from then on.
     */
    private void setTargetIntentIfNeeded() {
        Intent intent = getTargetIntent();
        if (isIntentForThisActivity(intent)) {
            setIntent(intent);
        }
    }

    /**
     * Portrait by default; subclasses override this to allow other orientations. onCreate calls it
     * right after super.onCreate.
     */
    protected void setScreenOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreenOrientation();
        // Runs early so a subclass that reads getIntent() after super.onCreate sees the adopted
        // target intent.
        setTargetIntentIfNeeded();
        mFragmentFactory = getFragmentFactory();
        mFragmentManager = getSupportFragmentManager();
        // Keeps mCurrentFragmentTag matched to the back stack; see onBackStackChanged.
        mFragmentManager.addOnBackStackChangedListener(this);
        // After recreation the tag is restored, so showFragment does not replace the fragment the
        // fragment manager already brought back with the same one; Picasso's cache is cleared at
        // the same point.
        if (savedInstanceState != null) {
            mCurrentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT);
            PicassoTools.clearCache(Picasso.get());
        }
        mPermissionsChecker = new PermissionsChecker(this);
        // Stays registered until onDestroy, so call-disconnect, permission and connection events
        // arrive even while the activity is stopped.
        registerSubscriber(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced first so that getTargetIntent reads the extra of the new intent.
        setIntent(intent);
        setTargetIntentIfNeeded();
    }

    @Override
    protected void onStart() {
        // Built again when needed because onStop and activity launches null the field.
        if (mForegroundSubscriber == null) {
            mForegroundSubscriber = new ForegroundSubscriber();
        }
        registerSubscriber(mForegroundSubscriber);
        // The quality is stored as the enum name and defaults to GOOD, which hides the bar;
        // reloading it here shows changes made while this screen was hidden.
        connectionQuality = NetworkConnectionHelper.Companion.ConnectionQuality.valueOf(
                ((IPreferenceManager) ServiceManager.getInstance().getManager("preference"))
                        .getString("key_connection_quality",
                                NetworkConnectionHelper.Companion.ConnectionQuality.GOOD.toString()));
        setConnectionLevelStatus(connectionQuality);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterForegroundSubscriber();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterSubscriber(this);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Foreground events stop as soon as another activity is launched, before onStop, so the
        // outgoing screen shows no toasts or dialogs meant for the new one. Any target intent is
        // then forwarded to the launched activity.
        unregisterForegroundSubscriber();
        Intent targetIntent = getTargetIntent();
        if (targetIntent != null) {
            intent.putExtra(EXTRA_TARGET_INTENT, targetIntent);
        }
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Drops foreground events as in startActivity, but forwards no target intent.
        unregisterForegroundSubscriber();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Checked on every resume, after fragments are resumed, so the dialog fragment can be
        // added.
        showOldAppDialogIfNeeded();
    }

    /**
     * The default null makes every showFragment call do nothing.
     */
    protected @Nullable AbstractFragmentFactory getFragmentFactory() {
        return null;
    }

    /**
     * Null, the default, turns off the old-app check.
     */
    protected @Nullable String getOldAppPackage() {
        return null;
    }

    /**
     * Reads the forwarded intent from the current intent. Its extras class loader is set to the
     * library's loader so that nested Parcelable extras from those classes can be unparceled.
     */
    private Intent getTargetIntent() {
        Intent intent = getIntent().getParcelableExtra(EXTRA_TARGET_INTENT);
        if (intent != null) {
            intent.setExtrasClassLoader(ServiceManager.class.getClassLoader());
        }
        return intent;
    }

    /**
     * EventBus throws if the same subscriber registers twice, so the check makes repeated calls
     * harmless.
     */
    protected void registerSubscriber(Object object) {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    /**
     * Mirrors registerSubscriber: an object that is not registered is left alone.
     */
    protected void unregisterSubscriber(Object object) {
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }

    /**
     * Nulls the field so onStart builds a fresh subscriber; a second call does nothing.
     */
    public void unregisterForegroundSubscriber(){
        if (mForegroundSubscriber != null){
            unregisterSubscriber(mForegroundSubscriber);
            mForegroundSubscriber = null;
        }
    }

    /**
     * Holds the subscriptions meant to fire only while this activity is in front. Each one runs on
     * the main thread and forwards to the outer activity, mostly to methods subclasses can
     * override.
     */
    protected class ForegroundSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWebRequestConnErrEvent(WebRequestConnErrEvent event) {
            AbsActivity.this.onWebRequestConnErrEvent(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onActiveSessionInProgressEvent(ActiveSessionInProgressEvent event) {
            AbsActivity.this.onActiveSessionInProgressEvent(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMultipleCallAttemptEvent(MultipleCallAttemptEvent event) {
            Toast.makeText(AbsActivity.this, R.string.error_toast_multiple_calls_attempt, Toast.LENGTH_LONG).show();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSipIsNotAvailableEvent(SipIsNotAvailableEvent event) {
            Toast.makeText(AbsActivity.this, R.string.error_sip_is_not_available, Toast.LENGTH_LONG).show();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onLogoutEvent(LogoutEvent event) {
            AbsActivity.this.onLogoutEventReceived(event.isAutoLogout());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallDisconnectedEvent(CallDisconnectedEvent event) {
        // Stores the call id and closes the active-call chooser if it is open.
        mCallId = event.getCallId();
        onActiveCallDisconnected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionNeedShowExplanationEvent(PermissionNeedShowExplanationEvent event) {
        // First tries the call-permission dialog from Dialogs; the generic settings explanation
        // opens only when that one is not shown.
        if (!Dialogs.tryToShowCallPermissionDialog(this, getPermissionsChecker())) {
            showPermissionNeedExplanationDialog(getString(R.string.permissions_make_call_explain));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionLevelChangedEvent(ConnectionQualityChangedEvent event) {
        NetworkConnectionHelper.Companion.ConnectionQuality connectionQuality = event.getQuality();
        ASLog.e("AbsActivity: ConnectionLevelChangedEvent - " + connectionQuality);
        // Only a changed quality is persisted and applied, and the persisted value lets the next
        // onStart of any activity show the same state.
        if (this.connectionQuality != connectionQuality) {
            this.connectionQuality = connectionQuality;
            ((IPreferenceManager) ServiceManager.getInstance().getManager("preference"))
                    .putString("key_connection_quality", this.connectionQuality.toString());
            setConnectionLevelStatus(this.connectionQuality);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnEvent(NetConnEvent event) {
        // Recomputes the quality from the device on each connectivity change, without updating the
        // field or the stored value.
        setConnectionLevelStatus(NetworkConnectionHelper.getConnectionQuality(this));
    }


    /**
     * Public so ForegroundSubscriber can reach it and subclasses can override it.
     */
    public void onWebRequestConnErrEvent(WebRequestConnErrEvent event) {
        showNetworkErrorDialog(event.getNetworkError());
    }

    /**
     * Maps each network error to its own hook, and any other value shows nothing. Subclasses
     * override a hook to change the reaction to one kind of error.
     */
    protected void showNetworkErrorDialog(NetworkError networkError) {
        switch (networkError) {
            case AIRPLANE_CONNECTION_ERROR:
                onInetAirplaneError();
                break;
            case NO_NETWORK_CONNECTION_ERROR:
                onInetNoNetworkError();
                break;
            case UNABLE_CONNECTION_ERROR:
                onInetUnableToConnectError();
                break;
            default:
                break;

        }
    }

    protected void onInetAirplaneError() {
        showNoNetworkDialog(R.string.error_dlg_msg_airplaine_mode, true);
    }

    protected void onInetNoNetworkError() {
        showNoNetworkDialog(R.string.error_dlg_msg_no_network, true);
    }

    protected void onInetUnableToConnectError() {
        // Unlike the two hooks above, this passes false, so the dialog gets no Settings button.
        showNoNetworkDialog(R.string.error_dlg_unable_to_connect_to_server, false);
    }

    public void onActiveSessionInProgressEvent(ActiveSessionInProgressEvent event) {
        // Skipped on the calling and login screens, which subclasses mark by overriding
        // isCallingScreen and isLoginScreen.
        if (!isCallingScreen() && !isLoginScreen()) {
            onActiveCallInProgress(event.getCallInfoContainer());
        }
    }

    public void showPermissionNeedExplanationDialog(String message) {
        // Does nothing while another mCurrentDialog is attached, so this dialog and the
        // network-error dialog never stack.
        if (mCurrentDialog != null && mCurrentDialog.isAdded()) {
            return;
        }

        mCurrentDialog = MaterialDialogFragment.createDialog(
                getString(R.string.permissions_needed),
                message,
                getString(R.string.permissions_app_settings),
                getString(R.string.cancel),
                new MaterialDialogFragment.OnClickDialogListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment caller) {
                        // Opens this app's page in system settings, where permissions can be
                        // granted.
                        Intent goToSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // FLAG_ACTIVITY_NEW_TASK starts the settings page in its own task.
                        goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        goToSettings.putExtra("close_navigation_drawer", true);
                        caller.dismiss();
                        startActivity(goToSettings);
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment caller) {
                        caller.dismiss();
                    }

                });
        // Clearing the field on dismiss is what lets the guard in this method and in
        // showNoNetworkDialog pass again.
        mCurrentDialog.setOnDismissListener(new MaterialDialogFragment.OnDialogDismissListener() {
            @Override
            public void onDismiss(DialogFragment caller) {
                mCurrentDialog = null;
            }
        });
        mCurrentDialog.show(getSupportFragmentManager());
    }

    /**
     * False by default; the login screen overrides this to skip active-call prompts and the logout
     * redirect.
     */
    public boolean isLoginScreen() {
        return false;
    }

    /**
     * False by default; the calling screen overrides this to skip the active-call prompt and the
     * auto-logout notification.
     */
    public boolean isCallingScreen() {
        return false;
    }

    protected void showFragment(final String tag, int layout) {
        showFragment(tag, null, layout, false);
    }

    protected void showFragment(final String tag, int layout, boolean addToBackStack) {
        showFragment(tag, null, layout, addToBackStack);
    }

    protected void showFragment(final String tag, final Bundle args, int layout) {
        showFragment(tag, args, layout, false);
    }

    /**
     * Does nothing without a factory, while the activity is finishing, or when the tag equals
     * mCurrentFragmentTag; a null or empty tag always passes the tag check. Example: showing "a"
     * and then "a" again commits once, while "a" then "b" replaces the container content.
     * Arguments are set only on a fragment the factory returns that is not yet added.
     */
    protected void showFragment(final String tag, final Bundle args, int layout, boolean addToBackStack) {
        if (mFragmentFactory != null && !isFinishing() && (TextUtils.isEmpty(tag) || !tag.equals(mCurrentFragmentTag))) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = mFragmentFactory.getFragment(fragmentManager, tag);
            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (addToBackStack) {
                    // The back stack entry is named by the tag, and onBackStackChanged reads that
                    // name back.
                    fragmentTransaction.addToBackStack(tag);
                }
                if (args != null && !fragment.isAdded()) {
                    fragment.setArguments(args);
                }
                fragmentTransaction.replace(layout, fragment, tag);
                // Allowing state loss keeps a call after onSaveInstanceState from throwing, but
                // the change may then be lost on recreation.
                fragmentTransaction.commitAllowingStateLoss();
                // Set immediately even though the commit runs later; with addToBackStack,
                // onBackStackChanged sets it again once the commit lands.
                mCurrentFragmentTag = tag;
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        // The top entry's name becomes the current tag. Popping to an empty stack resets the tag
        // to "emptyTag", so any tag can be shown again.
        int count = mFragmentManager.getBackStackEntryCount();
        if (count > 0) {
            mCurrentFragmentTag = mFragmentManager.getBackStackEntryAt(count - 1).getName();
        } else {
            mCurrentFragmentTag = "emptyTag";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so the tag is in the bundle the system keeps.
        outState.putString(CURRENT_FRAGMENT, mCurrentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    protected void setMargins(View v, int l, int t, int r, int b) {
        // Applies only when the view already has margin layout params; otherwise the call is
        // ignored. Values are in pixels.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private void setConnectionLevelStatus(NetworkConnectionHelper.Companion.ConnectionQuality connectionQuality) {
        // The bar is looked up on every call, so screens without connection_layout skip it; GOOD
        // hides it and any other quality shows it.
        View connectionbar = findViewById(R.id.connection_layout);
        if (connectionbar != null) {
            connectionbar.setVisibility(connectionQuality == NetworkConnectionHelper.Companion.ConnectionQuality.GOOD ?
                    View.GONE : View.VISIBLE);
        }
    }

    private void showNoNetworkDialog(int message, final boolean isSettingsEnabled) {
        // The same single-dialog guard as showPermissionNeedExplanationDialog.
        if (mCurrentDialog != null && mCurrentDialog.isAdded()) {
            return;
        }
        // With isSettingsEnabled the negative button is labelled Settings; otherwise null is
        // passed as its text.
        String negative = null;
        if (isSettingsEnabled) {
            negative = getString(R.string.settings);
        }
        MaterialDialogFragment.OnClickDialogListener onClickDialogListener = new MaterialDialogFragment.OnClickDialogListener() {

            @Override
            public void onDialogPositiveClick(DialogFragment caller) {
                caller.dismiss();
            }

            @Override
            public void onDialogNegativeClick(DialogFragment caller) {
                if (isSettingsEnabled) {
                    // Started for a result, which also drops the foreground subscriber while
                    // settings is in front.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
                caller.dismiss();
            }
        };

        mCurrentDialog = MaterialDialogFragment.createDialog(getString(R.string.error_dlg_title_connection_error),
                getString(message), getString(R.string.ok), negative, onClickDialogListener);
        mCurrentDialog.setOnDismissListener(new MaterialDialogFragment.OnDialogDismissListener() {
            @Override
            public void onDismiss(DialogFragment caller) {
                mCurrentDialog = null;
            }
        });

        mCurrentDialog.show(getSupportFragmentManager());
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIAlert(R.string.error_dlg_title_connection_error, message);
    }

    /**
     * Offers the user a choice for the running call. Picking ACTIVE_CALL_TO_CALL_POS (index 1)
     * broadcasts a call-started intent for that call, and any other item only dismisses. Only one
     * chooser is shown at a time, and a dismiss that allows state loss keeps a click after
     * onSaveInstanceState from throwing.
     */
    private void onActiveCallInProgress(final CallInfoContaiter currentCallSession) {
        if (mActiveCallDialog != null && mActiveCallDialog.isAdded()) {
            return;
        }
        mActiveCallDialog = MaterialDialogFragment.createSingleChoiceDialog(this,
                null,
                getResources().getStringArray(R.array.active_call_dlg_values),
                new MaterialDialogFragment.OnItemDialogClickListener() {
                    @Override
                    public void onDialogItemClicked(DialogFragment caller, int position) {
                        if (position == ACTIVE_CALL_TO_CALL_POS) {
                            StateBroadcastHelper.broadcastCallStartedIntent(AbsActivity.this, currentCallSession);
                        }
                        caller.dismissAllowingStateLoss();
                    }
                });
        mActiveCallDialog.show(getSupportFragmentManager());
    }

    private void onActiveCallDisconnected() {
        // Closes the chooser only if it is attached; otherwise there is nothing to do.
        if (mActiveCallDialog != null && mActiveCallDialog.isAdded()) {
            mActiveCallDialog.dismissAllowingStateLoss();
        }
    }

    private void showOldAppDialogIfNeeded() {
        String oldAppPackage = getOldAppPackage();
        // This returns when no package is given or that package is not installed. Otherwise, the
        // login, terms and call checks below decide.
        if (TextUtils.isEmpty(oldAppPackage) || !SystemUtils.isOldAppInstalled(this, oldAppPackage)) {
            return;
        }

        ServiceManager manager = ServiceManager.getInstance();
        // The reminder appears only to a logged-in user, never on the terms screen, and not while
        // the call manager reports an active call.
        if (manager.<ILoginManager>getManager("login").isLoggedIn()
                && !(this instanceof TermsActivity)
                && !manager.<ICallManager>getManager("call").isActiveOomaCall()) {
            IPreferenceManager preferenceManager = manager.getManager("preference");
            // Shown at most once per UTC calendar day: the last show time is stored and compared
            // by day of year. Example: last shown at 23:00 UTC on day 100 and now 01:00 UTC on day
            // 101, so the days differ and it shows again; two resumes on day 101 show it once. A
            // stored 0 means never shown.
            long currentDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
            long oldAppDialogViewTime = preferenceManager.getLong("key_old_app_dialog_view_time", 0);
            boolean isShowDialog = true;
            if (oldAppDialogViewTime != 0) {
                Calendar currentOldAppDialogViewCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                currentOldAppDialogViewCal.setTimeInMillis(oldAppDialogViewTime);

                Calendar currentDateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                currentDateCal.setTimeInMillis(currentDate);
                isShowDialog = currentDateCal.get(Calendar.DAY_OF_YEAR) != currentOldAppDialogViewCal.get(Calendar.DAY_OF_YEAR);
            }
            if (isShowDialog) {
                // The time is stored before the dialog shows.
                preferenceManager.putLong("key_old_app_dialog_view_time", currentDate);
                MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(null, getString(R.string.error_dlg_uninstall_old_app), getString(R.string.ok), null, null);
                // Not cancelable, so back and outside touches do not close it.
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager());
            }
        }
    }

    protected void onLogoutEventReceived(boolean isAutoLogout) {
        // Every activity of the task is closed unless this is the login screen.
        if (!isLoginScreen()) {
            ActivityCompat.finishAffinity(this);
        }
        // In the foreground and off the login screen, a new login screen opens with the
        // auto-logout flag. Otherwise, when the app is in the background or already on the login
        // screen, only an auto logout outside a calling screen posts a notification. Example: on
        // the login screen in the foreground, an auto logout posts the notification.
        if (!((OomaMobileApp) getApplication()).isAppInBackground() && !isLoginScreen()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            intent.putExtra("is_launch", false);
            intent.putExtra("is_auto_logout", isAutoLogout);
            startActivity(intent);
        } else if (isAutoLogout && !isCallingScreen()) {
            NotificationUtils.showAutoLogoutNotification(getApplicationContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores results with empty or mismatched arrays, which Android delivers when a request
        // is cancelled.
        if (permissions.length > 0
                && grantResults.length > 0
                && permissions.length == grantResults.length) {
            // The checker receives every requested name, granted or not.
            mPermissionsChecker.onPermissionResult(requestCode, permissions);
            for (int i = 0; i < permissions.length; i++) {
                // When READ_CONTACTS is granted, contact change observing and a full async load
                // start, then every listener is told. The break means this happens once per
                // result, even if the name is listed twice.
                if (Manifest.permission.READ_CONTACTS.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    IContactsManager manager = ServiceManager.getInstance().getManager("contacts");
                    manager.registerContactsChangesObserver();
                    manager.getAllContactsAsync();
                    for (ContactPermissionGrantedListener listener : contactPermissionGrantedListeners) {
                        listener.onContactPermissionGranted();
                    }
                    break;
                }
            }
        }
    }

    public PermissionsChecker getPermissionsChecker() {
        return mPermissionsChecker;
    }

    @Override
    public void onBackPressed() {
        // super can throw IllegalStateException after the fragment state is saved; that case is
        // logged and the back press is dropped.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            ASLog.e("Error: back key event after the activity has stopped, ignoring", e);
        }
    }

    /**
     * Implemented by screens that must reload once READ_CONTACTS is granted; see
     * onRequestPermissionsResult.
     */
    public interface ContactPermissionGrantedListener {
        void onContactPermissionGranted();
    }

    public void addContactPermissionGrantedListener(ContactPermissionGrantedListener listener) {
        // Duplicates are kept, and each copy is called.
        contactPermissionGrantedListeners.add(listener);
    }

    public void removeContactPermissionGrantedListener(ContactPermissionGrantedListener listener) {
        // Removes one occurrence; a listener that was never added leaves the list unchanged.
        contactPermissionGrantedListeners.remove(listener);
    }

}

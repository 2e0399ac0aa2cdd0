/*
 * Runs the login screen: it loads the native library, optionally plays a splash animation, and
 * then either forwards a ready user to the next activity or shows the login fragments. Routing
 * happens in routeUserBasedOnConditions, which runs straight from onCreate or later from
 * onSplashAnimationEnd once the splash finishes. A login starts in onLoginButtonClicked. Its
 * result comes back as a WebLoginEvent, whose server code picks a dialog, analytics labels and log
 * entries. A failure count and timestamp kept in preferences drive a help dialog after repeated
 * failures. Dial intents and custom-scheme links are turned into a stored dial action or a call
 * confirmation dialog.
 */
package com.dortevik.mobile.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.dortevik.android.asl.events.AccountReadyEvent;
import com.dortevik.android.asl.events.WebLoginEvent;
import com.dortevik.android.asl.events.WebRequestConnErrEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.LoginData;
import com.dortevik.android.asl.models.LoginResult;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.SharedLibraryLoader;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.analytics.AnalyticsHelper;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.KeyboardStateLayout;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.fragments.LoginFragmentFactory;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.settings.HelpActivity;
import com.dortevik.mobile.utilities.CallHelper;
import com.dortevik.mobile.utilities.NotificationUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the splash animation, the initial and restored fragments, the calling-mode and
 * initialization checks, and the settings screen shown when a logged-in user cannot yet leave.
 */
public abstract class AbsLoginActivity extends BaseActivity implements KeyboardStateLayout.OnKeyboardStateListener, FragmentManager.OnBackStackChangedListener, ResetPasswordFragment.OnResetFragmentListener, SplashAnimationListener {

    public static final String LAUNCH_PARAMETER_DISPLAY_AUTO_LOGOUT_DIALOG = "is_auto_logout";
    public static final String IS_LAUNCH = "is_launch";
    /**
     * Only data URIs with exactly this scheme are treated as call links in processDialAction.
     */
    private static final String URL_SCHEME = "oomamobile";
    private static final String PHONE_NUMBER = "phone_number";
    /**
     * Matched case-insensitively against the intent action, together with the standard dial, call
     * and view actions.
     */
    private static final String ACTION_CALL_PRIVILEGED = "android.intent.action.CALL_PRIVILEGED";
    /**
     * Set only on the path where the native library loaded, so it stays null after the
     * emergency-fragment path in onCreate.
     */
    private FragmentManager mFragmentManager;
    /**
     * Preference keys for the failure counter and the start of its time window, both written
     * together by updateHelpCounter.
     */
    private static final String LOGIN_FAILED_COUNT = "login_failed_count";
    private static final String LOGIN_FAILED_DATE = "login_failed_date";
    /**
     * Sentinel for "no string resource". onWebLoginEvent compares titles and messages against it
     * before calling getString.
     */
    private static final int INVALID_RES_ID = -1;
    public static final int TERMS_REQUEST_CODE = 10;
    /**
     * When the stored count equals this value, the next failure inside the window shows the help
     * dialog instead of a normal error.
     */
    private static final int COUNT_TO_HELP = 4;
    /**
     * Milliseconds measured from the timestamp stored with the first failure of a series, not from
     * the latest failure.
     */
    private static final int TIMES_TO_COUNT = 600000; // 10 min
    private MaterialDialogFragment mProgressDialog;
    protected KeyboardStateLayout mRootView;
    protected ImageView mLogo;
    protected TextView mVersion;
    protected ScrollView mScrollView;
    protected ImageView mBrandImage;
    protected TextView mSignUpButton;
    protected Handler mHandler;
    protected ProgressViewModel mProgressViewModel;
    protected SplashAnimation mSplashAnimation;
    /**
     * Set to true only after routeUserBasedOnConditions has run, either directly in onCreate or at
     * the end of the splash.
     */
    protected boolean isAllowedToChangeSignUpButtonVisibility = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before anything else so the field holds only the animation that initViews
        // creates during this onCreate.
        mSplashAnimation = null;
        super.onCreate(savedInstanceState);
        // If the native library did not load, only the emergency fragment is shown and the method
        // returns early. The view model, handler and fragment manager are then never set up.
        if (!isSLLoadedSuccessfully()) {
            setContentView(R.layout.activity_login);
            initViews();

            //hide views
            mBrandImage.setVisibility(View.GONE);
            // Hiding the scroll view, brand image and sign-up text leaves only the emergency
            // fragment's container in login_root visible.
            mScrollView.setVisibility(View.GONE);
            mSignUpButton.setVisibility(View.GONE);
            showFragment(LoginFragmentFactory.EMERGENCY_TAG, R.id.login_root);
            return;
        }

        setContentView(R.layout.activity_login);
        mProgressViewModel = ViewModelProviders.of(this).get(ProgressViewModel.class);

        ServiceManager manager = ServiceManager.getInstance();
        ILoggerManager logger = (ILoggerManager) manager.getManager("logger");
        if (logger.isDebugBuild()) {
            addRedFrameToMainUIScreens();
        }

        initViews();
        showAppVersion();
        mHandler = new Handler();
        mFragmentManager = getSupportFragmentManager();
        // The activity itself listens for back-stack changes from here on.
        mFragmentManager.addOnBackStackChangedListener(this);

        Intent intent = getIntent();
        // Runs first because it also strips the auto-logout extra from the intent. That happens
        // whichever branch is taken below.
        boolean invokedByAutoLogout = showAutoLogoutDialog(intent);
        // A missing extra counts as a launch (default true), so the splash is skipped only when a
        // caller passes false.
        boolean isLaunch = intent.getBooleanExtra(IS_LAUNCH, true);
        // The splash is skipped for an auto-logout, for any non-launch start, or when the user is
        // already logged in with no account request pending.
        if (invokedByAutoLogout || !isLaunch || canSkipSplash()) {
            routeUserBasedOnConditions(savedInstanceState);
            isAllowedToChangeSignUpButtonVisibility = true;
        } else { // animation is needed
            startAnimationIfNeeded();
        }
    }

    /**
     * Starts the splash. If an AccountReadyEvent was already posted as sticky, it is replayed at
     * once, because the subscription would otherwise miss it.
     */
    protected void startAnimationIfNeeded() {
        showAnimation();
        // the account may already be ready before this subscriber was registered
        ServiceManager manager = ServiceManager.getInstance();
        AccountReadyEvent event = manager.getEventBus().getStickyEvent(AccountReadyEvent.class);
        // onAccountReceived checks isFullyInitialized again, so with this check a
        // not-yet-initialized activity keeps animating until a later event arrives.
        if (event != null && isFullyInitialized()) {
            onAccountReceived(event);
        }
    }

    /**
     * Used only in debug builds. The main layout gets a solid color and the login root is inset by
     * debug_shared_lib_frame_size on every side, so the color shows as a frame around the screen.
     */
    private void addRedFrameToMainUIScreens() {
        FrameLayout mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.fab_color));

        int padding = getResources().getDimensionPixelSize(R.dimen.debug_shared_lib_frame_size);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(padding, padding, padding, padding);
        KeyboardStateLayout rootView = findViewById(R.id.login_root);
        rootView.setBackgroundColor(getResources().getColor(R.color.hockeyapp_text_white));
        rootView.setLayoutParams(params);
    }

    /**
     * Each call creates a new dialog and overwrites mProgressDialog, so dismissProgressDialog only
     * reaches the most recent one.
     */
    protected void showProgressDialog(@StringRes int title, @StringRes int message) {
        mProgressDialog = MaterialDialogFragment.createProgressDialog(this, getString(title), getString(message));
        mProgressDialog.show(mFragmentManager);
    }

    protected void dismissProgressDialog() {
        // The isAdded check makes the call a no-op when no dialog was shown or it is already gone.
        // Dismissing with state loss allows this to run from event callbacks after the activity
        // state is saved.
        if (mProgressDialog != null && mProgressDialog.isAdded()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Stopping the animation is what eventually leads to onSplashAnimationEnd and the routing
     * step.
     */
    protected void hideAnimation() {
        if (mSplashAnimation != null) {
            mSplashAnimation.stopAnimation();
        }
    }

    @Override
    public void onSplashAnimationEnd() {
        // The splash may finish after the activity is destroyed. Routing then must not touch views
        // or start activities.
        if (!isDestroyed()) {
            // Passing null makes routing treat the screen as fresh, so it shows the fragment
            // container and initial fragment instead of restoring.
            routeUserBasedOnConditions(null);
            isAllowedToChangeSignUpButtonVisibility = true;
        }
    }

    @Override
    public boolean isLoginScreen() {
        return true;
    }

    /**
     * Holds the auto-logout dialog while it is showing, so repeated intents do not stack a second
     * copy on top.
     */
    private MaterialDialogFragment mAutoLogoutDialog = null;
    private boolean showAutoLogoutDialog(Intent intent) {
        boolean invokedByAutoLogout = intent.getBooleanExtra(LAUNCH_PARAMETER_DISPLAY_AUTO_LOGOUT_DIALOG, false);
        // Removing the extra means a later call with the same intent, such as from onNewIntent,
        // does not show the dialog again.
        intent.removeExtra(LAUNCH_PARAMETER_DISPLAY_AUTO_LOGOUT_DIALOG);
        if (invokedByAutoLogout) {
            // A new dialog is built only when none is tracked or the tracked one is hidden.
            if (mAutoLogoutDialog == null || mAutoLogoutDialog.isHidden()) {
                NotificationUtils.hideAutoLogoutNotification(this);
                mAutoLogoutDialog = MaterialDialogFragment.createDialog(
                        getString(R.string.login_dlg_auto_logout_title),
                        getString(R.string.login_dlg_auto_logout_message),
                        getString(R.string.ok), null, null);
                mAutoLogoutDialog.setCancelable(false);
                mAutoLogoutDialog.setOnDismissListener(new MaterialDialogFragment.OnDialogDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogFragment dialogFragment) {
                        // The identity check stops a dismissed older dialog from clearing the
                        // reference to a newer one.
                        if (dialogFragment == mAutoLogoutDialog) {
                            mAutoLogoutDialog = null;
                        }
                    }
                });

                mAutoLogoutDialog.show(getSupportFragmentManager());
            }
        }
        // Returns the extra's value even when no new dialog was shown because one was already up.
        // onCreate uses this to skip the splash.
        return invokedByAutoLogout;
    }

    protected void showAnimation() {
        Animation animation = AnimationUtils.loadAnimation(AbsLoginActivity.this, R.anim.logo_animation);
        mLogo.startAnimation(animation);

        mLogo.setVisibility(View.VISIBLE);
        mBrandImage.setVisibility(View.VISIBLE);
        if (mSplashAnimation != null) {
            // The animation is told whether the splash may be skipped, evaluated at the moment it
            // starts.
            mSplashAnimation.startAnimation(canSkipSplash());
        }
    }

    /**
     * True only when no account request is pending and the login manager reports a logged-in user.
     */
    protected boolean canSkipSplash() {
        ServiceManager sManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) sManager.getManager("account");
        ILoginManager loginManager = (ILoginManager) sManager.getManager("login");
        return !accountManager.isAccountRequestInProgress() && loginManager.isLoggedIn();
    }

    private boolean isSLLoadedSuccessfully() {
        Intent intent = getIntent();
        boolean isSLLoadedSuccessfully = false;
        // With no intent the library is never loaded and the method reports failure.
        if (intent != null) {
            SharedLibraryLoader.State state = SharedLibraryLoader.load();
            // A NOT_LOADED result gets exactly one more load attempt. Any final state other than
            // LOADED counts as failure.
            if (state == SharedLibraryLoader.State.NOT_LOADED) {
                state = SharedLibraryLoader.load();
            }
            isSLLoadedSuccessfully = state == SharedLibraryLoader.State.LOADED;
        }
        return isSLLoadedSuccessfully;
    }

    /**
     * Called on both onCreate paths, so every view field and the splash animation are set even
     * when the library failed to load.
     */
    protected void initViews() {
        mRootView = findViewById(R.id.login_root);
        mRootView.setOnKeyboardStateListener(this);
        mLogo = findViewById(R.id.login_logo);
        mVersion = findViewById(R.id.login_version);
        mScrollView = findViewById(R.id.login_scroll_view);
        mBrandImage = findViewById(R.id.brand_image);
        mSignUpButton = findViewById(R.id.sign_up_text_view);
        // createSplashAnimation is a subclass hook called after the view lookups, so an
        // implementation can use the views found above.
        mSplashAnimation = createSplashAnimation();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Both steps read getIntent(), not the intent parameter.
        Intent currentIntent = getIntent();
        processDialAction(currentIntent);
        showAutoLogoutDialog(currentIntent);
    }

    /**
     * Delivered on the main thread; stops the splash animation once the activity is fully initialized.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountReceived(AccountReadyEvent event) {
        if (isFullyInitialized()) {
            hideAnimation();
        }
    }

    protected abstract boolean isCallingModeSet();

    protected abstract boolean isFullyInitialized();

    /**
     * Decides where the user goes once the splash is done or skipped. isLoggedIn is read before
     * reloginCurrentUserIfNeeded, whose result says whether a re-login was started.
     */
    void routeUserBasedOnConditions(Bundle savedInstanceState) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = ((ILoggerManager) serviceManager.getManager("logger"));
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_SPLASH_ANIMATION);

        // The dial action is stored before a possible launchNextActivity, so the next screen can
        // read it from preferences.
        processDialAction(getIntent());

        final ServiceManager mgr = ServiceManager.getInstance();
        ILoginManager loginManager = (ILoginManager) mgr.getManager("login");
        boolean isLoggedIn = loginManager.isLoggedIn();
        boolean nextScreenLogin = loginManager.reloginCurrentUserIfNeeded();
        // Leaves only when a calling mode is set and no re-login is pending. Otherwise the login
        // UI stays visible, for example during a re-login.
        if (isReadyToLeaveLoginActivity(nextScreenLogin)) {
            launchNextActivity();
        } else {
            boolean showProgress = false;
            if (savedInstanceState == null) {
                showFragmentContainer();
                showInitialFragment();
            } else {
                // With saved state, the fragment shown before recreation is restored, and the
                // fragment container is not forced visible here.
                restoreFragment();
            }

            // A re-login in progress always shows the progress dialog. A logged-out user gets it
            // only after recreation while a login is still running.
            if (nextScreenLogin) {
                showProgress = true;
                initializeDebugMenu();
            } else if (!isLoggedIn) {
                // On a fresh start a logged-out user gets no progress dialog even if a login is
                // pending.
                if (savedInstanceState != null) {
                    if (loginManager.isLoginInProgress()) {
                        showProgress = true;
                    }
                }
                initializeDebugMenu();
            }
            if (showProgress) {
                showProgressDialog(R.string.login_dlg_title, R.string.dlg_msg_please_wait);
            }
        }
    }

    protected abstract void showInitialFragment();

    protected abstract void restoreFragment();

    /**
     * Truth table: no calling mode gives false; otherwise the result is true only when no re-login
     * screen is needed. onLoginSuccess passes false, which reduces this to isCallingModeSet.
     */
    boolean isReadyToLeaveLoginActivity(boolean nextScreenLogin) {
        if (!isCallingModeSet()) {
            return false;
        }
        return !nextScreenLogin;
    }

    private void processDialAction(Intent intent) {
        //check FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY flag on the intent
        boolean launchedFromHistory = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        IPreferenceManager preferenceManager = ((IPreferenceManager) ServiceManager
                .getInstance().getManager("preference"));
        if (launchedFromHistory) {
            preferenceManager.putString("dial_action", "");
        } else {
            String numberFromIntent = getDialNumberFromAction(intent);
            // An empty result leaves any previously stored dial action unchanged. isEmpty also
            // covers a null number.
            if (!TextUtils.isEmpty(numberFromIntent)) {
                preferenceManager.putString("dial_action", numberFromIntent);
            }
        }

        Uri uri = intent.getData();
        if (uri != null) {
            if (URL_SCHEME.equals(uri.getScheme())) {
                ServiceManager sManager = ServiceManager.getInstance();
                ILoginManager loginManager = (ILoginManager) sManager.getManager("login");
                // A scheme link brings up the confirmation dialog only for a logged-in user in
                // outbound calling mode. Otherwise it is silently ignored.
                if (loginManager.isLoggedIn()
                        && ((ICallManager) sManager.getManager("call")).isOutboundCallingMode()) {
                    String number = getNumberFromUri(uri);
                    if (!TextUtils.isEmpty(number)) {
                        showCallConfirmationDialog(number);
                    }
                }
            }
        }
    }

    private String getNumberFromUri(Uri uri) {
        return uri.getQueryParameter(PHONE_NUMBER);
    }

    private void showCallConfirmationDialog(final String number) {
        // The number doubles as the dialog title with an empty message. Only the positive button
        // places the call, and the negative listener does nothing itself.
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(number, "",
                getString(R.string.ok), getString(R.string.close),
                new MaterialDialogFragment.OnClickDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NonNull DialogFragment dialog) {
                        dialog.dismissAllowingStateLoss();
                        CallHelper.getInstance().makeCall(AbsLoginActivity.this, number);
                    }

                    @Override
                    public void onDialogNegativeClick(@NonNull DialogFragment dialog) {
                    }
                });
        dialog.show(getSupportFragmentManager());
    }

    private String getDialNumberFromAction(Intent intent) {

        if (intent != null) {
            String action = intent.getAction();
            // Only dial, call, view and privileged-call actions that carry data are read. Any
            // other intent yields the empty string rather than null.
            if (!TextUtils.isEmpty(action) && (action.equalsIgnoreCase(Intent.ACTION_DIAL)
                    || action.equalsIgnoreCase(Intent.ACTION_CALL)
                    || action.equalsIgnoreCase(Intent.ACTION_VIEW)
                    || action.equalsIgnoreCase(ACTION_CALL_PRIVILEGED)
            ) && intent.getData() != null) {
                return PhoneNumberUtils.getNumberFromIntent(intent, this);
            }
        }
        return "";
    }

    protected abstract void showInitialSettingsScreen();

    @Override
    public void onResetFragmentCanceled() {
        // Cancelling a password reset returns to the fragment below it on the back stack.
        mFragmentManager.popBackStack();
    }

    private void showAppVersion() {
        mVersion.setText(SystemUtils.getVersion(this));
    }

    @Override
    public void onKeyboardStateChanged(boolean visible) {
        // mCurrentFragmentTag comes from the base activity. Only the login fragment and the
        // "emptyTag" state react, showing the surrounding views when the keyboard is hidden and
        // hiding them when it shows.
        if (LoginFragmentFactory.LOGIN_TAG.equals(mCurrentFragmentTag)
                || "emptyTag".equals(mCurrentFragmentTag)) {
            changeViewsVisibility(!visible);
        }
    }

    protected abstract void changeViewsVisibility(boolean visible);

    private void addListenerOnOomaLogo() {
        // A long press on the logo opens DebugActivity. initializeDebugMenu registers this only
        // outside release builds.
        mLogo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DebugActivity.class);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Final so every subclass shows the progress dialog before the request. The dialog is
     * dismissed when the WebLoginEvent arrives.
     */
    public final void onLoginButtonClicked(String email, String password, String countryCode) {
        showProgressDialog(R.string.login_dlg_title, R.string.dlg_msg_please_wait);
        loginInternal(email, password, countryCode);
    }

    private void loginInternal(String email, String password, String countryCode) {
        LoginData loginData = setupLoginDataWithServers(email, password, countryCode);

        ServiceManager manager = ServiceManager.getInstance();
        ((ILoginManager) manager.getManager("login")).login(loginData);
        ((ILoggerManager) manager.getManager("logger")).logCSLEventRuntimeLoginStart();
    }

    /**
     * With priority 1, EventBus delivers this before default-priority subscribers on the same
     * thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onWebLoginEvent(WebLoginEvent event) {
        // Dismissed before the null check, so the progress dialog closes even when the event
        // carries no result.
        dismissProgressDialog();

        LoginResult result = event.getLoginResult();
        CLTypes.GaLabel gaLabel = null;
        String statusCode = null;
        int dlgMessage = INVALID_RES_ID;
        // Defaults: a "login failed" title and no message. A case sets dlgMessage, or
        // errDescription supplies text, for a dialog to show.
        int dlgTitle = R.string.login_dlg_title_login_failed;
        String errDescription = null;
        if (result == null) {
            return;
        }
        int webAuthCode = result.getWebAuthCode();

        // Every non-200 code, including network errors, advances the failure counter. When help is
        // shown, the rest is skipped, including account removal and analytics.
        if (needShowHelp(webAuthCode)) {
            showHelpDialog();
            return;
        }

        switch (webAuthCode) {
            case 2:
                gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_DEVICE_NOT_ADDED;
                String message = result.getWebAuthMessage();

                // Both branches report DEVICE_NOT_CREATED. The server message only selects the
                // dialog texts.
                if (message != null && message.contains("validation")) {
                    dlgMessage = R.string.login_dlg_auto_logout_title;
                    statusCode = "DEVICE_NOT_CREATED";

                } else {
                    dlgTitle = R.string.login_dlg_title_mobile_app_disabled;

                    dlgMessage = R.string.login_dlg_msg_mobile_app_disabled;
                    statusCode = "DEVICE_NOT_CREATED";
                }

                break;
            case 1:
                gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_DEVICE_NOT_ADDED;
                dlgMessage = R.string.login_dlg_device_not_added;
                statusCode = "DEVICE_NOT_ADDED";
                break;
            case 200:
                // A success resets both counter and timestamp to zero, so the next failure starts
                // a new window.
                updateHelpCounter(0, 0);
                onLoginSuccess();
                break;
            case 403:
                String webAuthErrorMessage = result.getWebAuthMessage();
                if (webAuthErrorMessage != null && webAuthErrorMessage.contains("maximum number of devices reached")) {
                    gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_DEVICE_NOT_ADDED;
                    dlgMessage = R.string.login_dlg_internal_maximum_devices_reached;
                    statusCode = "MAXIMUM_NUMBER_OF_DEVICES";

                } else {
                    // Other 403 responses leave dlgMessage unset, so no dialog is shown below and
                    // only onLoginOtherError's logging runs.
                    onLoginOtherError(result);
                }
                break;
            case 401:
                errDescription = getString(R.string.login_dlg_unauthorized);
                statusCode = "AUTH_CODE_UNAUTHORIZED";
                gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_BAD_CREDENTALS;
                break;
            case 602:
                onLoginAccountEnableFailure();
                break;

            case 503:
                onLoginMaintenance(result);
                break;
            case 603:
                onLoginOtherError(result);
                break;
            case 604:
                gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_INTERNAL_SERVER_ERROR;
                dlgMessage = R.string.login_dlg_internal_application_error;
                statusCode = "AUTH_CODE_INTERNAL_ERROR";
                break;
            case 600:
                // Clearing the title suppresses the dialog, and the alert log too, for the
                // no-connection code.
                dlgTitle = INVALID_RES_ID;
                statusCode = "AUTH_CODE_NO_CONNECTION";
                gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_NETWORK_ERROR;
                break;

            case 601:
                gaLabel = CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_NON_PRIMARY;
                dlgMessage = R.string.login_dlg_not_primary_number;
                statusCode = "AUTH_CODE_NOT_PRIMARY";
                break;
        }

        // Codes missing from the switch still reach this block. They remove the account and track
        // the error, but show no dialog and log no status or label.
        if (webAuthCode != 200) {
            String title = null;
            if (dlgTitle != INVALID_RES_ID) {
                title = getString(dlgTitle);
            }
            String message = errDescription;
            if (dlgMessage != INVALID_RES_ID) {
                message = getString(dlgMessage);
            }
            // Example: code 604 has the default title and an internal-error message, so the dialog
            // shows. Code 401 uses errDescription with the default title and also shows. Code 602
            // has no message, so nothing shows here.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                onShowDialog(title, message, result.getWebErrorCause());
            }

            IAccountManager accountManager = (IAccountManager) ServiceManager
                    .getInstance().getManager("account");

            // Any stored current account is removed on every failure that reaches this block, so
            // the next attempt starts without it.
            AccountModel oldAccount = accountManager.getCurrentAccount();
            if (oldAccount != null) {
                accountManager.removeAccount(oldAccount);
                accountManager.setCurrentAccount(null);
            }

            AnalyticsHelper.trackLoginError();

            ServiceManager mgr = ServiceManager.getInstance();
            ILoggerManager loggerManager = (ILoggerManager) mgr.getManager("logger");
            // The alert is logged only when both came from resources. Code 401 shows a dialog but
            // is not logged as an alert, because its text is in errDescription.
            if (dlgTitle != INVALID_RES_ID && dlgMessage != INVALID_RES_ID) {
                loggerManager.logCSLEventUIAlert(dlgTitle, dlgMessage);
            }

            if (statusCode != null)
                loggerManager.logCSLEventRuntimeLoginResult(statusCode);

            if (gaLabel != null)
                loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                        CLTypes.GaAction.GA_USER_LOGIN_LOGIN_FAILURE,
                        gaLabel);
        }
    }

    @Override
    public void onWebRequestConnErrEvent(WebRequestConnErrEvent event) {
        // While the stored failure count equals COUNT_TO_HELP, the base class's handling of
        // connection errors is skipped.
        if (getCountToHelp() == COUNT_TO_HELP) {
            return;
        }
        super.onWebRequestConnErrEvent(event);
    }

    protected void onLoginSuccess() {
        ServiceManager sManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) sManager.getManager("logger");
        loggerManager.logCSLEventRuntimeLoginResult("AUTH_CODE_OK");
        if (isReadyToLeaveLoginActivity(false)) {
            launchNextActivity();
        } else {
            // A successful login without a calling mode leads to the subclass's settings screen
            // instead of the next activity.
            showInitialSettingsScreen();
        }
    }

    protected abstract void onLoginAccountEnableFailure();

    protected void onShowDialog(String title, String message, String helpUrl) {
        MaterialDialogFragment errorDialog = MaterialDialogFragment.createErrorDialog(this, title,
                message, helpUrl, getString(R.string.ok));
        errorDialog.show(getSupportFragmentManager());
    }

    protected void showFragmentContainer() {
        mBrandImage.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        mSignUpButton.setVisibility(View.VISIBLE);
    }

    void showHelpDialog() {
        // Positive opens HelpActivity and records true. Negative records false, and both clicks
        // are reported to analytics.
        MaterialDialogFragment.OnClickDialogListener onClickDialogListener = new MaterialDialogFragment.OnClickDialogListener() {
            @Override
            public void onDialogPositiveClick(@NonNull DialogFragment dialog) {
                Intent intent = new Intent(AbsLoginActivity.this, HelpActivity.class);
                startActivity(intent);
                dialog.dismissAllowingStateLoss();
                AnalyticsHelper.trackMultipleLoginFailure(true);
            }

            @Override
            public void onDialogNegativeClick(@NonNull DialogFragment dialog) {
                AnalyticsHelper.trackMultipleLoginFailure(false);
            }
        };
        MaterialDialogFragment dialog = MaterialDialogFragment.createDialog(
                getString(R.string.login_dlg_title_login_failed),
                getString(R.string.login_dlg_help),
                getString(R.string.preferences_help),
                getString(R.string.close),
                onClickDialogListener);
        // Not cancelable, so the user has to choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager());
        ServiceManager sManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) sManager.getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_LOGIN_ERROR);
        loggerManager.logCSLEventUIAlert(R.string.login_dlg_title_login_failed, R.string.login_dlg_help);
        loggerManager.logCSLEventRuntimeFiveUnsuccessfulLoginAttempts();
        loggerManager.logCSLEventRuntimeLoginResult("Need help");
    }

    /**
     * Example: stored date 0, so the first failure is past the window and stores (now, 1).
     * Failures within ten minutes then raise the count to 2, 3 and 4 while keeping the first
     * timestamp. The fifth sees 4, stores (now, 0) and returns true. A gap longer than the window
     * restarts at 1.
     */
    boolean needShowHelp(int webAuthCode) {
        // Code 200 changes nothing here. The success case in onWebLoginEvent resets the counter
        // itself.
        if (webAuthCode != 200) {

            // add counting time and increase count
            ServiceManager mgr = ServiceManager.getInstance();
            IPreferenceManager preferences = (IPreferenceManager) mgr.getManager("preference");
            int count = preferences.getInteger(LOGIN_FAILED_COUNT, 0);
            long lastTimePushedButtons = preferences.getLong(LOGIN_FAILED_DATE, 0);
            long currentTime = System.currentTimeMillis();
            if (currentTime > lastTimePushedButtons + TIMES_TO_COUNT) {
                // restart count
                updateHelpCounter(currentTime, 1);
                return false;
            } else {
                if (count == COUNT_TO_HELP) {
                    updateHelpCounter(currentTime, 0);
                    return true;
                } else {
                    updateHelpCounter(lastTimePushedButtons, count + 1);
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Reads the stored failure count for onWebRequestConnErrEvent, defaulting to 0 when the key is
     * absent.
     */
    private int getCountToHelp() {
        ServiceManager mgr = ServiceManager.getInstance();
        IPreferenceManager preferences = (IPreferenceManager) mgr.getManager("preference");
        return preferences.getInteger(LOGIN_FAILED_COUNT, 0);
    }

    private void updateHelpCounter(long time, int count) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IPreferenceManager pm = (IPreferenceManager) serviceManager.getManager("preference");
        // Batch mode groups the two writes, so the time and count are stored as a pair.
        pm.startBatchMode();
        pm.putLong(LOGIN_FAILED_DATE, time);
        pm.putInteger(LOGIN_FAILED_COUNT, count);
        pm.endBatchMode();
    }

    /**
     * Only logs: the title is read in the US locale for the log, and no dialog is shown here.
     */
    protected void onLoginMaintenance(LoginResult result) {
        ServiceManager sManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) sManager.getManager("logger");
        loggerManager.logCSLEventUIAlert(SystemUtils.getStringUsLocale(this, R.string.login_dlg_title_login_failed), result.getWebAuthMessage());
        loggerManager.logCSLEventRuntimeLoginResult("AUTH_CODE_MAINTENANCE");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                CLTypes.GaAction.GA_USER_LOGIN_LOGIN_FAILURE,
                CLTypes.GaLabel.EVENT_USER_LOGIN_FAILED_MAINTENANCE);
    }

    /**
     * Logs the failure with the server message and shows nothing. Subclasses can override it to
     * add UI.
     */
    protected void onLoginOtherError(LoginResult result) {
        ServiceManager sManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) sManager.getManager("logger");
        loggerManager.logCSLEventUIAlert(SystemUtils.getStringUsLocale(this, R.string.login_dlg_title_login_failed), result.getWebAuthMessage());
        loggerManager.logCSLEventRuntimeLoginResult("AUTH_CODE_OTHER_ERROR");
    }

    protected void showOtherErrorDialog(String title, String message,
                                        String helpUrl, String titleNegative,
                                        MaterialDialogFragment.OnClickDialogListener onClickDialogListener) {
        MaterialDialogFragment errorDialog = MaterialDialogFragment.createErrorDialog(this, title,
                message, helpUrl, getString(R.string.ok), titleNegative, onClickDialogListener);
        errorDialog.show(getSupportFragmentManager());
    }

    private void initializeDebugMenu() {
        if (!SystemUtils.isRelease()) {
            // The long-press debug entry is added only outside release builds.
            addListenerOnOomaLogo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an accepted terms screen continues to the next activity. Any other result keeps the
        // user here.
        if (requestCode == TERMS_REQUEST_CODE && resultCode == RESULT_OK) {
            launchNextActivity();
        }
    }

    protected abstract SplashAnimation createSplashAnimation();

    @Override
    protected AbstractFragmentFactory getFragmentFactory() {
        return new LoginFragmentFactory();
    }

    private LoginData setupLoginDataWithServers(String email, String password, String countryCode) {
        IConfigurationManager configManager = (IConfigurationManager) ServiceManager.getInstance()
                .getManager("configuration");
        ConfigurationModel config = configManager.getConfiguration();
        String webServer = config.getServer();
        // An empty configured web server falls back to the production URL resource. The SIP server
        // has no fallback and may be passed on empty.
        if (TextUtils.isEmpty(webServer)) {
            webServer = getString(R.string.service_production_web_url);
        }
        String sipServer = config.getSipServer();

        ASLog.d("Web server " + webServer);
        ASLog.d("SIP server " + sipServer);

        return new LoginData(email, password, countryCode, webServer, sipServer);
    }

    private void launchNextActivity() {
        Intent intent = new Intent(this, getNextActivityClass());
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from the next activity
        // does not return here.
        finish();
    }

    /**
     * Subclasses can override this to choose a different destination. By default it is the home
     * screen.
     */
    protected Class getNextActivityClass() {
        return HomeActivity.class;
    }
}

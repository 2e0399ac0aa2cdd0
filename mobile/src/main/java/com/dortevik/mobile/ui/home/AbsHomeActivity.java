/*
 * Runs the signed-in home screen, where a navigation drawer picks which fragment fills the main
 * container and mCurrentDrawerItemId holds the current choice. On creation and on each new intent,
 * the activity first checks the user session and finishes if it is inactive. It then takes the
 * drawer item from saved state, a stored dial action or the intent action, and marks that item in
 * the drawer. Next it builds the fragment arguments and shows the fragment, which also sets up the
 * floating button and whether the tabs are visible. Counter events from the event bus and the
 * resume step keep the drawer badges current, while subclasses supply the default item,
 * permissions, voicemail request, tab rule and counter subscriber.
 */
package com.dortevik.mobile.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.dortevik.android.asl.events.PermissionNeedShowExplanationEvent;
import com.dortevik.android.asl.events.SyncCountersUpdEvent;
import com.dortevik.android.asl.managers.IPushTokenManager;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.UpdateManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ICallLogsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.ILoginManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.GoogleApiHelper;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.Dialogs;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.TabsHandler;
import com.dortevik.mobile.ui.ToolbarHolder;
import com.dortevik.mobile.ui.contacts.AbsContactsFragment;
import com.dortevik.mobile.ui.contacts.ContactDetailsActivity;
import com.dortevik.mobile.ui.fab.FabController;
import com.dortevik.mobile.ui.fab.FabControllerHolder;
import com.dortevik.mobile.ui.fab.FabType;
import com.dortevik.mobile.ui.fab.IFabController;
import com.dortevik.mobile.ui.fragments.AbstractFragmentFactory;
import com.dortevik.mobile.ui.fragments.HomeFragmentFactory;
import com.dortevik.mobile.utilities.NotificationUtils;
import com.dortevik.mobile.utilities.SystemUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public abstract class AbsHomeActivity extends BaseActivity
                                      implements NavigationView.OnNavigationItemSelectedListener,
                                                 TabsHandler,
                                                 ToolbarHolder,
                                                 AbsContactsFragment.OnContactClickListener,
                                                 FabControllerHolder{

    /**
     * Bundle key that keeps the selected drawer item id across recreation. onSaveInstanceState
     * writes it only when the id is valid.
     */
    private static final String CURRENT_DRAWER_ID = "currentDrawerPosition";
    /**
     * Marks that no drawer item has been chosen yet. initCurrentDrawerId replaces it with the
     * subclass default.
     */
    private static final int INVALID_ID = -1;
    /**
     * Request code given to the Play services error dialog. onActivityResult matches it to react
     * once the user returns from resolving the problem.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 1717;

    /**
     * Intent actions that open the voicemail list, open the recents list, or ask for the call
     * permission dialog. initCurrentDrawerId and processIntentAction react to them.
     */
    public static final String VIEW_VOICEMAILS_ACTION = "com.dortevik.mobile2.VIEW_VOICEMAILS";
    public static final String VIEW_CALL_LOGS_ACTION = "com.dortevik.mobile2.VIEW_CALL_LOGS";
    public static final String NEED_SHOW_PERMISSION_EXPLANATION = "com.dortevik.mobile2.NEED_SHOW_PERMISSION_EXPLANATION";

    protected NavigationDrawerWrapper mDrawerWrapper;

    private IFabController mFabController;

    protected int mCurrentDrawerItemId = INVALID_ID;

    private TabLayout mTabLayout;
    private ActionMode mActionMode;

    /**
     * True while a Play services error dialog is showing, so onStart does not open a second one.
     * It is cleared when the dialog is cancelled or when the matching activity result arrives.
     */
    private boolean mPlayServiceResolvingError;
    /**
     * Created while the object is being constructed, before any subclass field initializers run,
     * so the subclass factory cannot rely on its own fields. It is registered in onCreateInternal
     * and unregistered in onDestroy.
     */
    private final AbsCountersUpdateSubscriber mCountersUpdateSubscriber = getCountersUpdateSubscriber();
    private Toolbar mToolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup lives in onCreateInternal, so subclasses can extend it and read from its
        // result whether the session check passed.
        onCreateInternal(savedInstanceState);
    }

    /**
     * Called for debug builds only. It paints the coordinator background in the accent color and
     * insets the inner linear layout by a pixel margin on every side, which leaves a colored
     * border around the main UI.
     */
    private void addRedFrameToMainUIScreens() {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.main_content);
        coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.fab_color));

        final int frameSize = getResources().getDimensionPixelSize(R.dimen.debug_shared_lib_frame_size);
        CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams( CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
        coordinatorParams.setMargins(frameSize, frameSize, frameSize, frameSize );


        LinearLayout linearLayout = findViewById(R.id.main_linear);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.hockeyapp_text_white));
        linearLayout.setLayoutParams(coordinatorParams);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The push token registration is refreshed on every start. A Google API failure turns into
        // at most one error dialog at a time.
        IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");
        try {
            pushTokenManager.updateTokenRegistration();
        } catch (GoogleApiHelper.GoogleApiException e) {
            if (!mPlayServiceResolvingError) {
                // The flag takes the helper's return value. If no dialog is shown (the helper
                // returns false), the flag stays false and the next onStart tries again.
                mPlayServiceResolvingError = GoogleApiHelper.showErrorDialogIfUserRecoverable(
                        this, e, REQUEST_GOOGLE_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mPlayServiceResolvingError = false;
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GOOGLE_PLAY_SERVICES:
                // The flag is cleared first. The app is restarted only if the API status check
                // returns 0 and the push token is now registered; otherwise the screen carries on
                // as it is.
                mPlayServiceResolvingError = false;
                IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");
                if (GoogleApiHelper.checkGoogleApiStatus(getApplicationContext()) == 0 && pushTokenManager.isTokenRegistered()) {
                    SystemUtils.restartApp();
                }
                break;
            default:
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats the session check and drawer routing while the activity is already running.
        onNewIntentInternal();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreateInternal.
        unregisterSubscriber(mCountersUpdateSubscriber);
        super.onDestroy();
    }

    /**
     * Runs the same routing steps as onCreateInternal but without the layout setup: ring prompt,
     * optional drawer close, item selection, fragment display and intent action. It returns false
     * only when the session has ended and the activity is finishing.
     */
    protected boolean onNewIntentInternal() {
        if (!isUserSessionActive()) {
            finish();
            return false;
        }

        checkRingApp();

        Intent intent = getIntent();

        closeNavigationDrawer(intent);

        //select drawer item which can display call logs or voicemails
        initCurrentDrawerId(intent);

        mDrawerWrapper.setSelectionById(mCurrentDrawerItemId);

        Bundle args = createFragmentArgsById(mCurrentDrawerItemId, intent);
        showFragmentById(mCurrentDrawerItemId, args);

        processIntentAction(intent);

        return true;
    }

    /**
     * Returns false right after finish() when there is no session, so an overriding subclass
     * should stop on false. The layout must be set before any findViewById. mDrawerWrapper and
     * mFabController must exist before showFragmentById uses them.
     */
    protected boolean onCreateInternal(Bundle savedInstanceState) {
        if (!isUserSessionActive()) {
            finish();
            return false;
        }

        setContentView(R.layout.activity_home);

        if (((ILoggerManager) ServiceManager.getInstance().getManager("logger")).isDebugBuild()) {
            addRedFrameToMainUIScreens();
        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mDrawerWrapper = new NavigationDrawerWrapper(this, mToolbar, this);

        registerSubscriber(mCountersUpdateSubscriber);

        mTabLayout = findViewById(R.id.tabs);
        final FloatingActionButton fab = findViewById(R.id.fab);
        mFabController = new FabController(fab, this);

        Intent intent = getIntent();

        // Get voicemails on UI loading stage
        requestVoicemails();

        UpdateManager.INSTANCE.updateIfAppRestarted();

        // On recreation the saved id is restored, and both the ring prompt and the intent action
        // are skipped. If the key was never written, Bundle.getInt returns 0 rather than
        // INVALID_ID.
        if (savedInstanceState != null) {
            mCurrentDrawerItemId = savedInstanceState.getInt(CURRENT_DRAWER_ID);
        } else {
            checkRingApp();

            initCurrentDrawerId(intent);
        }

        mDrawerWrapper.setSelectionById(mCurrentDrawerItemId);

        Bundle args = createFragmentArgsById(mCurrentDrawerItemId, getIntent());
        showFragmentById(mCurrentDrawerItemId, args);

        PermissionsChecker checker = getPermissionsChecker();
        // The call permission dialog is tried only when the subclass's permissions are already
        // granted.
        if (checker.checkSelfPermission(getPermissionsToRequest(), 0, null) == PackageManager.PERMISSION_GRANTED) {
            Dialogs.tryToShowCallPermissionDialog(this, checker);
        }

        if (savedInstanceState == null) {
            processIntentAction(getIntent());
        }

        return true;
    }

    /**
     * Handles only NEED_SHOW_PERMISSION_EXPLANATION. If the call permission dialog cannot be
     * shown, a fresh explanation event is passed straight to onPermissionNeedShowExplanationEvent.
     */
    protected void processIntentAction(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (NEED_SHOW_PERMISSION_EXPLANATION.equals(action)) {
                if (!Dialogs.tryToShowCallPermissionDialog(this, getPermissionsChecker())) {
                    onPermissionNeedShowExplanationEvent(new PermissionNeedShowExplanationEvent());
                }
            }
        }
    }

    private void closeNavigationDrawer(Intent intent) {
        if (intent.getBooleanExtra("close_navigation_drawer", false)) {                                           //if we explicitly have to close slide drawer
            mDrawerWrapper.closeDrawer();
        }
    }

    private boolean isUserSessionActive() {
        return ((ILoginManager) ServiceManager.getInstance().getManager("login")).isUserSessionActive();
    }

    /**
     * A one-shot prompt. When the "check_ring_app" preference is set, it shows the ring app dialog
     * if one is available and logs a screen view. The flag is then cleared whether or not a dialog
     * appeared.
     */
    private void checkRingApp() {
        IPreferenceManager pm = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
        if (pm.getBoolean("check_ring_app", false)) {
            MaterialDialogFragment dialogFragment = SystemUtils.getRingAppDialog(this);
            if (dialogFragment != null) {
                dialogFragment.show(getSupportFragmentManager());
                ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                             .logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_MULTIRING_PROMPT);
            }

            pm.putBoolean("check_ring_app", false);
        }
    }

    /**
     * Checks in priority order. A non-empty stored "dial_action" forces the keypad, then come the
     * voicemail and call log actions. Otherwise the current id is kept, unless none is chosen yet
     * or the action is the dialer action; in that case any action mode is ended and the subclass
     * default is used. Example: an intent with VIEW_CALL_LOGS_ACTION and an empty "dial_action"
     * selects R.id.recents.
     */
    protected void initCurrentDrawerId(Intent data) {
        IPreferenceManager prefManager = (IPreferenceManager) ServiceManager.getInstance().getManager("preference");
        // data must not be null. Both callers pass getIntent().
        String action = data.getAction();
        if (!TextUtils.isEmpty(prefManager.getString("dial_action", ""))) {
            mCurrentDrawerItemId = R.id.keypad;
        } else if (VIEW_VOICEMAILS_ACTION.equals(action)) {
            mCurrentDrawerItemId = R.id.voicemail;
        } else if (VIEW_CALL_LOGS_ACTION.equals(action)) {
            mCurrentDrawerItemId = R.id.recents;
        } else {
            if (mCurrentDrawerItemId == INVALID_ID || "com.dortevik.mobile2.DIALER".equals(action)) {
                finishActionMode();
                mCurrentDrawerItemId = getDefaultDrawerItemId();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the voicemail item, the unread voicemail notification is cancelled. On any other
        // item, the missed-call badge is refreshed from the call logs manager instead.
        if (mCurrentDrawerItemId == R.id.voicemail) {
            clearUnreadVoicemailsCounter();
        } else {
            ICallLogsManager callLogsManager = (ICallLogsManager) ServiceManager.getInstance().getManager("calllogs");
            mDrawerWrapper.setMissedCallsCount(callLogsManager.getMissedCallsCount());
        }

        AccountModel account = ((IAccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount();
        // The preferences dot follows the current account's cell flow flag, and that account must
        // not be null.
        mDrawerWrapper.setNotificationDot(account.isNeedToShowCellFlow());

        ((IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs")).validateAndSetupDefaultPickupSetting();
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after restoration so its icon matches the drawer's actual state.
        mDrawerWrapper.syncState();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerWrapper.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Nothing is inflated, so the toolbar carries no options items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The drawer toggle gets the first chance to consume the item.
        return mDrawerWrapper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mCurrentDrawerItemId != INVALID_ID) {
            outState.putInt(CURRENT_DRAWER_ID, mCurrentDrawerItemId);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Only the contacts item gets arguments, with the HOME contact mode. Every other id returns
     * null.
     */
    protected Bundle createFragmentArgsById(int id, Intent intent) {
        Bundle bundle = null;
        String tag = mDrawerWrapper.getFragmentTagByPosition(id);
        if (HomeFragmentFactory.CONTACTS_TAG.equals(tag)) {
            bundle = new Bundle();
            bundle.putSerializable("contact_bundle_args", AbsContactsFragment.CONTACT_MODE.HOME);
        }
        return bundle;
    }

    /**
     * The wrapper maps the id to a tag, and an unknown id gives "emptyTag". The tag then drives
     * the fragment, the FAB type and the tab visibility. Example: R.id.keypad gives KEYPAD_TAG,
     * which gives FabType.KEYPAD.
     */
    protected void showFragmentById(int id, @Nullable Bundle args) {
        String tag = mDrawerWrapper.getFragmentTagByPosition(id);

        showFragment(tag, args, R.id.container, false);
        mFabController.prepareFab(getFabType(tag));
        mTabLayout.setVisibility(needToShowTabs(tag) ? View.VISIBLE : View.GONE);
    }

    @Override public com.dortevik.mobile.ui.fab.IFabController getFabController() {
        return mFabController;
    }

    /**
     * Only the keypad tag gets a floating button. Every other tag, including "emptyTag", maps to
     * NONE.
     */
    FabType getFabType(String tag) {
        if (HomeFragmentFactory.KEYPAD_TAG.equals(tag)) {
            return FabType.KEYPAD;
        }

        return FabType.NONE;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it leave the
        // screen.
        if (mDrawerWrapper.isDrawerOpen()) {
            mDrawerWrapper.closeDrawer();
        } else {
            super.onBackPressed();

            //stop Google Analytics session after user leaves the app with the back button
            ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
            loggerManager.stopGALogging();
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // The tabs follow the pager that the hosted fragment hands over through TabsHandler.
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void onContactClick(@NonNull ContactModel item) {
        Intent intent = new Intent(this, ContactDetailsActivity.class);
        // The contact is wrapped with Parceler under "contact_extra" for the details screen.
        intent.putExtra("contact_extra", Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    protected AbstractFragmentFactory getFragmentFactory() {
        return new HomeFragmentFactory();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer, records the new id and shows its fragment. Returning true lets
        // NavigationView show the item as selected.
        mDrawerWrapper.closeDrawer();

        mCurrentDrawerItemId = item.getItemId();
        Bundle args = createFragmentArgsById(mCurrentDrawerItemId, null);
        showFragmentById(mCurrentDrawerItemId, args);

        return true;
    }

    @Override
    public ActionMode startActionMode(@NonNull ActionMode.Callback callback) {
        // The mode is kept so finishActionMode can end it when the drawer slides open or the
        // dialer resets the selection.
        mActionMode = super.startActionMode(callback);
        return mActionMode;
    }

    /**
     * Does nothing when no mode is active. It drops the reference after finishing so a second call
     * is a no-op.
     */
    public void finishActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Put mActionMode in NULL without calling mActionMode.finish() method.
     */
    public void releaseActionMode() {
        mActionMode = null;
    }

    private void clearUnreadVoicemailsCounter() {
        final Context context = getApplicationContext();

        NotificationUtils.cancelUnreadVoicemailsNotification(context);
    }

    /**
     * Called from a field initializer during construction, so the implementation must not touch
     * subclass state.
     */
    abstract AbsCountersUpdateSubscriber getCountersUpdateSubscriber();

    protected abstract int getDefaultDrawerItemId();

    protected abstract String[] getPermissionsToRequest();

    protected abstract void requestVoicemails();

    abstract boolean needToShowTabs(@NonNull String tag);

    /**
     * An inner class, so its handler can reach this activity's drawer wrapper. It runs on the main
     * thread, and priority 1 puts it ahead of lower-priority subscribers to the same event.
     */
    public class AbsCountersUpdateSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
        public void onSyncCountersUpdEvent(final SyncCountersUpdEvent event) {
            final int voiceMailsCount = event.getUnreadVoicemailsCount();
            final int missedCallsCount = event.getMissedCallsCount();
            // -1 means the event carries no value for that counter, so the badge is left alone.
            // Example: voicemails 3 and missed -1 shows "3" on voicemail and leaves the recents
            // badge unchanged.
            if (voiceMailsCount != -1) {
                mDrawerWrapper.setVoicemailsCount(voiceMailsCount);
            }
            if (missedCallsCount != -1) {
                mDrawerWrapper.setMissedCallsCount(missedCallsCount);
            }
        }
    }
}

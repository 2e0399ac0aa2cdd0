/*
 * Shows and edits the current account's blacklist settings. There are three lists (community,
 * expanded, personal), each with an on/off checkbox and a treatment choice, plus an entry that
 * opens the personal blacklist screen. Settings are requested from the account preferences manager
 * asynchronously. The reply comes back as an AccPrefsBlacklistEvent on the EventBus, which the
 * fragment receives between onStart and onStop, and it is copied into mModelBlackList and onto the
 * screen. Each user change edits one field of that model and sends the whole model back. For
 * non-premier accounts the six status and treatment controls are disabled and nothing is fetched.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.events.AccPrefsBlacklistEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.accountprefs.BlacklistsPreferencesModel;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.settings.blacklist.PersonalBlacklistActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlackListPreferencesFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    
    /**
     * These keys must match the keys in preferences_black_list, because findPreference and the
     * switch in onPreferenceChange both use them.
     */
    private final static String COMMUNITY_STATUS_KEY = "black_list_community_status";
    private final static String COMMUNITY_TREATMENT_KEY = "black_list_community_treatment";

    private final static String EXPANDED_STATUS_KEY = "black_list_expanded_status";
    private final static String EXPANDED_TREATMENT_KEY = "black_list_expanded_treatment";

    private final static String PERSONAL_STAUS_KEY = "black_list_personal_status";
    private final static String PERSONAL_TREATMENT_KEY = "black_list_personal_treatment";

    /**
     * Key of the plain entry that opens PersonalBlacklistActivity; it gets a click listener rather
     * than a change listener.
     */
    private final static String VIEW_PERSONAL_BLACKLIST = "black_list_view_personal_list";

    /**
     * True when the current account is not premier; set once by checkBasicLevel in
     * onCreatePreferences and not read again from the account later.
     */
    private boolean mIsBasicLevel;

    private CheckBoxPreference mCommunityStatus;
    private CheckBoxPreference mExpandedStatus;
    private CheckBoxPreference mPersonalStatus;

    private ListPreference mCommunityTreatment;
    private ListPreference mExpandedTreatment;
    private ListPreference mPersonalTreatment;

    /**
     * Local copy of all blacklist settings. Every save sends this whole object, so fields the user
     * did not touch come from the last model received in an event, or from the freshly built model
     * if no event has arrived yet.
     */
    private BlacklistsPreferencesModel mModelBlackList;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_black_list);
        // Status
        mCommunityStatus = (CheckBoxPreference) findPreference(COMMUNITY_STATUS_KEY);
        mExpandedStatus = (CheckBoxPreference) findPreference(EXPANDED_STATUS_KEY);
        mPersonalStatus = (CheckBoxPreference) findPreference(PERSONAL_STAUS_KEY);

        // Treatment
        mCommunityTreatment = (ListPreference) findPreference(COMMUNITY_TREATMENT_KEY);
        mExpandedTreatment = (ListPreference) findPreference(EXPANDED_TREATMENT_KEY);
        mPersonalTreatment = (ListPreference) findPreference(PERSONAL_TREATMENT_KEY);

        // One listener, this fragment, serves all six controls; onPreferenceChange tells them
        // apart by key.
        mCommunityStatus.setOnPreferenceChangeListener(this);
        mExpandedStatus.setOnPreferenceChangeListener(this);
        mPersonalStatus.setOnPreferenceChangeListener(this);

        mCommunityTreatment.setOnPreferenceChangeListener(this);
        mExpandedTreatment.setOnPreferenceChangeListener(this);
        mPersonalTreatment.setOnPreferenceChangeListener(this);

        Preference mViewPersonalBlacklist = findPreference(VIEW_PERSONAL_BLACKLIST);
        mViewPersonalBlacklist.setOnPreferenceClickListener(this);

        mModelBlackList = new BlacklistsPreferencesModel();
        // Sets mIsBasicLevel before onResume and getPreferences read it.
        checkBasicLevel();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(R.string.preferences_black_list);

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onStart from failing.
        if(!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREFERENCES_BLACKLIST);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnRefreshListner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Non-premier accounts: all six controls are disabled and the three checkboxes forced off,
        // and no request is sent to the server.
        if(mIsBasicLevel){
           mCommunityTreatment.setEnabled(false);
           mPersonalStatus.setEnabled(false);
           mExpandedStatus.setEnabled(false);
           mCommunityStatus.setEnabled(false);
           mExpandedTreatment.setEnabled(false);
           mPersonalTreatment.setEnabled(false);

           mCommunityStatus.setChecked(false);
           mExpandedStatus.setChecked(false);
           mPersonalStatus.setChecked(false);
        }else{
            // Premier accounts start a fetch on every resume; the result arrives in
            // onAccPrefsBlacklistEvent.
            getPreferences();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // Pairs with the registration in onStart, so events are not delivered while the fragment
        // is stopped.
        if(eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    protected void getPreferences() {
        // Basic level has nothing to fetch, so only the refresh indicator is stopped. Otherwise
        // the base call runs first, then the async request, whose reply stops the indicator in
        // processErrorEvent.
        if(!mIsBasicLevel){
            super.getPreferences();
            ServiceManager serviceManager = ServiceManager.getInstance();
            IAccountPreferencesManager accountPreferencesManager =
                    (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
            accountPreferencesManager.getBlacklistsPreferencesAsync();
        } else {
            setParentSwipeHolderRefreshing(false);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference keep the new value; a key not listed here returns
        // false and the change is dropped.
        switch (preference.getKey()) {
            case COMMUNITY_STATUS_KEY:
                return  saveCommunityStatusPreference(preference, newValue);
            case EXPANDED_STATUS_KEY:
                return saveExpandedStatusPreference(preference, newValue);
            case PERSONAL_STAUS_KEY:
                return savePersonalStatusPreference(preference, newValue);
            case COMMUNITY_TREATMENT_KEY:
                return saveCommunityTreatment(preference, newValue);
            case EXPANDED_TREATMENT_KEY:
                return saveExpandedTreatment(preference, newValue);
            case PERSONAL_TREATMENT_KEY:
                return savePersonalTreatment(preference, newValue);
        }

        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        // Only the view-personal-list entry is handled; other clicks return false and are left to
        // default handling.
        if (VIEW_PERSONAL_BLACKLIST.equals(key)) {
            startActivity(new Intent(getActivity(), PersonalBlacklistActivity.class));
            return true;
        }

        return false;
    }

    /**
     * Reads the premier flag of the current account once; a later change to the account does not
     * reach this screen until the preferences are created again.
     */
    private void checkBasicLevel(){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager) serviceManager.getManager("account");
        AccountModel account = accountManager.getCurrentAccount();
        mIsBasicLevel = !account.isPremier();
    }

    /**
     * A CheckBoxPreference passes its new state as a Boolean. The update is sent asynchronously
     * and true is returned at once, so the checkbox shows the new state before any reply arrives.
     */
    private boolean saveCommunityStatusPreference(Preference preference, Object newValue){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
        mModelBlackList.setCommunityBlacklistEnabled((Boolean)newValue);
        accountPreferencesManager.updateBlacklistsPreferencesAsync(mModelBlackList);

        setSummary(preference, newValue);
        return true;
    }

    /**
     * Same steps as the community status handler, for the expanded list's flag.
     */
    private boolean saveExpandedStatusPreference(Preference preference, Object newValue){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
        mModelBlackList.setExpandedBlacklistEnabled((Boolean)newValue);
        accountPreferencesManager.updateBlacklistsPreferencesAsync(mModelBlackList);

        setSummary(preference, newValue);
        return true;
    }

    /**
     * Same steps as the community status handler, for the personal list's flag.
     */
    private boolean savePersonalStatusPreference(Preference preference, Object newValue){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
        mModelBlackList.setPersonalBlacklistEnabled((Boolean)newValue);
        accountPreferencesManager.updateBlacklistsPreferencesAsync(mModelBlackList);

        setSummary(preference, newValue);
        return true;
    }

    /**
     * A ListPreference passes the chosen entry value, which is stored as a string in the model
     * before the whole model is sent.
     */
    private boolean saveCommunityTreatment(Preference preference, Object newValue){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
        mModelBlackList.setCommunityBlacklistTreatment(newValue.toString());
        accountPreferencesManager.updateBlacklistsPreferencesAsync(mModelBlackList);

        setSummary(preference, newValue);
        return true;
    }

    private boolean saveExpandedTreatment(Preference preference, Object newValue){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
        mModelBlackList.setExpandedBlacklistTreatment(newValue.toString());
        accountPreferencesManager.updateBlacklistsPreferencesAsync(mModelBlackList);

        setSummary(preference, newValue);
        return true;
    }

    private boolean savePersonalTreatment(Preference preference, Object newValue){
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager =
                (IAccountPreferencesManager)serviceManager.getManager("account_prefs");
        mModelBlackList.setPersonalBlacklistTreatment(newValue.toString());
        accountPreferencesManager.updateBlacklistsPreferencesAsync(mModelBlackList);

        setSummary(preference, newValue);
        return true;
    }

    /**
     * For the treatment lists, the value is set first and the summary is then taken from getEntry,
     * so the summary shows the display label for the stored value rather than the raw value;
     * getEntry gives null when the value is not among the list's entry values.
     */
    private void loadFromModel(BlacklistsPreferencesModel model) {

        //Status
        setSummary(mCommunityStatus, model.isCommunityBlacklistEnabled());
        setSummary(mExpandedStatus, model.isExpandedBlacklistEnabled());
        setSummary(mPersonalStatus, model.isPersonalBlacklistEnabled());

        //Treatment
        mCommunityTreatment.setValue(model.getCommunityBlacklistTreatment());
        mCommunityTreatment.setSummary(mCommunityTreatment.getEntry());

        mExpandedTreatment.setValue(model.getExpandedBlacklistTreatment());
        mExpandedTreatment.setSummary(mExpandedTreatment.getEntry());

        mPersonalTreatment.setValue(model.getPersonalBlacklistTreatment());
        mPersonalTreatment.setSummary(mPersonalTreatment.getEntry());

    }

    /**
     * Runs on the main thread so it can update the screen. Priority 1 means it receives the event
     * before subscribers with the default priority on the same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAccPrefsBlacklistEvent(AccPrefsBlacklistEvent event) {
        String  errorMessage = "";
        // Only failures that are not I/O errors produce a message. Examples: success gives an
        // empty message; a non-I/O failure gives the connection text; an I/O error failure gives
        // an empty message, so no dialog shows.
        if(!event.getStatus().isSuccess() && !event.getStatus().isIoError()) {
            errorMessage = getString(R.string.error_dlg_unable_to_connect_to_server);
        }
        processErrorEvent(errorMessage, event.getBlacklistModel());
    }

    /**
     * The parameter has the same name as the field. A non-null model replaces the local copy and
     * refreshes the screen even when the status reported a failure.
     */
    private void processErrorEvent(String errorMessage, BlacklistsPreferencesModel mModelBlackList) {
        if(mModelBlackList != null) {
            this.mModelBlackList = mModelBlackList;
            loadFromModel(mModelBlackList);
        }
        // An empty message means no dialog. The getActivity check skips the dialog when the
        // fragment is not attached, since showing it needs the activity's fragment manager.
        if(!errorMessage.isEmpty() && getActivity() != null) {
            MaterialDialogFragment.createDialog(getString(R.string.error_dlg_title_connection_error),
                    errorMessage,
                    getString(R.string.ok),
                    null, null)
                    .show(getActivity().getSupportFragmentManager());
        }
        // Always runs, so the refresh indicator stops whether the fetch succeeded, failed or
        // returned no model.
        setParentSwipeHolderRefreshing(false);
    }
}

/*
 * Shows two voicemail account settings, the pickup time list and the forward-to-email checkbox,
 * and keeps them in step with the account preferences manager. Each resume asks the manager for
 * the current values asynchronously. The answer arrives as an AccPrefsVoicemailEvent on the main
 * thread, which replaces the held model and refills both widgets. User edits go through
 * onPreferenceChange, which writes into the held model and sends the whole model back through
 * updateVoicemailPreferencesAsync. The fragment registers on the shared event bus when its
 * preferences are created and unregisters in onDestroy, so only events arriving between those two
 * points reach it.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.events.AccPrefsVoicemailEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.accountprefs.VoicemailAccountPreferencesModel;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoicemailPreferencesFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {
    private static final String PICK_UP_KEY = "voicemail_pickup_time";
    private static final String FORWARD_TO_EMAIL_KEY = "voicemail_forward_to_my_email";
    /**
     * Starts as a freshly constructed model and is replaced by each non-null model delivered with
     * an event. Edits mutate it in place before it is sent, and edits are refused while its
     * account ID is empty, so only a model carrying an account ID is ever sent back.
     */
    private VoicemailAccountPreferencesModel mPreferencesModel;
    private ListPreference mPickUpTime;
    private CheckBoxPreference mForwardToMyEmail;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_voicemail);
        // Both casts assume these keys exist in preferences_voicemail with these widget types. The
        // listeners set next route both widgets to onPreferenceChange.
        mPickUpTime = (ListPreference) findPreference(PICK_UP_KEY);
        mForwardToMyEmail = (CheckBoxPreference) findPreference(FORWARD_TO_EMAIL_KEY);
        mPickUpTime.setOnPreferenceChangeListener(this);
        mForwardToMyEmail.setOnPreferenceChangeListener(this);

        mPreferencesModel = new VoicemailAccountPreferencesModel();

        // Runs only after the widgets are looked up, because it may disable the checkbox.
        checkAccountLevel();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();

        // EventBus rejects registering the same subscriber twice, so the check guards against
        // onCreatePreferences running again on this instance.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnRefreshListner();
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(R.string.preferences_voicemail);
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                .logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREFERENCES_VOICEMAIL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so that values changed elsewhere appear. The reply comes back
        // through onAccPrefsVoicemailEvent, not as a return value.
        getPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = false;

        // Returning false rejects the change, so the widget keeps its old value until a model with
        // an account ID has arrived. A key other than the two handled below also ends with false.
        if (mPreferencesModel == null || TextUtils.isEmpty(mPreferencesModel.getAccountID())) {
            return result;
        }

        String prefType = preference.getKey();
        switch (prefType) {
            case PICK_UP_KEY:
                result = savePickUpTimePreference(preference, newValue);
                break;
            case FORWARD_TO_EMAIL_KEY:
                result = saveForwardToEmailPreference(preference, newValue);
                break;
        }
        return result;
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAccPrefsVoicemailEvent(AccPrefsVoicemailEvent event) {
        String errorMesage = "";
        // A status that is an I/O error produces no dialog; only failures of other kinds set a
        // message. In every case processErrorEvent still stops the refresh indicator and redraws
        // from the event's model.
        if (!event.getStatus().isSuccess() && !event.getStatus().isIoError()) {
            errorMesage = getString(R.string.error_dlg_unable_to_connect_to_server);
        }
        processErrorEvent(errorMesage, event.getVoicemailModel());
    }

    private void processErrorEvent(String errorMesage, VoicemailAccountPreferencesModel model) {
        // The dialog needs a host activity for its fragment manager, so a detached fragment skips
        // it but still updates its state.
        if(!errorMesage.isEmpty() && getActivity() != null) {
            MaterialDialogFragment.createDialog(getString(R.string.error_dlg_title_connection_error), errorMesage,
                    getString(R.string.ok), null, null).show(getActivity().getSupportFragmentManager());
        }
        setParentSwipeHolderRefreshing(false);
        // A null model leaves the previous values in place, so a failed fetch redraws what was
        // already shown.
        retrievePrefs(model);
        if(mPreferencesModel != null) {
            setPrefValues();
        }
    }

    @Override
    protected void getPreferences() {
        super.getPreferences();
        ((IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs"))
                .getVoicemailPreferencesAsync();
    }

    private void checkAccountLevel() {
        // Accounts that are not premier get forwarding to email greyed out. It is only disabled,
        // not hidden, and nothing here enables it again.
        if (!((IAccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount().isPremier()) {
            mForwardToMyEmail.setEnabled(false);
        }
    }

    private void setPrefValues() {
        String pickUpTime = getPickUpTime();
        mPickUpTime.setValue(pickUpTime);
        setSummary(mPickUpTime, pickUpTime);

        setSummary(mForwardToMyEmail, mPreferencesModel.isVoicemailMonitoring());
    }

    private void retrievePrefs(VoicemailAccountPreferencesModel prefs) {
        if(prefs != null) {
            mPreferencesModel = prefs;
        }
    }

    private boolean savePickUpTimePreference(Preference preference, Object newValue) {
        IAccountPreferencesManager accountPreferencesManager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");
        // ListPreference hands over the selected entry value as a String, so it is parsed into the
        // model's integer pickup time.
        mPreferencesModel.setPickupTime(Integer.parseInt((String) newValue));
        // The whole model is sent, so the current forward-to-email flag travels with it unchanged.
        accountPreferencesManager.updateVoicemailPreferencesAsync(mPreferencesModel, true);

        setSummary(preference, newValue);
        // Returning true lets the widget store the new value.
        return true;
    }

    private boolean saveForwardToEmailPreference(Preference preference, Object newValue) {
        IAccountPreferencesManager accountPreferencesManager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");
        mPreferencesModel.setVoicemailMonitoring((Boolean) newValue);

        accountPreferencesManager.updateVoicemailPreferencesAsync(mPreferencesModel, false);

        setSummary(preference, newValue);
        return true;
    }

    private String getPickUpTime() {
        // Maps the stored pickup time to an index in the list's entry values
        int mIndex = mPreferencesModel.getPickupTime() / 6 - 2;
        // Worked values: 18 gives 18/6-2 = 1, the second entry. 6 gives -1, which is clamped to
        // the first entry, and so does 11 through integer division. Anything under 6 gives less
        // than -1 and returns null, which setValue then receives.
        if(mIndex == -1) {
            mIndex = 0;
        } else if(mIndex < -1) {
            return null;
        }

        return mPickUpTime.getEntryValues()[mIndex].toString();
    }
}

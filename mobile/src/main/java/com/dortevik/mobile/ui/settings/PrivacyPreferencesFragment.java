/*
 * Shows and edits the account's privacy settings: hiding outgoing caller ID, which number is shown
 * as caller ID, blocking anonymous calls, and how blocked anonymous calls are treated. On each
 * resume it asks the account preferences manager for the privacy settings and for the account's
 * numbers. The two replies arrive as EventBus events in either order. They fill mPreferencesModel
 * and the number list, and they stop the parent refresh spinner once both have come in. Each edit
 * changes the shared model and sends the whole model back to the manager, and the fragment stays
 * registered on the bus from creation until onDestroy.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.events.AccPrefsPrivacyEvent;
import com.dortevik.android.asl.events.AccPrefsPrivacyGetNumbersEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.ui.MaterialDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivacyPreferencesFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceChangeListener {

    private static final String OUTGOING_NUMBER_BLOCK_KEY = "privacy_outgoing_number_block";
    private static final String NUMBER_KEY = "privacy_number";
    private static final String ANONYMOUS_BLOCK_KEY = "privacy_anonymous_call_block";
    private static final String TREATMENT_KEY = "privacy_treatment";

    private CheckBoxPreference mOutgoingNumberBlock, mAnonymousBlock;
    private ListPreference mOutgoingNumber, mTreatment;

    /**
     * The last number list from the numbers reply, kept so the privacy reply can build the caller
     * ID choices if it arrives second.
     */
    private ArrayList<String> mNumbers;

    /**
     * The numbers reply sets this flag, and a successful privacy reply sets mIsNumbersReceived.
     * The spinner stops only when both are set, and getPreferences clears both.
     */
    private boolean mIsPreferencesReceived;
    private boolean mIsNumbersReceived;

    /**
     * Starts as an empty model and is replaced only by a non-null model from a privacy reply, so
     * the save methods always have a model to change.
     */
    private PrivacyPreferencesModel mPreferencesModel;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_privacy);
        mOutgoingNumberBlock = (CheckBoxPreference) findPreference(OUTGOING_NUMBER_BLOCK_KEY);
        mOutgoingNumber = (ListPreference) findPreference(NUMBER_KEY);
        mAnonymousBlock = (CheckBoxPreference) findPreference(ANONYMOUS_BLOCK_KEY);
        mTreatment = (ListPreference) findPreference(TREATMENT_KEY);

        mOutgoingNumber.setOnPreferenceChangeListener(this);
        mOutgoingNumberBlock.setOnPreferenceChangeListener(this);
        mTreatment.setOnPreferenceChangeListener(this);
        mAnonymousBlock.setOnPreferenceChangeListener(this);

        mNumbers = new ArrayList<>();
        mPreferencesModel = new PrivacyPreferencesModel();

        // Stays disabled until setNumbers finds a caller ID number in the model.
        mOutgoingNumber.setEnabled(false);


        // Runs before any reply arrives; nothing in this class turns the anonymous rows back on.
        checkAccountLevel();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        // EventBus throws when the same subscriber registers twice, so the check stops a
        // re-created preference tree from failing here.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setTitle(R.string.preferences_privacy);

        ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                .logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREFERENCES_PRIVACY);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches again on every resume, so coming back to the screen reloads the server values.
        getPreferences();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Each save method updates the model, sends it and returns true so the preference keeps
        // the new value. An unknown key returns false, which rejects the change, yet the saved
        // event below is still logged for it.
        final boolean result;
        switch (preference.getKey()) {
            case OUTGOING_NUMBER_BLOCK_KEY:
                result = saveNumberBlockPreference(preference, newValue);
                break;
            case NUMBER_KEY:
                result = saveNumberPreference(preference, newValue);
                break;
            case ANONYMOUS_BLOCK_KEY:
                result = saveAnonymousBlockPreference(preference, newValue);
                break;
            case TREATMENT_KEY:
                result = saveTreatmentPreference(preference, newValue);
                break;
            default:
                result = false;
        }

        ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                .logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                        CLTypes.GaAction.GA_PREFERENCES_PRIVACY_PREFERENCES_SAVED);

        return result;
    }

    /**
     * Priority 1 makes this handler, and the privacy handler below, run before default-priority
     * main-thread subscribers to the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAccPrefsPrivacyGetNumbersEvent(AccPrefsPrivacyGetNumbersEvent event) {
        // The caller ID choices are built only if the model already holds a caller ID number;
        // otherwise the list is kept for the privacy reply.
        setNumbers(event.getNumbersList());

        mIsPreferencesReceived = true;

        if(mIsNumbersReceived) {
            setParentSwipeHolderRefreshing(false);
        }

        // An empty message shows no dialog and only copies the current model into the rows.
        processErrorEvent("");
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAccPrefsPrivacyEvent(AccPrefsPrivacyEvent event) {
        retrievePrefs(event.getPrivacyModel());
        // When the numbers reply came first (it sets mIsPreferencesReceived), build the caller ID
        // choices now from the numbers it kept.
        if (mIsPreferencesReceived) {
            setNumbers(mNumbers);
        }

        String messageError = "";
        // Success counts toward stopping the spinner, while failure stops it at once. A dialog
        // appears only for failures that are not I/O errors, so an I/O failure stops the spinner
        // without a dialog.
        if(event.getStatus().isSuccess()) {
            mIsNumbersReceived = true;
            if(mIsPreferencesReceived)
                setParentSwipeHolderRefreshing(false);
        } else {
            setParentSwipeHolderRefreshing(false);
            if(!event.getStatus().isIoError())
                messageError = getString(R.string.error_dlg_unable_to_connect_to_server);

        }

        processErrorEvent(messageError);
    }

    /**
     * Shows the connection error dialog only for a non-empty message while attached to an
     * activity, then copies the model into the rows whether or not a dialog was shown.
     */
    private void processErrorEvent(String message) {
        if (!message.isEmpty() && getActivity() != null) {
            MaterialDialogFragment.createDialog(getString(R.string.error_dlg_title_connection_error),
                    message,
                    getString(R.string.ok),
                    null, null)
                    .show(getActivity().getSupportFragmentManager());
        }
        if(mPreferencesModel != null) {
            setPrefValues();
        }
    }

    private void checkAccountLevel() {
        final IAccountManager accountManager = (IAccountManager) ServiceManager.getInstance()
                .getManager("account");

        // Non-premier accounts lose the anonymous call block and treatment rows; the two caller ID
        // rows stay usable.
        if (!accountManager.getCurrentAccount().isPremier()) {
            mAnonymousBlock.setEnabled(false);
            mTreatment.setEnabled(false);
        }
    }

    /**
     * All four save methods follow one shape: change one field of the shared model, send the whole
     * model asynchronously, and show the new value in the summary at once without waiting for the
     * server reply.
     */
    private boolean saveNumberBlockPreference(Preference preference, Object newValue) {
        IAccountPreferencesManager manager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");

        mPreferencesModel.setBlockOutboundCallerID((boolean) newValue);
        manager.updatePrivacyPreferencesAsync(mPreferencesModel);

        setSummary(preference, newValue);
        return true;
    }

    private boolean saveNumberPreference(Preference preference, Object newValue) {
        IAccountPreferencesManager manager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");

        // The chosen entry value is a formatted number, so separators are stripped before it goes
        // into the model; setPrefValues formats it again to select the matching entry.
        mPreferencesModel.setOutboundCallerIDNumber(PhoneNumberUtils.stripSeparators(newValue.toString()));
        manager.updatePrivacyPreferencesAsync(mPreferencesModel);

        setSummary(preference, newValue);
        return true;
    }

    private boolean saveAnonymousBlockPreference(Preference preference, Object newValue) {
        IAccountPreferencesManager manager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");

        mPreferencesModel.setBlockAnonymousCall((boolean) newValue);
        manager.updatePrivacyPreferencesAsync(mPreferencesModel);

        setSummary(preference, newValue);
        return true;
    }

    private boolean saveTreatmentPreference(Preference preference, Object newValue) {
        IAccountPreferencesManager manager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");

        mPreferencesModel.setAnonymousCallTreatment(newValue.toString());
        manager.updatePrivacyPreferencesAsync(mPreferencesModel);

        setSummary(preference, newValue);
        return true;
    }

    @Override
    protected void getPreferences() {
        super.getPreferences();
        IAccountPreferencesManager manager = (IAccountPreferencesManager) ServiceManager.getInstance()
                .getManager("account_prefs");
        manager.getPrivacyPreferencesAsync();

        manager.getPrivacyNumbersAsync();

        // Cleared after both requests are issued, so the spinner waits for the replies to this
        // round.
        mIsPreferencesReceived = false;
        mIsNumbersReceived = false;
    }

    /**
     * Keeps the numbers and builds the caller ID choices from them. The choices change only once
     * the model has a caller ID number; when the numbers come first, the privacy reply builds them
     * from the kept numbers.
     */
    private void setNumbers(ArrayList<String> numbers) {
        mNumbers = numbers;
        String mainNumber = mPreferencesModel.getOutboundCallerIDNumber();
        if (mainNumber != null) {
            mOutgoingNumber.setEnabled(true);
            String mainFormatted = PhoneNumberFormatter.formatNumber(mainNumber);

            // The default choice list holds only the current caller ID number.
            String[] entries = new String[]{mainFormatted};

            if (mNumbers != null) {
                ArrayList<String> numbersFormatted = new ArrayList<>();
                String f;
                for (String num : mNumbers) {
                    if (!TextUtils.isEmpty(num)) {
                        f = PhoneNumberFormatter.formatNumber(num);
                        numbersFormatted.add(f);
                    }
                }
                final int numbersSize = numbersFormatted.size();

                // The account's numbers replace the default only when more than one non-empty
                // number remains; with zero or one, the list holds the caller ID alone. For
                // example, three numbers with one empty give two formatted entries, but two
                // numbers with one empty keep only the caller ID.
                if (numbersSize > 1) {
                    entries = numbersFormatted.toArray(new String[numbersSize]);
                }
            }
            // Entries and values are the same formatted strings, so the value a user picks is a
            // formatted number.
            mOutgoingNumber.setEntries(entries);
            mOutgoingNumber.setEntryValues(entries);

            setOutgoingNumberSummary();
        }
    }

    /**
     * A null model in the reply keeps the previous one, including the empty starting model.
     */
    private void retrievePrefs(final PrivacyPreferencesModel privacyPreferencesModel) {
        if (privacyPreferencesModel != null) {
            mPreferencesModel = privacyPreferencesModel;
        }
    }

    /**
     * Copies the model into all four rows and their summaries. The caller ID value is set only
     * when the model has one, and the treatment summary only when the treatment is not empty.
     */
    private void setPrefValues() {
        mOutgoingNumberBlock.setChecked(mPreferencesModel.isBlockOutboundCallerID());

        mAnonymousBlock.setChecked(mPreferencesModel.isBlockAnonymousCall());

        mTreatment.setValue(mPreferencesModel.getAnonymousCallTreatment());

        if (mPreferencesModel.getOutboundCallerIDNumber() != null) {
            mOutgoingNumber.setValue(PhoneNumberFormatter.formatNumber(mPreferencesModel.getOutboundCallerIDNumber()));
        }

        setOutgoingNumberSummary();

        if (!TextUtils.isEmpty(mPreferencesModel.getAnonymousCallTreatment()))
            setSummary(mTreatment, mPreferencesModel.getAnonymousCallTreatment());

        setSummary(mOutgoingNumberBlock, mPreferencesModel.isBlockOutboundCallerID());
        setSummary(mAnonymousBlock, mPreferencesModel.isBlockAnonymousCall());
    }

    /**
     * A null or empty caller ID leaves the existing summary unchanged.
     */
    private void setOutgoingNumberSummary() {
        String mainNumber = mPreferencesModel.getOutboundCallerIDNumber();
        if (!TextUtils.isEmpty(mainNumber)) {
            String mainFormatted = PhoneNumberFormatter.formatNumber(mainNumber);
            setSummary(mOutgoingNumber, mainFormatted);
        }
    }
}

/*
 * Base preference fragment for the call-forwarding settings. It builds the screen from an XML
 * resource and asks the account-preferences manager for the call-forwarding data on every resume.
 * Results arrive through EventBus subscriptions, which are registered in onCreate and removed in
 * onDestroy. Subclasses turn the received list into the working model, and loadFromModel copies
 * that model into the ring-external checkbox, external number and prompt preferences. Each user
 * edit changes mCurrCallForwardModel, then passes a new model built from it to
 * updateCallForwardingPreferences. Errors go through processErrorEvent, which shows a dialog when
 * there is a message and always stops the parent refresh indicator.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.events.ConnectionQualityChangedEvent;
import com.dortevik.android.asl.events.WebRequestConnErrEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.validationstrategy.IValidationStrategy;
import com.dortevik.android.asl.utils.validationstrategy.NumberValidationResult;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.utilities.PhoneNumberFormattingTextWatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click, change and dialog listener, so each callback switches on the
 * preference key or the dialog tag to decide what to do.
 */
public abstract class AbsCallForwardPreferencesFragment extends BasePreferenceFragment
    implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, MaterialDialogFragment.OnClickDialogListener {
    /**
     * These keys must match the keys in preferences_callforward, because onCreatePreferences looks
     * up every field with findPreference by key.
     */
    private static final String SCREEN_KEY = "pref_callforward_screen";
    private static final String CATEGORY_KEY = "pref_callforward_category";
    private static final String EXT_CATEGORY_KEY = "pref_external_category";
    private static final String RING_EXTERNAL_KEY = "pref_ring_external";
    private static final String EXTERNAL_NUMBER_KEY = "pref_external_number";
    private static final String EXTERNAL_PROMPT_KEY = "pref_external_prompt";

    /**
     * The same tag is used to show the external-number dialog and to recognise it again in
     * onDialogPositiveClick.
     */
    private static final String CHANGE_EXT_NUMBER_TAG = "change_ext_number";

    protected PreferenceScreen mPrefScreen;
    protected PreferenceCategory mPrefMainCategory;
    protected PreferenceCategory mPrefExternalCategory;
    protected CheckBoxPreference mPrefRingExternal;
    protected Preference mPrefExtNumber;
    protected CheckBoxPreference mExtPrompt;

    protected List<String> mOwnDirectNumbers = new ArrayList<>();

    /**
     * Set each time showChangeExtNumberDialog runs, so the positive-click handler always reads the
     * error and text of the most recently shown dialog.
     */
    private TextInputLayout mExtNumberInput;
    private PhoneNumberFormattingTextWatcher mExtNumberWatcher;
    /**
     * Working model that the change handlers edit in place. It is dereferenced without a null
     * check, so it must be set before any preference change or dialog confirmation arrives.
     */
    protected CallForwardingPreferencesModel mCurrCallForwardModel;

    /**
     * Subclass hook that receives the fetched list, including when the job failed.
     */
    protected abstract void handleCallForwardingData(ArrayList<CallForwardingPreferencesModel> result);
    /**
     * Subclass hook that sends an edited model to be saved.
     */
    protected abstract void updateCallForwardingPreferences(CallForwardingPreferencesModel callForwardingPreferencesModel);
    /**
     * Supplies the rules the external-number dialog uses to validate input.
     */
    protected abstract IValidationStrategy getCallForwadValidationStrategy();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so registration is guarded with
        // isRegistered.
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_callforward);

        mPrefScreen = findPreference(SCREEN_KEY);
        mPrefMainCategory = findPreference(CATEGORY_KEY);
        mPrefExternalCategory = findPreference(EXT_CATEGORY_KEY);
        mPrefRingExternal = findPreference(RING_EXTERNAL_KEY);
        mPrefExtNumber = findPreference(EXTERNAL_NUMBER_KEY);
        mExtPrompt = findPreference(EXTERNAL_PROMPT_KEY);
        // Only the ring-external listener is attached here. The external-number and prompt
        // listeners are attached in showExternalNumbersPrefs, when that category is added.
        mPrefRingExternal.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREFERENCES_CALLFWD);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is fetched again on every resume, so the screen reflects the server state after
        // the user returns to it.
        getPreferences();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnRefreshListner();
    }

    @Override
    protected void getPreferences() {
        super.getPreferences();
        // The fetch is asynchronous, and its result comes back as an AccPrefsCallForwardingEvent.
        getAllCallForwardingPreferencesAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private void getAllCallForwardingPreferencesAsync() {
        IAccountPreferencesManager manager = (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");
        manager.getAllCallForwardingPreferencesAsync();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case EXTERNAL_NUMBER_KEY:
                CharSequence summary = preference.getSummary();
                // The summary holds the current formatted number and is used to pre-fill the
                // dialog. A null summary leaves the field empty.
                showChangeExtNumberDialog(summary != null ? summary.toString() : null);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (preference.getKey()) {
            case RING_EXTERNAL_KEY:
                // Returning true lets the checkbox keep its new state, while unknown keys return
                // false and reject the change.
                return saveRingExternalPreference(preference, newValue);
            case EXTERNAL_PROMPT_KEY:
                return saveExtPromptPreference(preference, newValue);
            default:
                return false;
        }
    }

    protected boolean saveRingExternalPreference(Preference preference, Object newValue) {
        // A CheckBoxPreference delivers its new value as a Boolean, so the value is unboxed
        // directly.
        boolean isActive = (boolean) newValue;

        setSummary(preference, isActive);
        mCurrCallForwardModel.setRingExternalNumber(isActive);
        // Turning the option on adds the external category to the screen, and turning it off
        // removes it.
        showExternalNumbersPrefs(isActive);
        CallForwardingPreferencesModel callForwardingPreferencesModel = new CallForwardingPreferencesModel(mCurrCallForwardModel);
        updateCallForwardingPreferences(callForwardingPreferencesModel);
        return true;
    }

    private boolean saveExtPromptPreference(Preference preference, Object newValue) {
        mCurrCallForwardModel.setExtendedPrompt((boolean) newValue);
        setSummary(preference, newValue);
        CallForwardingPreferencesModel callForwardingPreferencesModel = new CallForwardingPreferencesModel(mCurrCallForwardModel);
        updateCallForwardingPreferences(callForwardingPreferencesModel);
        return true;
    }

    protected void showExternalNumbersPrefs(boolean isExternalNumbersActive) {
        if (isExternalNumbersActive) {
            // Listeners are set again each time the category is added; replacing a listener with
            // the same one has no further effect.
            mPrefScreen.addPreference(mPrefExternalCategory);
            mPrefExtNumber.setOnPreferenceClickListener(this);
            mExtPrompt.setOnPreferenceChangeListener(this);
        } else {
            mPrefScreen.removePreference(mPrefExternalCategory);
        }
    }

    private void showChangeExtNumberDialog(String externalNumber) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The layout is inflated against a throwaway LinearLayout with attachToRoot false,
            // which gives it layout params without attaching it to any parent.
            mExtNumberInput = (TextInputLayout) activity.getLayoutInflater().inflate(R.layout.dialog_change_ext_number, new LinearLayout(activity), false);

            mExtNumberInput.setErrorEnabled(true);
            EditText extNumberField = mExtNumberInput.findViewById(R.id.ext_number_edit_text);

            ConfigurationModel config = ((IConfigurationManager) ServiceManager.getInstance().getManager("configuration")).getConfiguration();
            // The formatter uses the configured dial plan and the maximum length from resources.
            // The two overrides below replace the superclass behaviour with no-ops, so only
            // afterTextChanged formats and validates the text.
            mExtNumberWatcher = new PhoneNumberFormattingTextWatcher(config.getDialplan(),
                getResources().getInteger(R.integer.edit_text_number_max_length), true) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Do nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Every character other than digits, '*' and '#' is stripped before
                    // validation, so "(555) 123-4567" is validated as "5551234567".
                    String currentText = s.toString().replaceAll("[^#*0-9]", "");
                    NumberValidationResult numberValidationResult = ContactUtils.isValidNumber(currentText, true, getCallForwadValidationStrategy());
                    if (!numberValidationResult.isNumberValid()) {
                        CharSequence error = mExtNumberInput.getError();
                        // The validator's specific message is used when it has one, otherwise the
                        // generic invalid-number text.
                        String errorMsg = numberValidationResult.hasError() ? getString(numberValidationResult.getErrorStringResId()) : getString(R.string.invalid_number);
                        // The error is set only when it changes, so typing does not reset an
                        // identical message on every keystroke.
                        if (error == null || !error.toString().equals(errorMsg)) {
                            mExtNumberInput.setError(errorMsg);
                        }
                    } else {
                        mExtNumberInput.setError(null);
                    }
                    mExtNumberInput.invalidate();
                }
            };
            extNumberField.addTextChangedListener(mExtNumberWatcher);

            // setText fires the watcher, so a pre-filled number is validated at once, and the
            // cursor is then moved to its end.
            if (!TextUtils.isEmpty(externalNumber)) {
                extNumberField.setText(externalNumber);
                extNumberField.setSelection(extNumberField.getText().length());
            }

            MaterialDialogFragment.createDialog(
                    getString(R.string.change_ext_number), null,
                    getString(R.string.confirm), getString(R.string.cancel), mExtNumberInput, this
            ).show(activity.getSupportFragmentManager(), CHANGE_EXT_NUMBER_TAG);
        }
    }

    @Override
    public void onDialogPositiveClick(@NonNull DialogFragment dialog) {
        switch (dialog.getTag()) {
            case CHANGE_EXT_NUMBER_TAG:
                // An untouched empty field was never validated, so it is validated here first.
                EditText inputField = mExtNumberInput.getEditText();
                if (inputField != null && inputField.length() == 0) {
                    mExtNumberWatcher.afterTextChanged(inputField.getText());
                }
                // A null error means the last validation passed. Otherwise the dialog stays open
                // with the error showing.
                if (mExtNumberInput.getError() == null) {
                    EditText editText = mExtNumberInput.getEditText();
                    if (editText != null) {
                        String newText = editText.getText().toString();
                        // The same stripping as in the watcher is applied, so the model stores
                        // only digits, '*' and '#', while the summary shows the formatted form.
                        newText = newText.replaceAll("[^#*0-9]", "");
                        mPrefExtNumber.setSummary(PhoneNumberFormatter.formatNumber(newText));
                        mCurrCallForwardModel.setExternalNumber((newText));
                        CallForwardingPreferencesModel callForwardingPreferencesModel = new CallForwardingPreferencesModel(mCurrCallForwardModel);
                        updateCallForwardingPreferences(callForwardingPreferencesModel);
                    }
                    // Dismissal happens only on the success path; an invalid number keeps the
                    // dialog on screen.
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(@NonNull DialogFragment dialog) {
        // Do nothing
    }

    /**
     * This relies on the preferences found in onCreatePreferences, so it must run after them.
     */
    protected void loadFromModel(CallForwardingPreferencesModel callForwardingPreferencesModel) {
        boolean isExternalNumbersActive = callForwardingPreferencesModel.isRingExternalNumber();
        setSummary(mPrefRingExternal, isExternalNumbersActive);
        showExternalNumbersPrefs(isExternalNumbersActive);
        mPrefExtNumber.setSummary(PhoneNumberFormatter.formatNumber(callForwardingPreferencesModel.getExternalNumber()));
        setSummary(mExtPrompt, callForwardingPreferencesModel.isExtendedPrompt());
        // The screen is set again after its external category may have been added or removed.
        setPreferenceScreen(mPrefScreen);
    }

    /**
     * Priority 1 delivers the event here before default-priority subscribers, and MAIN mode lets
     * the handler touch views.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onAccPrefsCallForwardingEvent(AccPrefsCallForwardingEvent event) {
        // The data is passed on before the status is checked, so the subclass gets the list even
        // when the job failed.
        handleCallForwardingData(event.getCallForwardingListModel());

        JobResult jobResult = event.getStatus();
        String errorMessage = "";
        // Success and IO errors leave the message empty, so processErrorEvent only stops the
        // refresh. A non-IO failure with no message falls back to the unable-to-connect text.
        if (!jobResult.isSuccess() && !jobResult.isIoError()) {
            errorMessage = jobResult.getErrorMessage();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = getString(R.string.error_dlg_unable_to_connect_to_server);
            }
        }

        processErrorEvent(getString(R.string.failed_to_save), errorMessage, jobResult.getErrorCause());
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onWebRequestConnErrEvent(WebRequestConnErrEvent event) {
        // The message is empty, so no dialog appears; the only effect is that the refresh
        // indicator stops.
        processErrorEvent(getString(R.string.error_dlg_title_connection_error), "", null);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onConnectionLevelChangedEvent(ConnectionQualityChangedEvent event) {
        // Any quality other than GOOD stops the refresh indicator.
        if (event.getQuality() != NetworkConnectionHelper.Companion.ConnectionQuality.GOOD) {
            setParentSwipeHolderRefreshing(false);
        }
    }

    protected void processErrorEvent(String title, String errorMessage, String errorCause) {
        // A detached fragment has no activity and shows nothing. When an error cause is present,
        // the error-dialog variant is used to carry it.
        if (getActivity() != null && !errorMessage.isEmpty()) {
            String positiveButtonText = getString(R.string.ok);
            MaterialDialogFragment dialogClass = TextUtils.isEmpty(errorCause) ? MaterialDialogFragment.createDialog(title, errorMessage, positiveButtonText, null, null) :
                    MaterialDialogFragment.createErrorDialog(getActivity(), title, errorMessage, errorCause, positiveButtonText);
            dialogClass.show(getActivity().getSupportFragmentManager());
        }
        // The refresh indicator is stopped whether or not a dialog was shown.
        setParentSwipeHolderRefreshing(false);
    }
}

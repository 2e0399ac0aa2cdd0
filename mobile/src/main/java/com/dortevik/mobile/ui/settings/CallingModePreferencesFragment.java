/*
 * Lets the user pick VoIP or cellular calling, edit the cellular number and toggle the
 * require-keypress option, keeping a working CellularConfig in step with the account preferences
 * manager. init loads the locally cached config and sends one account settings request per resume.
 * CallingModeReceivedEvent and CellularConfigUpdatedEvent, delivered on the event bus, then
 * refresh the config and the UI. Edits are pushed with updateCellularConfigAsync behind a progress
 * dialog. A changed cellular number is not saved directly: it goes to VerificationCodeActivity and
 * is saved only when that activity returns RESULT_OK. The number and keypress rows are on the
 * screen only while cellular mode is shown.
 */
package com.dortevik.mobile.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.android.asl.events.CallingModeReceivedEvent;
import com.dortevik.android.asl.events.CellularConfigUpdatedEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.SwipeHolder;
import com.dortevik.mobile.utilities.PhoneNumberFormattingTextWatcher;
import com.dortevik.mobile.utilities.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallingModePreferencesFragment extends BasePreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, MaterialDialogFragment.OnClickDialogListener, AbsPreference.OnPreferenceStateListener {

    /**
     * Keys of preferences inflated from R.xml.preferences_calling_mode; onPreferenceClick and
     * onPreferenceChange dispatch on them.
     */
    private static final String CELLULAR_DETAILS = "pref_cellular_details";
    private static final String SCREEN_KEY = "pref_calling_mode_screen";
    private static final String VOIP_DETAILS = "pref_voip_details";
    private static final String VOIP_RADIO_BTN = "pref_radio_btn_voip";
    private static final String CELLULAR_RADIO_BTN = "pref_radio_btn_cellular";
    private static final String CELLULAR_NUMBER = "pref_cellular_number";
    private static final String CELLULAR_REQUIRE_KEYPRESS = "pref_cellular_require_keypress";
    /**
     * Tag given to the change-number dialog; onDialogPositiveClick switches on it to know which
     * dialog was confirmed.
     */
    private static final String CHANGE_CELLULAR_NUMBER_TAG = "change_cellular_number";
    /**
     * Request code for VerificationCodeActivity; onActivityResultOk acts only on results carrying
     * it.
     */
    private static final int VERIFICATION_REQUEST_CODE = 128;

    /**
     * Cleared in onPause, so the next init, from onResume or the first bind of the cellular radio
     * button, requests account settings again. While it is true, init only reapplies the current
     * config.
     */
    private boolean mIsInitialized;
    /**
     * Working copy that clicks edit in place and that is then sent to the server. It is null until
     * init loads it or an event delivers one.
     */
    private CellularConfig mCellularConfig;
    private CheckBoxPreference mPrefCellularRequireKeypress;
    private CustomRadioButton mPrefVoipRadioBtn;
    private CustomRadioButton mPrefCellularRadioBtn;
    private Preference mPrefCellularDetails;
    private Preference mPrefCellularNumber;
    private PreferenceScreen mPrefScreen;
    /**
     * Held so that dismissProgressDialog can close it when the update event arrives.
     */
    private MaterialDialogFragment mProgressDialog;
    /**
     * Kept so that a repeated empty-number toast cancels the previous one instead of queueing
     * behind it.
     */
    private Toast mCurrentToast;
    /**
     * Account direct numbers, replaced only by a successful CallingModeReceivedEvent; the number
     * dialog flags an entry that matches one of them.
     */
    private List<String> mDirectNumbers = new ArrayList<>();
    /**
     * Input layout of the number dialog most recently opened; its error state decides whether
     * Confirm is accepted.
     */
    private TextInputLayout mCellularNumberInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration spans onCreate to onDestroy, so update events still arrive while the
        // fragment is paused. The isRegistered check avoids the exception EventBus throws on
        // double registration.
        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_calling_mode);

        mPrefScreen = (PreferenceScreen) findPreference(SCREEN_KEY);
        mPrefVoipRadioBtn = (CustomRadioButton) findPreference(VOIP_RADIO_BTN);
        Preference prefVoipDetails = findPreference(VOIP_DETAILS);
        mPrefCellularRadioBtn = (CustomRadioButton) findPreference(CELLULAR_RADIO_BTN);
        mPrefCellularDetails = findPreference(CELLULAR_DETAILS);
        mPrefCellularNumber = findPreference(CELLULAR_NUMBER);
        mPrefCellularRequireKeypress = (CheckBoxPreference) findPreference(CELLULAR_REQUIRE_KEYPRESS);

        prefVoipDetails.setOnPreferenceClickListener(this);
        mPrefCellularDetails.setOnPreferenceClickListener(this);
        mPrefVoipRadioBtn.setOnPreferenceClickListener(this);
        mPrefCellularRadioBtn.setOnPreferenceClickListener(this);
        // Only the cellular radio button reports its binding, so onViewBinded runs init once that
        // row's view exists.
        mPrefCellularRadioBtn.setListener(this);

        // The cellular rows start hidden until a loaded config selects cellular mode.
        showCellularPrefs(false);
    }

    @Override
    public void onViewBinded() {
        // init needs bound views, because setRadioButtonChecked does nothing while getRadioButton
        // still returns null.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Whichever of onResume and onViewBinded runs first sends the settings request; the other
        // only reapplies the config.
        init();
    }

    /**
     * Reads the cached config only when none is held yet, requests fresh account settings once per
     * resume, and redraws the radio buttons and cellular rows from the current config.
     */
    private void init() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        if (mCellularConfig == null) {
            IAccountPreferencesManager prefManager = (IAccountPreferencesManager) serviceManager.getManager("account_prefs");
            mCellularConfig = prefManager.getCellularConfigLocal();
        }

        if (!mIsInitialized) {
            getPreferences();
            mIsInitialized = true;
        }

        handleCellularConfig(mCellularConfig);
    }

    @Override
    public void onPause() {
        mIsInitialized = false;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitle(R.string.calling_mode_title);
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREFERENCES_CALLING_MODE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setOnRefreshListner();
    }

    @Override
    protected void getPreferences() {
        super.getPreferences();

        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountPreferencesManager accountPreferencesManager = (IAccountPreferencesManager) serviceManager.getManager("account_prefs");
        accountPreferencesManager.getKazooAccountSettingsAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus eventBus = ServiceManager.getInstance().getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Returning true marks the click handled. For the radio buttons the result is false when that
     * mode is already active or an update may not be sent now.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case VOIP_DETAILS:
                showDetails(CellularConfig.CallingPreference.VOIP);
                return true;
            case CELLULAR_DETAILS:
                showDetails(CellularConfig.CallingPreference.CELLULAR);
                return true;
            case CELLULAR_NUMBER:
                // The summary holds either the formatted number or the hint text. It is used as
                // the dialog's prefill only when a number is stored.
                CharSequence currentSummary = preference.getSummary();
                String currentNumber = currentSummary != null && !TextUtils.isEmpty(mCellularConfig.getCellularNumber())
                        ? currentSummary.toString() : null;
                showChangeCellularNumberDialog(currentNumber);
                return true;
            case VOIP_RADIO_BTN:
                return setCallingMode(CellularConfig.CallingPreference.VOIP);
            case CELLULAR_RADIO_BTN:
                return setCallingMode(CellularConfig.CallingPreference.CELLULAR);
        }

        return false;
    }

    /**
     * Only the require-keypress checkbox is handled here. Returning false refuses the change, so
     * the checkbox keeps its old value.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String preferenceKey = preference.getKey();

        return (CELLULAR_REQUIRE_KEYPRESS.equals(preferenceKey) && setRequireKeypress(preference, newValue));
    }

    /**
     * Applies the new checkbox value to the working config and pushes it. The change is refused
     * while a refresh runs or while no config is loaded.
     */
    private boolean setRequireKeypress(Preference preference, Object value) {
        if (isPreferenceCanBeUpdated()) {
            mCellularConfig.setRequireKeypress((Boolean) value);
            setSummary(preference, value);
            checkAndUpdateGlobalCellConfig();
            return true;
        }
        return false;
    }

    /**
     * The radio buttons and cellular rows switch at once, before the server confirms. If cellular
     * is chosen with no stored number, the UI still switches, but only a toast is shown and
     * nothing is sent.
     */
    private boolean setCallingMode(CellularConfig.CallingPreference callingPreference) {
        if (isCallingPreferenceCanBeUpdated(callingPreference)) {
            setCallingPreferenceState(callingPreference);
            checkAndUpdateGlobalCellConfig();
            logCallingMode(callingPreference);

            return true;
        }

        return false;
    }

    private void logCallingMode(CellularConfig.CallingPreference callingPreference) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager) serviceManager.getManager("logger");

        if (callingPreference == CellularConfig.CallingPreference.CELLULAR) {
            loggerManager.logCircuitSwitchEnabled();
        } else {
            loggerManager.logCircuitSwitchDisabled();
        }
    }

    /**
     * Picking the mode that is already active is refused, so it sends no update and logs no event.
     */
    private boolean isCallingPreferenceCanBeUpdated(CellularConfig.CallingPreference callingPreference) {
        return isPreferenceCanBeUpdated() && (mCellularConfig.getCallingPreference() != callingPreference);
    }

    /**
     * Edits are blocked while the parent swipe holder is refreshing, and also when the activity
     * has no swipe holder.
     */
    private boolean isPreferenceCanBeUpdated() {
        SwipeHolder swipeHolder = getParentActivitySwipeHolder();
        return ((mCellularConfig != null) && (swipeHolder != null && !swipeHolder.isRefreshing()));
    }

    /**
     * Every result, successful or not, first replaces the working config with the locally cached
     * one and redraws the rows. This resets a number that was put in the summary before
     * verification back to the stored number, unless verification then succeeds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IAccountPreferencesManager preferencesManager = (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");
        handleCellularConfig(preferencesManager.getCellularConfigLocal());

        if (resultCode == Activity.RESULT_OK) {
            onActivityResultOk(requestCode, data);
        }
    }

    /**
     * A verified number also switches the mode to cellular; the screen catches up when a
     * successful CellularConfigUpdatedEvent applies the returned config.
     */
    private void onActivityResultOk(int requestCode, Intent data) {
        if (requestCode == VERIFICATION_REQUEST_CODE && data != null) {
            showProgressDialog();
            mCellularConfig.setCellularNumber(data.getStringExtra("extra_cell_number"));
            mCellularConfig.setCallingPreference(CellularConfig.CallingPreference.CELLULAR);
            ServiceManager serviceManager = ServiceManager.getInstance();
            IAccountPreferencesManager preferencesManager = (IAccountPreferencesManager) serviceManager.getManager("account_prefs");
            preferencesManager.updateCellularConfigAsync(mCellularConfig);
        }
    }

    /**
     * Adds or removes the number and keypress rows; the details row stays in either case. When the
     * rows are shown, the number summary falls back to a hint if no number is stored.
     */
    private void showCellularPrefs(boolean show) {
        if (show) {
            mPrefScreen.addPreference(mPrefCellularNumber);
            mPrefScreen.addPreference(mPrefCellularRequireKeypress);
            mPrefCellularDetails.setOnPreferenceClickListener(this);
            mPrefCellularNumber.setOnPreferenceClickListener(this);
            mPrefCellularRequireKeypress.setOnPreferenceChangeListener(this);
            String phoneNumber = mCellularConfig.getCellularNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                mPrefCellularNumber.setSummary(R.string.calling_mode_cellular_number_hint);
            } else {
                String formattedPhoneNumber = PhoneNumberFormatter.formatNumber(phoneNumber);
                mPrefCellularNumber.setSummary(formattedPhoneNumber);
            }

            setSummary(mPrefCellularRequireKeypress, mCellularConfig.getRequireKeypress());
        } else {
            mPrefScreen.removePreference(mPrefCellularNumber);
            mPrefScreen.removePreference(mPrefCellularRequireKeypress);
        }
    }

    /**
     * Builds the number-entry dialog. A watcher validates every edit and sets an error on the
     * input layout, and onDialogPositiveClick checks that error before it accepts.
     */
    private void showChangeCellularNumberDialog(String phoneNumber) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();

            mCellularNumberInput = (TextInputLayout) inflater.inflate(R.layout.dialog_change_cellular_number, new LinearLayout(activity),
                    false);

            mCellularNumberInput.setErrorEnabled(true);
            EditText editText = mCellularNumberInput.findViewById(R.id.cellular_number_edit_text);

            IConfigurationManager configManager = (IConfigurationManager) ServiceManager.getInstance().getManager("configuration");
            ConfigurationModel config = configManager.getConfiguration();

            PhoneNumberFormattingTextWatcher numberWatcher = new PhoneNumberFormattingTextWatcher(
                    config.getDialplan()) {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    // Formatting is stripped, keeping only digits, '#' and '*'. Example: "(555)
                    // 123-4567" becomes "5551234567", length 10, which passes the length test.
                    String number = s.toString().replaceAll("[^#*0-9]", "");
                    int length = number.length();

                    // The entry is invalid when it is empty, longer than 11 characters, rejected
                    // by ContactUtils.isValidNumber, or contains '*'. A number that is otherwise
                    // valid but matches one of the account's direct numbers gets its own error
                    // instead.
                    boolean condition = ((length == 0) || (length > 11) || !ContactUtils.isValidNumber(number, true)
                            || number.contains("*"));

                    if (!condition) {
                        if (SystemUtils.isOwnNumber(number, mDirectNumbers)) {
                            mCellularNumberInput.setError(getString(R.string.phone_number_own_number));
                        } else {
                            mCellularNumberInput.setError(null);
                        }
                    } else {
                        CharSequence error = mCellularNumberInput.getError();
                        String errorMessage = getString(R.string.calling_mode_cellular_number_incorrect);

                        // The incorrect-number error is set only when it is not already the
                        // current error.
                        if (error == null || !error.toString().equals(errorMessage)) {
                            mCellularNumberInput.setError(errorMessage);
                        }
                    }
                    mCellularNumberInput.invalidate();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            };

            editText.addTextChangedListener(numberWatcher);
            // The watcher is attached before prefilling, so a prefilled number is validated at
            // once. With no prefill the error stays null, and Confirm on the empty field leads to
            // the empty-number toast.
            if (!TextUtils.isEmpty(phoneNumber)) {
                editText.setText(phoneNumber);
                editText.setSelection(editText.getText().length());
            }

            MaterialDialogFragment fragment = MaterialDialogFragment.createDialog(getString(R.string.change_celluar_number), null,
                    getString(R.string.confirm), getString(R.string.cancel), mCellularNumberInput, this);
            fragment.show(activity.getSupportFragmentManager(), CHANGE_CELLULAR_NUMBER_TAG);
        }
    }

    /**
     * Confirm is ignored, and the dialog stays open, while the input shows an error. An empty
     * entry shows a toast and the hint. An unchanged number just closes the dialog. A new number
     * is shown in the summary and sent to VerificationCodeActivity, but is not saved yet.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        String tag = dialog.getTag();

        switch (tag) {
            case CHANGE_CELLULAR_NUMBER_TAG:
                if (mCellularNumberInput.getError() == null) {
                    EditText editText = mCellularNumberInput.getEditText();
                    if (editText != null) {
                        String phoneNumber = editText.getText().toString();
                        if (TextUtils.isEmpty(phoneNumber)) {
                            Toast.makeText(getActivity().getApplicationContext(), R.string.cell_phone_empty_number, Toast.LENGTH_SHORT)
                                    .show();
                            mPrefCellularNumber.setSummary(R.string.calling_mode_cellular_number_hint);
                        } else {
                            // The comparison uses the stripped and possibly cut characters, so an
                            // entry that differs from the stored number only in formatting
                            // characters counts as unchanged.
                            String inputNumber = phoneNumber.replaceAll("[^#*0-9]", "");
                            inputNumber = PhoneNumberFormatter.cutNumberIfNeeded(inputNumber);

                            if (!inputNumber.equals(mCellularConfig.getCellularNumber())) {
                                String formattedPhoneNumber = PhoneNumberFormatter.formatNumber(inputNumber);
                                mPrefCellularNumber.setSummary(formattedPhoneNumber);
                                Intent intent = new Intent(getActivity(), VerificationCodeActivity.class);
                                intent.putExtra("extra_cell_number", inputNumber);
                                startActivityForResult(intent, VERIFICATION_REQUEST_CODE);
                            }
                        }
                    }
                    dialog.dismiss();
                }
                break;
        }

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        //do nothing
    }

    /**
     * Closes the progress dialog opened before the update, then applies the returned config on
     * success or reports the failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCellularConfigUpdated(CellularConfigUpdatedEvent event) {
        dismissProgressDialog();

        handleCellularConfig(event.getConfig(), event.getStatus());
    }

    /**
     * EventBus calls higher-priority subscribers first, so this one receives the event before
     * default-priority subscribers on the same thread mode. Direct numbers are replaced only on
     * success; otherwise the previous list stays.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCallingModeReceived(CallingModeReceivedEvent event) {
        JobResult status = event.getStatus();
        if (status.isSuccess()) {
            mDirectNumbers = event.getDirectNumbers();
        } else {
            ASLog.d("Can't get account's direct numbers.");
        }
        handleCellularConfig(event.getDeviceModel(), status);
    }

    /**
     * Success applies the config, an IO failure stays silent, and any other failure produces a
     * server error dialog. In each case processErrorEvent stops the refresh indicator.
     */
    private void handleCellularConfig(CellularConfig config, JobResult result) {
        String errorEvent = "";

        if (result.isSuccess()) {
            handleCellularConfig(config);
        } else if (!result.isIoError()) {
            errorEvent = getString(R.string.error_dlg_unable_to_connect_to_server);
        }

        processErrorEvent(errorEvent);
    }

    /**
     * A null config is ignored, so the current working copy stays.
     */
    private void handleCellularConfig(CellularConfig config) {
        if (config != null) {
            mCellularConfig = config;

            CellularConfig.CallingPreference callingPreference = config.getCallingPreference();
            setCallingPreferenceState(callingPreference);
        }
    }

    /**
     * Cellular mode without a stored number is never sent; only a toast appears. Otherwise the
     * update goes out behind a progress dialog, and the roaming check timestamp is reset.
     */
    private void checkAndUpdateGlobalCellConfig() {
        boolean isEmptyCellNumber = mCellularConfig.getCallingPreference() == CellularConfig.CallingPreference.CELLULAR && (TextUtils
                .isEmpty(mCellularConfig.getCellularNumber()));

        if (isEmptyCellNumber) {
            showEmptyCellNumberToast();
        } else {
            showProgressDialog();
            ServiceManager serviceManager = ServiceManager.getInstance();

            IAccountPreferencesManager accountPreferencesManager = (IAccountPreferencesManager) serviceManager.getManager("account_prefs");
            accountPreferencesManager.updateCellularConfigAsync(mCellularConfig);
            accountPreferencesManager.resetRoamingCheckTimestamp();
        }
    }

    /**
     * An empty string means there is no error: only the refresh indicator is stopped.
     */
    private void processErrorEvent(String errorString) {
        FragmentActivity activity = getActivity();
        if (activity != null && !errorString.isEmpty()) {
            MaterialDialogFragment dialogFragment = MaterialDialogFragment
                    .createDialog(getString(R.string.error_dlg_title_connection_error), errorString, getString(R.string.ok), null, null);
            dialogFragment.show(activity.getSupportFragmentManager());
        }
        setParentSwipeHolderRefreshing(false);
    }

    /**
     * Maps each mode to the key passed to PreferencesMoreActivity.loadUrl; a null mode opens
     * nothing.
     */
    private void showDetails(CellularConfig.CallingPreference preference) {
        String url = null;
        if (preference == CellularConfig.CallingPreference.CELLULAR) {
            url = "cellular";
        } else if (preference == CellularConfig.CallingPreference.VOIP) {
            url = "voip";
        }

        if (url != null) {
            PreferencesMoreActivity.loadUrl(getContext(), url);
        }
    }

    /**
     * Also writes the mode into the working config, so the UI and the config agree. It checks one
     * radio button, unchecks the other and shows the cellular rows only for cellular mode. A null
     * mode changes nothing.
     */
    private void setCallingPreferenceState(CellularConfig.CallingPreference callingPreference) {
        if (callingPreference != null) {
            boolean isCellularMode = callingPreference == CellularConfig.CallingPreference.CELLULAR;
            mCellularConfig.setCallingPreference(callingPreference);
            setRadioButtonChecked(mPrefVoipRadioBtn, !isCellularMode);
            setRadioButtonChecked(mPrefCellularRadioBtn, isCellularMode);
            showCellularPrefs(isCellularMode);
        }
    }

    /**
     * Before the row is bound the radio button is null and this has no effect; onViewBinded then
     * reruns init to apply the state.
     */
    private void setRadioButtonChecked(CustomRadioButton preference, boolean isChecked) {
        AppCompatRadioButton radioButton = preference.getRadioButton();
        if (radioButton != null) {
            radioButton.setChecked(isChecked);
        }
    }

    /**
     * Cancels the previous toast so that repeated attempts show one message instead of a queue.
     */
    private void showEmptyCellNumberToast() {
        if (mCurrentToast != null) {
            mCurrentToast.cancel();
        }

        mCurrentToast = Toast.makeText(getActivity().getApplicationContext(), R.string.cell_phone_empty_number, Toast.LENGTH_SHORT);
        mCurrentToast.show();
    }

    private void showProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mProgressDialog = MaterialDialogFragment.createProgressDialog(activity, null, getString(R.string.dlg_msg_please_wait));
            mProgressDialog.show(activity.getSupportFragmentManager());
        }
    }

    /**
     * isAdded skips a dialog that was never shown or was already removed. dismissAllowingStateLoss
     * lets it close even after the activity has saved its state.
     */
    private void dismissProgressDialog() {
        if (isProgressDialogShowing()) {
            mProgressDialog.dismissAllowingStateLoss();
        }
    }

    private boolean isProgressDialogShowing() {
        return (mProgressDialog != null && mProgressDialog.isAdded());
    }
}

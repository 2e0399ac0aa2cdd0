/*
 * Shows and edits call-forwarding settings for each of the account's direct numbers. A spinner
 * added to the host toolbar picks a number, and the ring checkboxes and conditional-forward list
 * below show that number's model. Basic (non-premier) accounts skip the inherited getPreferences
 * and get every ring option disabled and unchecked, the external category removed and the spinner
 * disabled. For other accounts, handleCallForwardingData stores the fetched models and fills the
 * spinner, then loadFromModel shows the selected model. Each edit goes through onPreferenceChange,
 * is checked by isValidModel, copied into mCurrCallForwardModel and sent through
 * updateCallForwardingPreferences.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.accountprefs.CallForwardingPreferencesModel;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.validationstrategy.IValidationStrategy;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.ToolbarHolder;
import com.dortevik.mobile.utilities.SystemUtils;
import com.dortevik.mobile.utilities.validationstrategy.CallForwardValidationStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallForwardPreferencesFragment extends AbsCallForwardPreferencesFragment {
    /**
     * Keys of preferences looked up from the inflated screen; onPreferenceChange also switches on
     * them to route each change to its save method.
     */
    private static final String RING_HOME_KEY = "pref_ring_home";
    private static final String RING_APP_KEY = "pref_ring_app";
    private static final String COND_FORWARD_KEY = "pref_cond_forward";

    /**
     * Index of the account's main number; only this entry shows the ring-in-app option.
     */
    private static final int MAIN_NUMBER_POSITION = 0;
    /**
     * Shared index into both mOwnDirectNumbers and mModelCallForwardList, so those two lists must
     * stay in the same order. It is set by spinner selection and reset to 0 when the fetched list
     * is shorter.
     */
    private int mCurrentNumberPosition;

    private CheckBoxPreference mPrefRingHome;
    private CheckBoxPreference mPrefRingApp;
    private ListPreference mCondForward;
    /**
     * Per-number models in fetch order; updateCallForwardingPreferences replaces the entry at the
     * current position even when the change is not sent.
     */
    private ArrayList<CallForwardingPreferencesModel> mModelCallForwardList;
    /**
     * Computed once in onCreate and read by getPreferences and initToolbar, so it must be set
     * before the view is built.
     */
    private boolean mIsBasicAccount = false;
    private DirectNumbersAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The account type is read from the current account at creation; a non-premier account
        // counts as basic.
        super.onCreate(savedInstanceState);
        IAccountManager accManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        mIsBasicAccount = !accManager.getCurrentAccount().isPremier();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The spinner is built with mOwnDirectNumbers as it stands now; handleCallForwardingData
        // later refills it through the adapter.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initToolbar(getActivity(), mOwnDirectNumbers);
        return view;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        super.onCreatePreferences(bundle, s);
        mPrefRingHome = (CheckBoxPreference) findPreference(RING_HOME_KEY);
        mPrefRingApp = (CheckBoxPreference) findPreference(RING_APP_KEY);
        mCondForward = (ListPreference) findPreference(COND_FORWARD_KEY);
        // Only ring-home gets its listener here; ring-app and conditional-forward listeners are
        // attached later, when loadFromModel or showExternalNumbersPrefs makes them visible.
        mPrefRingHome.setOnPreferenceChangeListener(this);

        // The screen is detached until data is ready; setPropertiesForBasicAccount puts it back
        // for basic accounts.
        setPreferenceScreen(null);
    }

    @Override
    protected void getPreferences() {
        // Basic accounts have nothing to load, so the refresh indicator is stopped right away
        // instead of waiting for a result.
        if (mIsBasicAccount) {
            setPropertiesForBasicAccount();
            setParentSwipeHolderRefreshing(false);
        } else {
            super.getPreferences();
        }
    }

    private void initToolbar(FragmentActivity activity, List<String> data) {
        if (activity != null) {
            // The host activity must implement ToolbarHolder, or this cast throws.
            Toolbar toolbar = ((ToolbarHolder) activity).getToolbar();
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_toolbar_spinner, toolbar, false);
            toolbar.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAdapter = new DirectNumbersAdapter(activity, data);
            Spinner spinner = (Spinner) v.findViewById(R.id.toolbar_spinner);
            spinner.setAdapter(mAdapter);

            // One object serves as both touch and selection listener, so a touch can mark the next
            // selection as user-made.
            SpinnerInteractionListener spinnerListener = new SpinnerInteractionListener();
            spinner.setOnTouchListener(spinnerListener);
            spinner.setOnItemSelectedListener(spinnerListener);

            if (mIsBasicAccount) {
                spinner.setEnabled(false);
            }
        }
    }

    private void setPropertiesForBasicAccount() {
        IAccountManager accManager = (IAccountManager) ServiceManager.getInstance().getManager("account");
        // A basic account has a single number, its login, which becomes the category title.
        String mainNumber = accManager.getCurrentAccount().getLogin();
        mPrefMainCategory.setTitle(PhoneNumberFormatter.formatNumber(mainNumber));

        mPrefRingHome.setEnabled(false);
        mPrefRingHome.setChecked(false);
        mPrefRingApp.setEnabled(false);
        mPrefRingApp.setChecked(false);
        mPrefRingExternal.setEnabled(false);
        mPrefRingExternal.setChecked(false);

        // Removing the external category hides external forwarding for basic accounts; the screen
        // is then reattached after being cleared in onCreatePreferences.
        mPrefScreen.removePreference(mPrefExternalCategory);
        setPreferenceScreen(mPrefScreen);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The parent gets the first chance; only when it returns false are the keys local to this
        // fragment handled. A false result leaves the preference value unchanged.
        boolean result = super.onPreferenceChange(preference, newValue);
        if (!result) {
            String key = preference.getKey();
            switch (key) {
                case RING_HOME_KEY:
                    result = saveRingHomePreference(preference, newValue);
                    break;
                case RING_APP_KEY:
                    result = saveRingAppPreference(preference, newValue);
                    break;
                case COND_FORWARD_KEY:
                    result = saveCondForwardPreference(preference, newValue);
                    break;
            }
        }
        return result;
    }

    private boolean saveRingHomePreference(Preference preference, Object newValue) {
        final boolean value = (Boolean) newValue;
        // Changes are tried on a copy so that a rejected change leaves mCurrCallForwardModel
        // untouched.
        CallForwardingPreferencesModel newModel = new CallForwardingPreferencesModel(mCurrCallForwardModel);
        newModel.setRingHomePhone(value);

        // If this change would turn off the last ring option, isValidModel shows a dialog and the
        // false result makes the checkbox keep its old state.
        boolean needSave = isValidModel(newModel);
        if (needSave) {
            setSummary(preference, value);
            mCurrCallForwardModel.setRingHomePhone(value);
            updateCallForwardingPreferences(newModel);
        }
        return needSave;
    }

    private boolean saveRingAppPreference(Preference preference, Object newValue) {
        final boolean value = (Boolean) newValue;
        CallForwardingPreferencesModel newModel = new CallForwardingPreferencesModel(mCurrCallForwardModel);
        newModel.setRingMobileApp(value);

        boolean needSave = isValidModel(newModel);
        if (needSave) {
            setSummary(preference, value);
            mCurrCallForwardModel.setRingMobileApp(value);
            updateCallForwardingPreferences(newModel);
            // Turning ring-in-app on also shows the multi-ring prompt, when one is available, and
            // logs that screen view.
            if (value) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    MaterialDialogFragment dialog = SystemUtils.getRingAppDialog(activity, true);
                    if (dialog != null) {
                        dialog.show(activity.getSupportFragmentManager());
                        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_MULTIRING_PROMPT);
                    }
                }
            }
        }
        return needSave;
    }

    @Override
    protected boolean saveRingExternalPreference(Preference preference, Object newValue) {
        final boolean value = (Boolean) newValue;
        CallForwardingPreferencesModel newModel = new CallForwardingPreferencesModel(mCurrCallForwardModel);
        newModel.setRingExternalNumber(value);

        boolean needSave = isValidModel(newModel);
        if (needSave) {
            // Turning external ringing off also sets conditional forwarding to "disabled" on the
            // current model before the parent saves it.
            if (!value) {
                mCurrCallForwardModel.setConditionalForward("disabled");
            }
            super.saveRingExternalPreference(preference, newValue);
            setEnableExtPrompt();
        }

        return needSave;
    }

    @Override
    protected void showExternalNumbersPrefs(boolean isExtNumberExist) {
        super.showExternalNumbersPrefs(isExtNumberExist);
        // The listener is attached only when an external number exists, since the conditional list
        // is only meaningful then.
        if (isExtNumberExist) {
            mCondForward.setOnPreferenceChangeListener(this);
            String origCondForward = mCurrCallForwardModel.getConditionalForward();
            // "disabled" is not one of the list values, so it is shown as the multi-ring value
            // with the "always" summary.
            if ("disabled".equals(origCondForward)) {
                String value = getString(R.string.mode_value_multi_ring);
                mCondForward.setValue(value);
                mCondForward.setSummary(getString(R.string.mode_entry_always));
            } else {
                mCondForward.setValue(origCondForward);
                mCondForward.setSummary(mCondForward.getEntry());
            }
            // The model takes the list's value back, so a stored "disabled" becomes the multi-ring
            // value from here on.
            mCurrCallForwardModel.setConditionalForward(mCondForward.getValue());
        }
    }

    @Override
    protected IValidationStrategy getCallForwadValidationStrategy() {
        return new CallForwardValidationStrategy(mOwnDirectNumbers);
    }

    private boolean saveCondForwardPreference(Preference preference, Object newValue) {
        // Any choice from the list is accepted without validation, and a copy of the updated model
        // is sent.
        mCurrCallForwardModel.setConditionalForward((String) newValue);
        setSummary(preference, newValue);
        setEnableExtPrompt();

        updateCallForwardingPreferences(new CallForwardingPreferencesModel(mCurrCallForwardModel));
        return true;
    }

    private void showForwardingNeedPermanentDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MaterialDialogFragment.createDialog(getString(R.string.forwarding_need_permanent),
                    getString(R.string.ok), null).show(activity.getSupportFragmentManager());
        }
    }

    private void showForwardingOptionsDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MaterialDialogFragment.createDialog(getString(R.string.select_forwarding_options),
                    getString(R.string.ok), null).show(activity.getSupportFragmentManager());
        }
    }

    /**
     * A model is valid when at least one of app, home or external ringing is on. For example,
     * turning off home while app and external are already off returns false and shows the dialog.
     */
    protected boolean isValidModel(CallForwardingPreferencesModel newModel) {
        if (newModel.isRingMobileApp() || newModel.isRingHomePhone() || newModel.isRingExternalNumber()) {
            return true;
        }
        showForwardingOptionsDialog();
        return false;
    }

    @Override
    protected void loadFromModel(CallForwardingPreferencesModel model) {
        // The ring-app option is added only for the main number and removed for the others. Its
        // listener is attached each time it is shown.
        if (mCurrentNumberPosition == MAIN_NUMBER_POSITION) {
            mPrefMainCategory.addPreference(mPrefRingApp);
            mPrefRingApp.setOnPreferenceChangeListener(this);
            final boolean ringApp = model.isRingMobileApp();
            setSummary(mPrefRingApp, ringApp);
        } else {
            mPrefMainCategory.removePreference(mPrefRingApp);
        }

        // The title comes from mOwnDirectNumbers at the same index as the model, which relies on
        // both lists sharing one order.
        mPrefMainCategory.setTitle(PhoneNumberFormatter.formatNumber(mOwnDirectNumbers.get(mCurrentNumberPosition)));
        final boolean ringHome = model.isRingHomePhone();
        setSummary(mPrefRingHome, ringHome);
        // The entries are rebuilt before super.loadFromModel, so the list already holds the
        // options this model's values refer to.
        prepareConditionalForward(model);

        super.loadFromModel(model);
        setEnableExtPrompt();
    }

    /**
     * Builds parallel entry and value arrays: multi-ring first, then a Nest entry only when the
     * model has a Nest state, then network outage last. With no Nest state there are two options,
     * otherwise three.
     */
    private void prepareConditionalForward(CallForwardingPreferencesModel model) {
        ArrayList<String> entries = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        entries.add(getString(R.string.mode_entry_always));
        values.add(getString(R.string.mode_value_multi_ring));

        final String nestState = model.getNestState();
        if (!TextUtils.isEmpty(nestState)) {
            // An unrecognised non-empty Nest state falls back to the "away" label.
            String strEntry = getString(R.string.nest_away);
            switch (nestState) {
                case "away":
                    strEntry = getString(R.string.nest_away);
                    break;
                case "auto_away":
                    strEntry = getString(R.string.nest_auto_away);
                    break;
                case "both":
                    strEntry = getString(R.string.nest_both);
                    break;
            }
            entries.add(getString(R.string.mode_entry_nest, strEntry));
            values.add(getString(R.string.mode_value_nest_follow_me));
        }

        entries.add(getString(R.string.mode_entry_telo_offline));
        values.add(getString(R.string.mode_value_network_outage));

        final int size = entries.size();
        mCondForward.setEntries(entries.toArray(new CharSequence[size]));
        mCondForward.setEntryValues(values.toArray(new CharSequence[size]));
    }

    @Override
    protected void handleCallForwardingData(ArrayList<CallForwardingPreferencesModel> result) {
        // A null or empty result is ignored and the current display is kept.
        if (result != null && !result.isEmpty()) {
            mModelCallForwardList = result;
            if (mOwnDirectNumbers == null || mOwnDirectNumbers.isEmpty()) {
                mCurrentNumberPosition = 0;
                mOwnDirectNumbers = new ArrayList<>();
            } else {
                // The saved position is kept when it still fits. For example, position 2 with only
                // two models resets to 0.
                if (mCurrentNumberPosition >= mModelCallForwardList.size()) {
                    mCurrentNumberPosition = 0;
                }
                mAdapter.clear();
            }

            // Numbers are appended in model order, which keeps each number at the same index as
            // its model.
            for (CallForwardingPreferencesModel model : mModelCallForwardList) {
                mOwnDirectNumbers.add(model.getNumber());
            }

            mCurrCallForwardModel = mModelCallForwardList.get(mCurrentNumberPosition);
            mAdapter.updateItems(mOwnDirectNumbers);
            loadFromModel(mCurrCallForwardModel);
        }
    }

    @Override
    protected void updateCallForwardingPreferences(CallForwardingPreferencesModel newModel) {
        // The list entry is replaced before the checks below, so the local copy keeps the change
        // even when nothing is sent.
        mModelCallForwardList.set(mCurrentNumberPosition, newModel);

        // External ringing without an external number is kept local only and a toast asks for one.
        if (newModel.isRingExternalNumber() && TextUtils.isEmpty(newModel.getExternalNumber())) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, R.string.forwarding_empty_number, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Network-outage forwarding needs app or home ringing on, so it is not sent without one of
        // them.
        if (!newModel.isRingMobileApp()
                && !newModel.isRingHomePhone()
                && newModel.getConditionalForward().equalsIgnoreCase("network_outage")) {
            showForwardingNeedPermanentDialog();
            return;
        }

        // checkMode changes the same object already stored in the list, so the stored entry also
        // gets "disabled" when external ringing is off.
        checkMode(newModel);
        IAccountPreferencesManager accPrefsManager = (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");
        accPrefsManager.updateCallForwardingPreferencesAsync(newModel);
    }

    private void checkMode(CallForwardingPreferencesModel newModel) {
        if (!newModel.isRingExternalNumber()) {
            newModel.setConditionalForward("disabled");
        }
    }

    private void setEnableExtPrompt() {
        // The external prompt is enabled only while the conditional list holds the multi-ring
        // value.
        mExtPrompt.setEnabled(getString(R.string.mode_value_multi_ring).equals(mCondForward.getValue()));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onAccPrefsCallForwardingEvent(AccPrefsCallForwardingEvent event) {
        // A failed update that is not an I/O error refreshes the prompt state before the parent
        // handles the event.
        if (!event.getStatus().isSuccess()
                && !event.getStatus().isIoError()
                ) {
            setEnableExtPrompt();
        }
        super.onAccPrefsCallForwardingEvent(event);
    }

    /**
     * Spinner selections also fire when the adapter is set or refilled; the touch flag restricts
     * number switching to selections that follow a user touch.
     */
    private class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        private boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false lets the spinner still process the touch and open its list.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (userSelect) {
                // The position is updated even when no models are loaded yet, so the first fetch
                // opens on this number if it is in range.
                mCurrentNumberPosition = pos;

                if (mModelCallForwardList != null && !mModelCallForwardList.isEmpty()) {
                    mCurrCallForwardModel = mModelCallForwardList.get(pos);
                    loadFromModel(mCurrCallForwardModel);
                }

                // The flag is cleared after each user selection, so a later selection made without
                // a touch is ignored.
                userSelect = false;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            return;
        }
    }
}

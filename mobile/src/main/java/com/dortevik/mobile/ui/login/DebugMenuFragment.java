/*
 * Shows a debug preference screen whose controls mirror the configuration model held by the
 * "configuration" manager from ServiceManager. onCreatePreferences inflates the XML, binds every
 * control, registers this fragment as the listener for each of them, and then loads the stored
 * configuration into the controls and their summaries. Each user change goes to
 * onPreferenceChange, which dispatches on the preference key to a setter on a freshly fetched
 * configuration and saves it. Picking a named server or pressing reset replaces the whole
 * configuration with defaults for a node. The three codec order lists are kept distinct by
 * swapping values between them.
 */
package com.dortevik.mobile.ui.login;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.mobile.R;
import com.dortevik.mobile.exceptions.FakeTestException;
import com.dortevik.mobile.ui.BasePreferenceFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Debug preference screen that mirrors ConfigurationModel. Each handled change is written back
 * with the debug flag set.
 */
public class DebugMenuFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    // For controls
    private ListPreference mServer;
    /**
     * Every control field is bound in onCreatePreferences and stays null until it runs; all other
     * methods dereference these fields without checks.
     */
    private ListPreference mSrtp;
    private ListPreference mG711;
    private ListPreference mG711Order;
    private ListPreference mG722;
    private ListPreference mG722Order;
    private ListPreference mOpus;
    private ListPreference mOpusOrder;
    private ListPreference mOpusBitRate;
    private ListPreference mOpusSampleRate;
    private ListPreference mOpusComplexity;
    private ListPreference mLogLevel;
    private CheckBoxPreference mOpusCbr;
    private CheckBoxPreference mOpusVad;
    private CheckBoxPreference mOpusPlc;
    private CheckBoxPreference mPureVoice;
    private CheckBoxPreference mCallRec;
    private CheckBoxPreference mPushNotificationShow;
    private CheckBoxPreference mServiceStatusShow;

    /**
     * rootKey is ignored, so the whole debug_menu_preferences resource is always inflated.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The casts below assume the XML declares each key with this preference type. A missing
        // key fails when its listener is attached.
        addPreferencesFromResource(R.xml.debug_menu_preferences);

        // getting controls by Preference Keys
        mServer = (ListPreference) findPreference("server_key");
        mSrtp = (ListPreference) findPreference("srtp_key");
        mG711 = (ListPreference) findPreference("g711_key");
        mG711Order = (ListPreference) findPreference("g711_order_key");
        mG722 = (ListPreference) findPreference("g722_key");
        mG722Order = (ListPreference) findPreference("g722_order_key");
        mOpus = (ListPreference) findPreference("opus_key");
        mOpusOrder = (ListPreference) findPreference("opus_order_key");
        mOpusBitRate = (ListPreference) findPreference("opus_bit_rate_key");
        mOpusSampleRate = (ListPreference) findPreference("opus_sample_rate_key");
        mOpusComplexity = (ListPreference) findPreference("opus_complexity_key");
        mOpusCbr = (CheckBoxPreference) findPreference("opus_cbr_key");
        mOpusVad = (CheckBoxPreference) findPreference("opus_vad_key");
        mOpusPlc = (CheckBoxPreference) findPreference("opus_plc_key");
        mLogLevel = (ListPreference) findPreference("log_level_key");
        mPureVoice = (CheckBoxPreference) findPreference("pure_voice_key");
        mCallRec = (CheckBoxPreference) findPreference("call_rec_key");
        // The crash and reset entries only take click listeners, so they are kept as local plain
        // Preferences rather than fields.
        Preference crashButton = findPreference("crash_key");
        Preference resetButton = findPreference("reset_key");
        mPushNotificationShow = (CheckBoxPreference) findPreference("push_notification_show_key");
        mServiceStatusShow = (CheckBoxPreference) findPreference("service_status_show_key");

        // add listeners to send updates to configuration object
        mServer.setOnPreferenceChangeListener(this);
        mSrtp.setOnPreferenceChangeListener(this);
        mG711.setOnPreferenceChangeListener(this);
        mG711Order.setOnPreferenceChangeListener(this);
        mG722.setOnPreferenceChangeListener(this);
        mG722Order.setOnPreferenceChangeListener(this);
        mOpus.setOnPreferenceChangeListener(this);
        mOpusOrder.setOnPreferenceChangeListener(this);
        mOpusBitRate.setOnPreferenceChangeListener(this);
        mOpusSampleRate.setOnPreferenceChangeListener(this);
        mOpusComplexity.setOnPreferenceChangeListener(this);
        mOpusCbr.setOnPreferenceChangeListener(this);
        mOpusVad.setOnPreferenceChangeListener(this);
        mOpusPlc.setOnPreferenceChangeListener(this);
        mLogLevel.setOnPreferenceChangeListener(this);
        mPureVoice.setOnPreferenceChangeListener(this);
        mCallRec.setOnPreferenceChangeListener(this);
        crashButton.setOnPreferenceClickListener(this);
        resetButton.setOnPreferenceClickListener(this);
        mPushNotificationShow.setOnPreferenceChangeListener(this);
        mServiceStatusShow.setOnPreferenceChangeListener(this);

        // getting Preferences from Configuration
        getPreference();
    }

    /**
     * The framework calls this before it stores newValue, so the control's getValue still returns
     * the old value while this runs. The processCodecOrderChange path depends on that.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean needSaveConfiguration = true;
        // The configuration is fetched anew on each change. Each save therefore writes whatever
        // the manager currently holds plus this single edit.
        IConfigurationManager configManager = (IConfigurationManager) ServiceManager.getInstance()
                .getManager("configuration");
        ConfigurationModel config = configManager.getConfiguration();

        switch (preference.getKey()) {
            case "server_key":
                // In the "Custom" branch needSaveConfiguration stays true. The fetched
                // configuration is saved unchanged apart from the debug flag, and the summary
                // shows "Custom".
                String newServer = (String) newValue;
                // "Custom" opens the dialog, which saves servers on its own when OK is pressed.
                if ("Custom".equals(newServer)) {
                    // The dialog is built from the fragment's context and its fragment manager, so
                    // this needs the fragment to be attached.
                    CustomServersDialog dialog = new CustomServersDialog(getContext(), getFragmentManager());
                    dialog.show();
                } else {
                    // restoreDefaults already stored a full default configuration. Saving the
                    // earlier fetched config here would overwrite it, so saving is skipped.
                    restoreDefaults(newServer);
                    needSaveConfiguration = false;
                }
                break;
            case "srtp_key":
                ConfigurationModel.SrtpMode srtpMode = getSrtpMode((String) newValue);
                // A null mode leaves the stored mode unchanged.
                if (srtpMode != null) {
                    config.setSrtpMode(srtpMode);
                }
                break;
            case "g711_key":
                // getCodecMode maps the chosen display string to its index in list_mode_entries.
                // For example, the entry at position 1 becomes CodecMode.fromValue(1).
                ConfigurationModel.CodecMode g711Mode = getCodecMode((String) newValue);
                if (g711Mode != null) {
                    config.setG711Mode(g711Mode);
                }
                break;
            case "g711_order_key":
                // The order value is the numeric string from the list's entry values. It is parsed
                // in processCodecOrderChange and again in saveCodecsOrders.
                String g711OrderString = (String) newValue;
                if (g711OrderString != null) {
                    // The swap runs first so saveCodecsOrders reads the other codecs' updated
                    // values.
                    processCodecOrderChange(mG711Order, g711OrderString);
                    saveCodecsOrders(config);
                }
                break;
            case "g722_key":
                ConfigurationModel.CodecMode g722Mode = getCodecMode((String) newValue);
                if (g722Mode != null) {
                    config.setG722Mode(g722Mode);
                }
                break;
            case "g722_order_key":
                String g722OrderString = (String) newValue;
                if (g722OrderString != null) {
                    processCodecOrderChange(mG722Order, g722OrderString);
                    saveCodecsOrders(config);
                }
                break;
            case "opus_key":
                ConfigurationModel.CodecMode opusMode = getCodecMode((String) newValue);
                if (opusMode != null) {
                    config.setOpusMode(opusMode);
                }
                break;
            case "opus_order_key":
                String opusOrderString = (String) newValue;
                if (opusOrderString != null) {
                    processCodecOrderChange(mOpusOrder, opusOrderString);
                    saveCodecsOrders(config);
                }
                break;
            case "opus_bit_rate_key":
                // Bit rate, sample rate and complexity are stored as ints parsed from the list's
                // entry value strings.
                String bitRateStr = (String) newValue;
                if (bitRateStr != null) {
                    // parseInt throws NumberFormatException if an entry value is not numeric.
                    config.setOpusBitRate(Integer.parseInt(bitRateStr));
                }
                break;
            case "opus_sample_rate_key":
                String sampleRateStr = (String) newValue;
                if (sampleRateStr != null) {
                    config.setOpusSampleRate(Integer.parseInt(sampleRateStr));
                }
                break;
            case "opus_complexity_key":
                String complexityStr = (String) newValue;
                if (complexityStr != null)
                    config.setOpusComplexity(Integer.parseInt(complexityStr));
                break;
            case "opus_cbr_key":
                // The checkbox cases cast newValue to Boolean, because CheckBoxPreference reports
                // its new state as a Boolean.
                Boolean cbrEnabled = (Boolean) newValue;
                if (cbrEnabled != null) {
                    config.setOpusCbrEnabled(cbrEnabled);
                }
                break;
            case "opus_vad_key":
                Boolean vadEnabled = (Boolean) newValue;
                if (vadEnabled != null) {
                    config.setOpusVadEnabled(vadEnabled);
                }
                break;
            case "opus_plc_key":
                Boolean plcEnabled = (Boolean) newValue;
                if (plcEnabled != null) {
                    config.setOpusPlcEnabled(plcEnabled);
                }
                break;
            case "log_level_key":
                // The string goes straight to Integer.parseInt inside saveLogLevelPreferences, so
                // a null or non-numeric value throws there.
                saveLogLevelPreferences(config, (String) newValue);
                break;
            case "pure_voice_key":
                config.setEnablePureVoice((Boolean) newValue);
                break;
            case "call_rec_key":
                config.setCallRec(((Boolean) newValue));
                break;
            case "push_notification_show_key":
                config.setNeedShowPush((Boolean) newValue);
                break;
            case "service_status_show_key":
                config.setNeedShowServiceStatus((Boolean) newValue);
                break;
            // An unknown key changes nothing in the model. It still reaches the save below, which
            // sets the debug flag and refreshes that preference's summary.
            default:
                break;
        }  // end of switch by preference-key
        if (needSaveConfiguration) {
            // Every saved change also sets the debug flag.
            config.setDebug(true);
            // The whole model is written back in one call, so any edit another component made
            // after the fetch above is overwritten.
            configManager.updateConfiguration(config);

            // The summary is refreshed only when saved. restoreDefaults refreshes all summaries
            // itself.
            setSummary(preference, newValue);
        }
        // Always true, so the preference keeps the new value.
        return true;
    }  // end of onPreferenceChange

    /**
     * Returning true marks the click as handled for both buttons. The crash case never returns.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "crash_key":
                // Crashes on purpose. Nothing here catches it.
                throw new FakeTestException();
            // Reset follows the same path as choosing a named server, so the controls and
            // summaries are refreshed from the saved defaults.
            case "reset_key":
                // Reset always uses the "Production" node.
                restoreDefaults("Production");
                break;
            default:
                break;
        }
        return true;
    }

    // get Codec's Mode by string value
    private ConfigurationModel.CodecMode getCodecMode(String modeString) {
        // The position in list_mode_entries is the enum value. setPreferences uses the reverse
        // mapping, so that array's order must match CodecMode values. An unknown string gives
        // index -1.
        List<String> modes = Arrays.asList(getResources().getStringArray(R.array.list_mode_entries));
        // indexOf returns the first match, or -1 when the string is absent. Whatever fromValue
        // returns for -1 decides the result, and callers treat null as "leave unchanged".
        int index = modes.indexOf(modeString);
        return ConfigurationModel.CodecMode.fromValue(index);
    }

    // get SRTP Mode by string value
    private ConfigurationModel.SrtpMode getSrtpMode(String srtpModeString) {
        // SRTP uses the same index-as-enum scheme with list_srtp_entries. For example, the third
        // entry maps to SrtpMode.fromValue(2), so that array's order must follow the SrtpMode
        // values.
        List<String> srtpModes = Arrays.asList(getResources().getStringArray(R.array.list_srtp_entries));
        int index = srtpModes.indexOf(srtpModeString);
        return ConfigurationModel.SrtpMode.fromValue(index);
    }

    // Get configuration Preferences from IConfigurationManager
    private void getPreference() {
        // This path only reads. Nothing is saved when the screen opens.
        IConfigurationManager configManager = (IConfigurationManager) ServiceManager.getInstance()
                .getManager("configuration");
        ConfigurationModel config = configManager.getConfiguration();
        // update set values of controls
        setPreferences(config);
        setAllSummary();
    }

    // restore values of configuration to default
    private void restoreDefaults(String node) {
        // Unlike onPreferenceChange, this path saves without calling setDebug. The stored debug
        // flag is whatever the default configuration carries.
        ServiceManager serviceManager = ServiceManager.getInstance();
        IConfigurationManager configManager = (IConfigurationManager) serviceManager
                .getManager("configuration");
        ILocalizationManager localizationManager = (ILocalizationManager) serviceManager
                .getManager("localization");

        // Defaults depend on the current dialplan name as well as the node.
        ConfigurationModel config = configManager.getDefaultConfiguration(localizationManager.getCurrentDialplan().getName(), node);
        // Defaults are saved before the controls are updated. The controls then show exactly what
        // was stored.
        configManager.updateConfiguration(config);

        // update values of controls
        setPreferences(config);
        setAllSummary();
    }

    // set Preferences as values of configurations
    private void setPreferences(ConfigurationModel config) {
        // The node is not a plain index. setServerValue matches it by name and falls back to
        // "Custom".
        setServerValue(config.getNode());
        // Enum values are used directly as list indices and must stay within the entry arrays.
        mSrtp.setValueIndex(config.getSrtpMode().getValue());
        mG711.setValueIndex(config.getG711Mode().getValue());
        // The order ints are shown through their decimal strings, which must equal entries in each
        // order list's entry values to be selected.
        mG711Order.setValue(String.valueOf(config.getG711Order()));
        mG722.setValueIndex(config.getG722Mode().getValue());
        mG722Order.setValue(String.valueOf(config.getG722Order()));
        mOpus.setValueIndex(config.getOpusMode().getValue());
        mOpusOrder.setValue(String.valueOf(config.getOpusOrder()));
        mOpusBitRate.setValue(String.valueOf(config.getOpusBitRate()));
        mOpusSampleRate.setValue(String.valueOf(config.getOpusSampleRate()));
        mOpusComplexity.setValue(String.valueOf(config.getOpusComplexity()));
        mOpusCbr.setChecked(config.isOpusCbrEnabled());
        mOpusVad.setChecked(config.isOpusVadEnabled());
        mOpusPlc.setChecked(config.isOpusPlcEnabled());
        // The log level is shown as the decimal string of the stored int. saveLogLevelPreferences
        // parses it back the same way.
        mLogLevel.setValue(String.valueOf(config.getLogLevel()));
        mPureVoice.setChecked(config.isPureVoiceEnabled());
        mCallRec.setChecked(config.isCallRecEnabled());
        mPushNotificationShow.setChecked(config.isNeedShowPush());
        mServiceStatusShow.setChecked(config.isNeedShowServiceStatus());
    }

    /**
     * Each control is passed with its current state: list controls give their value string and
     * checkboxes their Boolean checked state.
     */
    private void setAllSummary() {
        setSummary(mServer, mServer.getValue());
        setSummary(mSrtp, mSrtp.getValue());
        // The codec group has its own method because normalizeCodecsOrder refreshes only these six
        // summaries after a swap.
        setCodecSummary();
        setSummary(mOpusBitRate, mOpusBitRate.getValue());
        setSummary(mOpusSampleRate, mOpusSampleRate.getValue());
        setSummary(mOpusComplexity, mOpusComplexity.getValue());
        setSummary(mOpusCbr, mOpusCbr.isChecked());
        setSummary(mOpusVad, mOpusVad.isChecked());
        setSummary(mOpusPlc, mOpusPlc.isChecked());
        setSummary(mLogLevel, mLogLevel.getValue());
        setSummary(mPureVoice, mPureVoice.isChecked());
        setSummary(mCallRec, mCallRec.isChecked());
        setSummary(mPushNotificationShow, mPushNotificationShow.isChecked());
        setSummary(mServiceStatusShow, mServiceStatusShow.isChecked());
    }

    private void setCodecSummary() {
        setSummary(mG711, mG711.getValue());
        setSummary(mG711Order, mG711Order.getValue());
        setSummary(mG722, mG722.getValue());
        setSummary(mG722Order, mG722Order.getValue());
        setSummary(mOpus, mOpus.getValue());
        setSummary(mOpusOrder, mOpusOrder.getValue());
    }

    /**
     * All three order controls are read, not just the changed one, so a swap applied to another
     * codec is saved in the same write. Each control must hold a numeric string here, or parseInt
     * throws.
     */
    private void saveCodecsOrders(ConfigurationModel config) {
        config.setG711Order(Integer.parseInt(mG711Order.getValue()));
        config.setG722Order(Integer.parseInt(mG722Order.getValue()));
        config.setOpusOrder(Integer.parseInt(mOpusOrder.getValue()));
    }

    /**
     * The index of server among mServer's entry values selects the node from
     * list_web_server_entries, so both arrays must list servers in the same order.
     */
    private void saveServerPreferences(ConfigurationModel config, String server) {
        String[] webServersSet = getResources().getStringArray(R.array.list_web_server_entries);
        String node = webServersSet[mServer.findIndexOfValue(server)];
        config.setNode(node);
    }

    /**
     * Matches the stored node case-insensitively and shows the array's own spelling. Any unlisted
     * node is shown as "Custom".
     */
    private void setServerValue(final String server) {
        String[] webServersSet = getResources().getStringArray(R.array.list_web_server_entries);
        String value = "Custom";
        for (String item : webServersSet) {
            // For example, if the array holds "Production", a stored node "PRODUCTION" selects the
            // entry "Production".
            if (item.equalsIgnoreCase(server)) {
                value = item;
                break;
            }
        }
        // The chosen string, including "Custom", is set as mServer's value, so mServer's entry
        // values must contain the web server entries and "Custom".
        mServer.setValue(value);
    }

    private void saveLogLevelPreferences(ConfigurationModel config, final String optionValue) {
        // The level is applied to ASLog immediately as well as stored.
        int logOptionValue = Integer.parseInt(optionValue);
        // The level is stored as the parsed int, with no range check against the list's entries.
        config.setLogLevel(logOptionValue);
        ASLog.setLogLevel(logOptionValue);
    }

    private void processCodecOrderChange(ListPreference changedListPreference, final String newOrderString) {
        final int newOrderInt = Integer.parseInt(newOrderString);
        // Because the change listener runs before the framework stores the new value, this still
        // reads the codec's previous order.
        String prevOrderString = changedListPreference.getValue();
        // -1 stands for "no previous order".
        final int prevOrderInt = prevOrderString == null ? -1 : Integer.parseInt(prevOrderString);
        // Both orders go on, so a clash can be fixed by handing the old position to the codec that
        // held the new one.
        normalizeCodecsOrder(changedListPreference, newOrderInt, prevOrderInt);
    }

    // normalize Codec Order values and Order list
    private void normalizeCodecsOrder(ListPreference changedListPreference, final int newOrderInt, final int prevOrderInt) {
        ListPreference[] codecsOrderListPreferences = {mG711Order, mG722Order, mOpusOrder};
        for (ListPreference codecOrderPreference : codecsOrderListPreferences) {
            if (changedListPreference != codecOrderPreference) {
                // Each other order control must already hold a numeric value, or parseInt throws.
                if (newOrderInt == Integer.parseInt(codecOrderPreference.getValue())) {
                    // If the changed codec had no previous value, the other codec receives "-1".
                    codecOrderPreference.setValue(String.valueOf(prevOrderInt));
                    changedListPreference.setValue(String.valueOf(newOrderInt));
                    // Only the codec summaries are refreshed here. The changed control's own
                    // summary is refreshed again after the save in onPreferenceChange.
                    setCodecSummary();
                    // The loop stops at the first clash. This keeps the orders distinct only if
                    // they were distinct before the change.
                    break;
                }
            }
        }
        // This also runs when nothing clashed, so saveCodecsOrders reads the new order from the
        // changed control. The framework then stores the same value again once the listener
        // returns true.
        changedListPreference.setValue(String.valueOf(newOrderInt));
    }
}

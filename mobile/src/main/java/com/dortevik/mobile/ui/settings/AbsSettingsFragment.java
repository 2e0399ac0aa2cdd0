/*
 * Shows and changes the SIP transport of the current account on a settings screen. onCreate loads
 * the display strings for the transport list and sets the list's summary from the account's stored
 * transport. When the user picks an entry, the change listener compares it with the stored
 * transport. For a real change it saves the transport to the account, passes it to the call
 * manager and updates the summary. Display entries and enum values are matched only by their
 * position in the string array.
 */
package com.dortevik.mobile.ui.settings;

import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.sip.SipService;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AbsSettingsFragment extends BasePreferenceFragment {

    /**
     * Found in onCreatePreferences; updateTransportType and saveTransportType write its summary.
     */
    private ListPreference mTransportPreference;

    /**
     * Display strings from settings_transport_entries in array order; a string's position decides
     * which transport it means, e.g. the string at position 1 is treated as TLS.
     */
    private final ArrayList<String> mTransportStrings = new ArrayList<>();

    /**
     * Positions of each transport in mTransportStrings, used in both directions by
     * getSummaryFromTransport and getTransportBySummaryId, so the resource array order and these
     * numbers must change together.
     */
    private static final int TRANSPORT_IDX_AUTO = 0;
    private static final int TRANSPORT_IDX_TLS  = 1;
    private static final int TRANSPORT_IDX_TCP  = 2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The strings must be loaded before updateTransportType runs, because
        // getSummaryFromTransport reads them by index.
        mTransportStrings.addAll(Arrays.asList(getResources().getStringArray(R.array.settings_transport_entries)));
        updateTransportType();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_settings);
        setTitle(R.string.preferences_device_settings);
        mTransportPreference = (ListPreference) findPreference("settings_transport");
        mTransportPreference.setOnPreferenceChangeListener(mTransportChangeListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager)serviceManager.getManager("logger");
        // Logs a screen-view event each time the fragment starts.
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_PREFERENCES_DEVICE_SETTINGS);
    }

    // Private members
    private final Preference.OnPreferenceChangeListener mTransportChangeListener =
            new Preference.OnPreferenceChangeListener() {

                // Returning false leaves the list on its current value. Example: the account is on
                // TLS and the user picks the string at position 2; it differs from the TLS string,
                // so saveTransportType maps position 2 to TCP and the method returns true.
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    ServiceManager serviceManager = ServiceManager.getInstance();
                    IAccountManager accountManager = (IAccountManager)serviceManager.getManager("account");
                    AccountModel acc = accountManager.getCurrentAccount();
                    String transportString = (String)newValue;
                    SipService.Transport transport = acc.getTransport();
                    String transportPreference = getSummaryFromTransport(transport);
                    if (transportPreference.equals(transportString)) {
                        // Same value selected. Don't react to this click.
                        return false;
                    }
                    saveTransportType(newValue);
                    return true;
                }
            };

    private void updateTransportType() {
        ServiceManager serviceManager = ServiceManager.getInstance();
        IAccountManager accountManager = (IAccountManager)serviceManager.getManager("account");
        AccountModel acc = accountManager.getCurrentAccount();
        String transportString = getSummaryFromTransport(acc.getTransport());
        setSummary(mTransportPreference, transportString);
    }

    /**
     * Returns the display string for a transport, or null for any enum value other than AUTO, TLS
     * and TCP.
     */
    private String getSummaryFromTransport(SipService.Transport transport) {
        String transportString = null;
        switch (transport) {
            case AUTO:
                transportString = mTransportStrings.get(TRANSPORT_IDX_AUTO);
                break;
            case TLS:
                transportString = mTransportStrings.get(TRANSPORT_IDX_TLS);
                break;
            case TCP:
                transportString = mTransportStrings.get(TRANSPORT_IDX_TCP);
                break;
        }
        return transportString;
    }

    /**
     * Inverse of getSummaryFromTransport, from position to enum; any other position, including -1
     * from getIndexFromTransportString, gives null.
     */
    private SipService.Transport getTransportBySummaryId(int summaryId) {
        SipService.Transport transport = null;
        switch (summaryId) {
            case TRANSPORT_IDX_AUTO:
                transport = SipService.Transport.AUTO;
                break;
            case TRANSPORT_IDX_TCP:
                transport = SipService.Transport.TCP;
                break;
            case TRANSPORT_IDX_TLS:
                transport = SipService.Transport.TLS;
                break;
        }
        return transport;
    }

    /**
     * Linear search by string equality; the first match wins, and -1 means no entry equals the
     * value.
     */
    private int getIndexFromTransportString(String selectedValue) {
        for (int i = 0; i < mTransportStrings.size(); ++i) {
            if (selectedValue.equals(mTransportStrings.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The account is changed and stored before the call manager is told, and the summary is set
     * from the picked string last.
     */
    private void saveTransportType(Object newValue) {
        String selectedValue = (String)newValue;
        int selectedIndex = getIndexFromTransportString(selectedValue);

        ServiceManager serviceManager = ServiceManager.getInstance();
        ILoggerManager loggerManager = (ILoggerManager)serviceManager.getManager("logger");
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_PREFERENCES,
                CLTypes.GaAction.GA_PREFERENCES_TRANSPORT_SETTING_SAVED);

        SipService.Transport transport = getTransportBySummaryId(selectedIndex);
        IAccountManager accountManager = (IAccountManager)serviceManager.getManager("account");
        AccountModel acc = accountManager.getCurrentAccount();
        acc.setTransport(transport);
        accountManager.updateAccount(acc);

        ICallManager callManager = (ICallManager)serviceManager.getManager("call");
        // Hands the same transport to the call manager that was just stored on the account.
        callManager.changeTransport(transport);

        // Update gui
        setSummary(mTransportPreference, selectedValue);
    }
}

/*
 * Shows the main settings menu: it loads the preferences XML, makes itself the click listener of
 * the menu entries and routes each click by key. Clicks open the details activity with a fragment
 * tag, the settings or help activity, a push token check, or the push console. onStart sets the
 * title and writes the app version into the version entry each time the fragment starts. The class
 * is abstract so subclasses can build on this menu.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.dortevik.android.asl.managers.IPushTokenManager;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BasePreferenceFragment;
import com.dortevik.mobile.ui.fragments.PreferencesFragmentFactory;

public abstract class AbsOomaPreferencesFragment extends BasePreferenceFragment implements Preference.OnPreferenceClickListener {
    private static final String VOICEMAIL_KEY = "voicemail_key";
    private static final String CALL_FORWARD_KEY = "call_forward_key";
    /**
     * Public, unlike the other keys; onPreferenceClick routes it to the calling-mode details
     * screen.
     */
    public static final String CALLING_MODE_KEY = "calling_mode_key";
    private static final String APP_SETTINGS_KEY = "app_settings_key";
    private static final String HELP_KEY = "help_key";
    private static final String PUSH_NOTIFICATIONS_VERIFY = "push_notifications_verify";
    private static final String PUSH_NOTIFICATIONS_CONSOLE = "push_notifications_console";
    private static final String VERSION_KEY = "version";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);

        findPreference(VOICEMAIL_KEY).setOnPreferenceClickListener(this);
        findPreference(CALL_FORWARD_KEY).setOnPreferenceClickListener(this);
        findPreference(APP_SETTINGS_KEY).setOnPreferenceClickListener(this);
        findPreference(HELP_KEY).setOnPreferenceClickListener(this);

        Preference pushNotificationsVerify = findPreference(PUSH_NOTIFICATIONS_VERIFY);
        pushNotificationsVerify.setOnPreferenceClickListener(this);

        Preference pushNotificationsConsole = findPreference(PUSH_NOTIFICATIONS_CONSOLE);
        pushNotificationsConsole.setOnPreferenceClickListener(this);
        // The push console entry is hidden in release builds and visible in all others.
        pushNotificationsConsole.setVisible(!SystemUtils.isRelease());
    }

    @Override
    public void onStart() {
        super.onStart();

        setTitle(R.string.preferences);
        // Refreshed on every start rather than once, combining the app label with the version
        // string from SystemUtils.
        findPreference(VERSION_KEY).setTitle(getString(R.string.ooma_app_label) + " " + SystemUtils.getVersion(getActivity())); // set application version to the version settings key
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Context context = getContext();
        // Keys that match no case do nothing, but the click is still reported as handled.
        switch (preference.getKey()) {
            case VOICEMAIL_KEY:
                startPreferecesDetailsActivity(PreferencesFragmentFactory.VOICEMAIL_TAG);
                break;
            case CALL_FORWARD_KEY:
                startPreferecesDetailsActivity(PreferencesFragmentFactory.CALL_FORWARD_TAG);
                break;
            case CALLING_MODE_KEY:
                startPreferecesDetailsActivity(PreferencesFragmentFactory.CALLING_MODE_TAG);
                break;
            case APP_SETTINGS_KEY:
                Intent settingsIntent = new Intent(context, SettingsActivity.class);
                startActivity(settingsIntent);
                break;
            case HELP_KEY:
                Intent helpIntent = new Intent(context, HelpActivity.class);
                startActivity(helpIntent);
                break;
            case PUSH_NOTIFICATIONS_VERIFY:
                verifyingPushNotifications();
                break;
            case PUSH_NOTIFICATIONS_CONSOLE:
                showPushConsole();
                break;
        }
        return true;
    }

    private void verifyingPushNotifications() {
        // Fetched through getManagerV2 with the "push_token_v2" key, not through getManager like
        // the other managers.
        IPushTokenManager pushTokenManager = (IPushTokenManager) ServiceManager.getInstance().getManagerV2("push_token_v2");
        pushTokenManager.verifyTokenRegistration();
    }

    private void showPushConsole() {
        PushConsoleActivity.start(getContext());
    }

    /**
     * Passes the tag under the "preferences_fragment" extra, which the details activity must read
     * with the same key to pick its fragment; it is protected so subclasses can open other detail
     * screens.
     */
    protected void startPreferecesDetailsActivity(String preferenceFragmentTag) {
        Intent intent = new Intent(getActivity(), PreferencesDetailsActivity.class);
        intent.putExtra("preferences_fragment", preferenceFragmentTag);
        startActivity(intent);
    }
}

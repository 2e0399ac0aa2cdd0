/*
 * Inflates each preference XML and checks, key by key, that findPreference returns a preference of
 * the expected class. A lookup by that key then never yields null, and a cast to that class never
 * fails. Each screen is inflated on its own with a fresh PreferenceManager, on a context wrapped
 * in the app theme. A few further checks pin the direct parent of rows that are removed or
 * re-added, since removal goes through the parent group.
 */
package com.dortevik.mobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.dortevik.mobile.ui.settings.CustomRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every key a preference fragment looks up is in the screen it loads, with the class it casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceScreensTest {

    /**
     * The app theme supplies the attributes the preference widgets resolve while inflating; the
     * test runs under a plain Application, so the wrapper is what brings in the theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private PreferenceScreen inflate(int xml) {
        // A null root makes inflateFromResource return the XML's own top PreferenceScreen rather
        // than merging the rows into an existing screen.
        return new PreferenceManager(context).inflateFromResource(context, xml, null);
    }

    /**
     * findPreference searches the whole tree, nested screens and categories included, and returns
     * a group itself when the group's own key matches, so a key is found at any depth.
     */
    private static void assertKeys(PreferenceScreen screen, Class<? extends Preference> type, String... keys) {
        for (String key : keys) {
            Preference preference = screen.findPreference(key);
            // The null check runs first, so a missing key fails with its name instead of a
            // NullPointerException while building the class message.
            assertNotNull(key, preference);
            // isInstance accepts subclasses, so passing Preference.class only proves that the key
            // exists, while ListPreference, CheckBoxPreference or CustomRadioButton pin the
            // concrete kind.
            assertTrue(key + " is a " + preference.getClass().getName(), type.isInstance(preference));
        }
    }

    @Test
    public void everyKeyTheFragmentsReadIsInItsScreen() {
        // Every row passes a check against Preference, so on the root screen only the presence of
        // each key is tested.
        assertKeys(inflate(R.xml.preferences), Preference.class, "voicemail_key", "call_forward_key",
                "calling_mode_key", "privacy_key", "black_list_key", "app_settings_key", "help_key", "legal_key",
                "push_notifications_verify", "push_notifications_console", "version");

        PreferenceScreen voicemail = inflate(R.xml.preferences_voicemail);
        assertKeys(voicemail, ListPreference.class, "voicemail_pickup_time");
        assertKeys(voicemail, CheckBoxPreference.class, "voicemail_forward_to_my_email");

        PreferenceScreen privacy = inflate(R.xml.preferences_privacy);
        assertKeys(privacy, CheckBoxPreference.class, "privacy_outgoing_number_block", "privacy_anonymous_call_block");
        assertKeys(privacy, ListPreference.class, "privacy_number", "privacy_treatment");

        PreferenceScreen blacklist = inflate(R.xml.preferences_black_list);
        assertKeys(blacklist, CheckBoxPreference.class, "black_list_community_status",
                "black_list_expanded_status", "black_list_personal_status");
        assertKeys(blacklist, ListPreference.class, "black_list_community_treatment",
                "black_list_expanded_treatment", "black_list_personal_treatment");
        assertKeys(blacklist, Preference.class, "black_list_view_personal_list");

        assertKeys(inflate(R.xml.preferences_settings), ListPreference.class, "settings_transport", "settings_calling_mode");

        PreferenceScreen callForward = inflate(R.xml.preferences_callforward);
        assertKeys(callForward, PreferenceScreen.class, "pref_callforward_screen");
        assertKeys(callForward, PreferenceCategory.class, "pref_callforward_category", "pref_external_category");
        assertKeys(callForward, CheckBoxPreference.class, "pref_ring_home", "pref_ring_app", "pref_ring_external",
                "pref_external_prompt");
        assertKeys(callForward, ListPreference.class, "pref_cond_forward");
        assertKeys(callForward, Preference.class, "pref_external_number");
        // the fragment removes and adds the category through the callForward, and the ring-app row through the category
        assertSame(callForward, callForward.findPreference("pref_external_category").getParent());
        assertSame(callForward.findPreference("pref_callforward_category"), callForward.findPreference("pref_ring_app").getParent());

        PreferenceScreen callingMode = inflate(R.xml.preferences_calling_mode);
        assertKeys(callingMode, PreferenceScreen.class, "pref_calling_mode_screen");
        // These two keys must be inflated as the app's CustomRadioButton class, so the XML has to
        // name that class for them.
        assertKeys(callingMode, CustomRadioButton.class, "pref_radio_btn_voip", "pref_radio_btn_cellular");
        assertKeys(callingMode, Preference.class, "pref_voip_details", "pref_cellular_details", "pref_cellular_number");
        assertKeys(callingMode, CheckBoxPreference.class, "pref_cellular_require_keypress");
        // The cellular number and keypress rows sit directly under the root screen, not inside a
        // category, so they are removed and added through the root.
        assertSame(callingMode, callingMode.findPreference("pref_cellular_number").getParent());
        assertSame(callingMode, callingMode.findPreference("pref_cellular_require_keypress").getParent());

        PreferenceScreen help = inflate(R.xml.preferences_help);
        assertKeys(help, PreferenceScreen.class, "pref_help_screen");
        assertKeys(help, PreferenceCategory.class, "pref_help_category");
        assertKeys(help, Preference.class, "pref_report_issue", "pref_call_ooma", "pref_send_csl");
        // the call item is removed from the category on devices without a phone radio
        assertSame(help.findPreference("pref_help_category"), help.findPreference("pref_call_ooma").getParent());

        assertKeys(inflate(R.xml.preferences_profile), Preference.class, "pref_username", "pref_change_password",
                "pref_upload_contacts", "pref_logout");

        // The debug menu's server, codec and log-level choices must be ListPreferences and its
        // switches CheckBoxPreferences, while the crash and reset rows are checked only for
        // presence.
        PreferenceScreen debug = inflate(R.xml.debug_menu_preferences);
        assertKeys(debug, ListPreference.class, "server_key", "srtp_key", "g711_key", "g711_order_key", "g722_key",
                "g722_order_key", "opus_key", "opus_order_key", "opus_bit_rate_key", "opus_sample_rate_key",
                "opus_complexity_key", "log_level_key");
        assertKeys(debug, CheckBoxPreference.class, "opus_cbr_key", "opus_vad_key", "opus_plc_key", "pure_voice_key",
                "call_rec_key", "push_notification_show_key", "service_status_show_key");
        assertKeys(debug, Preference.class, "crash_key", "reset_key");
    }
}

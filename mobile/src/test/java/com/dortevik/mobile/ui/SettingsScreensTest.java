/*
 * Walks the preferences hub and each screen it leads to, plus the profile, checking both what the
 * screens show and what reaches the account. Most tests open a drawer item with openFromDrawer,
 * which starts the home screen and keeps it in home for row lookups; openDetails goes one step
 * further into a PreferencesDetailsActivity. Each saved setting is verified through WebAPIManager
 * getters, the current account or server.password(), after the awaited event reports success. List
 * dialogs are answered with choose, password fields are filled with type, and the verification
 * keypad is pressed through KEYS.
 */
package com.dortevik.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.events.AccPrefsPrivacyEvent;
import com.dortevik.android.asl.events.AccPrefsVoicemailEvent;
import com.dortevik.android.asl.events.AccPwdUpdEvent;
import com.dortevik.android.asl.events.CellularConfigUpdatedEvent;
import com.dortevik.android.asl.events.LogoutEvent;
import com.dortevik.android.asl.events.VerificationCodeSentEvent;
import com.dortevik.android.asl.managers.WebAPIManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.sip.SipService;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.login.LoginActivity;
import com.dortevik.mobile.ui.settings.HelpActivity;
import com.dortevik.mobile.ui.settings.PreferencesDetailsActivity;
import com.dortevik.mobile.ui.settings.PreferencesMoreActivity;
import com.dortevik.mobile.ui.settings.SettingsActivity;
import com.dortevik.mobile.ui.settings.VerificationCodeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The preferences hub and the screens it opens; the profile. */
public class SettingsScreensTest extends AppScreens {

    /**
     * Set by openFromDrawer; the hub's rows are looked up in it because the preferences appear
     * inside the home screen.
     */
    private HomeActivity home;

    /**
     * Returns the home window's root view, which withText searches in the profile test.
     */
    private View openFromDrawer(int item) throws Exception {
        home = startApp(HomeActivity.class);
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        idle();
        return home.getWindow().getDecorView();
    }

    /** Each row of the hub opens its screen; the push console stays hidden in this build. */
    @Test
    public void preferencesHubOpensEachScreen() throws Exception {
        View hub = openFromDrawer(R.id.preferences);
        // The exact list pins the order of the rows, from the title down to the version line.
        assertEquals(List.of("Preferences", "Voicemail", "Multi-ring", "Calling modes", "Privacy", "Call blocking",
                "App settings", "Help", "Legal", "Verify push notifications", "Dortevik Phone 8.4.3 (511691)"), texts(home));

        // Each pair is a hub row and a text its details screen shows once loaded, so each pass
        // checks that the right screen opened.
        String[][] details = {{"Voicemail", "Rings before voicemail"}, {"Multi-ring", "Ring my home phone"},
                {"Calling modes", "Wi-Fi and mobile data"}, {"Privacy", "Hide my caller ID"},
                {"Call blocking", "My blocked numbers"}};
        for (String[] row : details) {
            click(shown(home, row[0]));
            PreferencesDetailsActivity screen = follow(PreferencesDetailsActivity.class);
            until(row[0], () -> texts(screen).contains(row[1]));
        }
        click(shown(home, "App settings"));
        // App settings and Help are their own activities, each checked by a few of its labels.
        assertTrue(texts(follow(SettingsActivity.class)).containsAll(List.of("Connection", "Auto", "Calling mode")));
        click(shown(home, "Help"));
        assertTrue(texts(follow(HelpActivity.class)).containsAll(List.of("Report an issue", "Call support", "Send diagnostic logs")));
        click(shown(home, "Legal"));
        PreferencesMoreActivity legal = follow(PreferencesMoreActivity.class);
        // Legal is a web view loading a bundled asset page; the shadow reports the last URL it was
        // given.
        assertEquals("file:///android_asset/legal.html", shadowOf((WebView) legal.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(texts(legal).contains("Terms of service"));
    }

    /** Types into a field key by key, as the keyboard does (the password fields take one character at a time). */
    private static void type(EditText field, String text) {
        // Appending one character at a time makes one text change per key instead of a single
        // replacement.
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    /** Picks an entry of the list the screen's dialog shows. */
    private static void choose(FragmentActivity screen, String entry) throws Exception {
        // The list dialog may appear after the click, so it is waited for before its ListView is
        // read.
        until("the choices", () -> dialog(screen) != null);
        clickRow(((AlertDialog) dialog(screen).getDialog()).getListView(), entry);
    }

    private PreferencesDetailsActivity openDetails(String row) throws Exception {
        View hub = openFromDrawer(R.id.preferences);
        click(shown(home, row));
        return follow(PreferencesDetailsActivity.class);
    }

    /**
     * Read after a save to see the values the account now holds.
     */
    private WebAPIManager webApi() {
        return services.getManager("web_api");
    }

    /** The profile shows the account's number; a new password is set with the current one, then used. */
    @Test
    public void profileChangesThePasswordAndLogsOut() throws Exception {
        View profile = openFromDrawer(R.id.profile);
        // The account's number is shown formatted; the help email carries it as the digits
        // 6505550100.
        assertEquals(List.of("Profile", "Phone number", "(650) 555-0100", "Change password", "Upload contacts", "Log out"),
                texts(home));
        // the row is enabled once the account's full credentials are in
        until("the full credentials", () -> shown(home, "Change password").isEnabled());
        click(withText(profile, "Change password"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The current password is the server's, read back afterwards to see that it was replaced.
        type(dialog.findViewById(R.id.currPswEditText), server.password());
        type(dialog.findViewById(R.id.newPswEditText), "Orchard77");
        type(dialog.findViewById(R.id.confirmPswEditText), "Orchard77");
        // The positive button submits; once success is awaited, the server's password must be the
        // new one.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(await(AccPwdUpdEvent.class).getStatus().isSuccess());
        assertEquals("Orchard77", server.password());

        click(withText(profile, "Log out"));
        // Logging out asks for confirmation; the positive button confirms.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(await(LogoutEvent.class) != null);
        follow(LoginActivity.class);
    }

    /** Voicemail picks up after the rings chosen, saved on the account. */
    @Test
    public void voicemailPickupTimeIsSaved() throws Exception {
        PreferencesDetailsActivity voicemail = openDetails("Voicemail");
        until("the voicemail settings", () -> texts(voicemail).contains("4 rings (24 seconds)"));
        // The load is awaited before anything changes, so the event awaited after the choice
        // belongs to the save.
        awaitLoad(AccPrefsVoicemailEvent.class);
        click(shown(voicemail, "Rings before voicemail"));
        choose(voicemail, "2 rings (12 seconds)");
        assertTrue(await(AccPrefsVoicemailEvent.class).getStatus().isSuccess());
        // 2 rings is stored as a pickup time of 12 seconds, the figure in the entry's label.
        assertEquals(Integer.valueOf(12), webApi().getVoicemailSettings().getVoicemail().getPickupTime());
        until("the new summary", () -> texts(voicemail).contains("2 rings (12 seconds)"));
    }

    /** Hiding the caller ID is saved on the account. */
    @Test
    public void privacyHidesTheCallerId() throws Exception {
        PreferencesDetailsActivity privacy = openDetails("Privacy");
        until("the privacy settings", () -> texts(privacy).contains("Hide my caller ID"));
        // As with voicemail, the load is awaited before the toggle so that the next event is the
        // save.
        awaitLoad(AccPrefsPrivacyEvent.class);
        click(shown(privacy, "Hide my caller ID"));
        assertTrue(await(AccPrefsPrivacyEvent.class).getStatus().isSuccess());
        // The switch's new state is read from the account's privacy settings held by the web API
        // manager.
        assertTrue(webApi().getPrivacy().getPrivacy().getBlockOutgoingCallerId());
    }

    /** App settings: the connection chosen is kept with the account. */
    @Test
    public void appSettingsChooseTheConnection() throws Exception {
        View hub = openFromDrawer(R.id.preferences);
        click(shown(home, "App settings"));
        SettingsActivity settings = follow(SettingsActivity.class);
        click(shown(settings, "Connection"));
        // The entry TLS corresponds to the account's TLS transport.
        choose(settings, "TLS");
        until("the new summary", () -> texts(settings).contains("TLS"));
        IAccountManager accounts = services.getManager("account");
        assertEquals(SipService.Transport.TLS, accounts.getCurrentAccount().getTransport());
    }

    /** Help's "Report an issue" writes to support with the account's details in the message. */
    @Test
    public void helpReportsAnIssueByEmail() throws Exception {
        openFromDrawer(R.id.preferences);
        click(shown(home, "Help"));
        HelpActivity help = follow(HelpActivity.class);
        click(shown(help, "Report an issue"));
        // The next activity started in the app is the email intent.
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + help.getString(R.string.email_support), email.getDataString());
        assertEquals(help.getString(R.string.sbj_support), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body includes the account's number as digits.
        assertTrue(email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("6505550100"));
    }

    /** Digits of the verification screen's own keypad. */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /**
     * Calling over the mobile network takes a number verified with the code the server sends to
     * it; the verified number is then saved.
     */
    @Test
    public void mobileNetworkCallingWithAVerifiedNumber() throws Exception {
        PreferencesDetailsActivity modes = openDetails("Calling modes");
        until("the calling modes", () -> texts(modes).contains("Mobile network"));
        click(shown(modes, "Mobile network"));
        until("the number row", () -> shown(modes, "Tap to enter your mobile number") != null);
        click(shown(modes, "Tap to enter your mobile number"));
        View change = dialog(modes).getDialog().getWindow().getDecorView();
        // The number field shows no error before anything is entered.
        assertNull(((TextInputLayout) change.findViewById(R.id.cellular_number)).getError());
        ((EditText) change.findViewById(R.id.cellular_number_edit_text)).setText("4155550177");
        // button1 is the dialog's positive button; it sends the number, which leads to
        // verification being started for a result and a code being sent.
        click(change.findViewById(android.R.id.button1));

        ShadowActivity.IntentForResult request = shadowOf(modes).getNextStartedActivityForResult();
        // Built from the captured request so it gets whatever the calling-modes screen passed.
        VerificationCodeActivity verification = Robolectric.buildActivity(VerificationCodeActivity.class, throughParcel(request.intent)).setup().get();
        // the code the server sends to that number
        String code = await(VerificationCodeSentEvent.class).getCode();
        for (char digit : code.toCharArray()) {
            // Each digit indexes KEYS: '7' - '0' is 7, so KEYS[7] is R.id.seven; once the whole
            // code is in, the screen finishes by itself with RESULT_OK.
            click(verification.findViewById(KEYS[digit - '0']));
        }
        assertTrue(verification.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        // The verification result goes back to the calling-modes screen, which then saves the
        // config with the verified number.
        shadowOf(modes).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
        CellularConfigUpdatedEvent saved = await(CellularConfigUpdatedEvent.class);
        assertTrue(saved.getStatus().isSuccess());
        assertEquals("4155550177", saved.getConfig().getCellularNumber());
        // The saved number is shown formatted as (415) 555-0177.
        until("the verified number", () -> texts(modes).contains("(415) 555-0177"));
    }
}

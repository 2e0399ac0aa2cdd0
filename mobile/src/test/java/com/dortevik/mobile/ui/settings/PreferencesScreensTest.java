/*
 * Drives the settings screens reached from the home screen's navigation drawer under Robolectric,
 * tapping rows and dialogs as a user would, then checks both what the screen shows and what the
 * server holds as read back through the web API manager. openHub starts the home screen, can lift
 * the account to Premier through the trial, and opens the hub, after which open, dialogTexts,
 * choose and confirm walk from a hub row into a details screen and through its dialogs. Each save
 * is checked by awaiting its result event from the event bus before reading the setting back
 * through webApi. Screens started for a result are built by hand from the recorded intent, and
 * their result is handed back with receiveResult. The last two cases skip the hub and only log in,
 * to drive code entry and call-forward number checks directly.
 */
package com.dortevik.mobile.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.android.asl.events.AccLvlUpdEvent;
import com.dortevik.android.asl.events.AccPrefsBlacklistEvent;
import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.events.AccPrefsPrivacyEvent;
import com.dortevik.android.asl.events.AccPrefsPrivacyGetNumbersEvent;
import com.dortevik.android.asl.events.AccPrefsVoicemailEvent;
import com.dortevik.android.asl.events.BlacklistUpdateEntryEvent;
import com.dortevik.android.asl.events.CellularConfigUpdatedEvent;
import com.dortevik.android.asl.events.VerificationCodeSentEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.IPushTokenManager;
import com.dortevik.android.asl.managers.WebAPIManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.CellularConfig;
import com.dortevik.android.asl.models.accountprefs.PrivacyPreferencesModel;
import com.dortevik.android.asl.models.webapi.CallforwardingListModel;
import com.dortevik.android.asl.push.FirebaseMessageService;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.validationstrategy.NumberValidationResult;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.AppScreens;
import com.dortevik.mobile.ui.TermsActivity;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.settings.blacklist.EditBlacklistActivity;
import com.dortevik.mobile.ui.settings.blacklist.PersonalBlacklistActivity;
import com.dortevik.mobile.utilities.validationstrategy.CallForwardValidationStrategy;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens of the preferences hub, opened from the drawer of the home screen, against the
 * stand-in account (Basic, or Premier once it took the trial the server offers).
 */
public class PreferencesScreensTest extends AppScreens {

    /**
     * Set by openHub and read by open and by taps on hub rows, so every case that uses it must
     * call openHub first.
     */
    private HomeActivity home;

    /**
     * With premier false the account keeps the Basic level it starts with; with true it goes
     * through the same trial path that the app settings screen uses.
     */
    private void openHub(boolean premier) throws Exception {
        home = startApp(HomeActivity.class);
        if (premier) {
            // The offer must come first: receivingCallsStartsThePremierTrialAndItsTerms shows that
            // activating without it makes the level event report failure.
            server.offerPremierTrial();
            ((IAccountManager) services.getManager("account")).activateTrialPremier();
            // The level change is confirmed before the hub opens, so the screens opened afterwards
            // see the Premier account.
            assertTrue(await(AccLvlUpdEvent.class).getStatus().isSuccess());
        }
        ((NavigationView) home.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.preferences, 0);
        idle();
    }

    /**
     * Looks the row up on the home screen, not on a details screen, which is why the Basic case
     * can call open three times in a row without going back.
     */
    private PreferencesDetailsActivity open(String row) throws Exception {
        click(shown(home, row));
        return follow(PreferencesDetailsActivity.class);
    }

    /**
     * Returns every text in the dialog's window; choose and confirm call it only to wait until the
     * dialog exists.
     */
    private static List<String> dialogTexts(FragmentActivity screen) throws Exception {
        until("a dialog", () -> dialog(screen) != null);
        return texts(dialog(screen).getDialog().getWindow().getDecorView());
    }

    /**
     * Works only when the screen's dialog is an AlertDialog with a list, as a list preference
     * shows; entry must match a row's text.
     */
    private static void choose(FragmentActivity screen, String entry) throws Exception {
        dialogTexts(screen);
        clickRow(((AlertDialog) dialog(screen).getDialog()).getListView(), entry);
    }

    /**
     * button1 is the AlertDialog's positive button, so this is OK, Yes or the input dialog's
     * confirm, depending on the dialog.
     */
    private static void confirm(FragmentActivity screen) throws Exception {
        dialogTexts(screen);
        click(dialog(screen).getDialog().getWindow().getDecorView().findViewById(android.R.id.button1));
    }

    /**
     * Saved settings are read back through this manager to check that a tap reached the server and
     * not just the screen.
     */
    private WebAPIManager webApi() {
        return services.getManager("web_api");
    }

    private CallforwardingListModel.CallforwardingModel forwarding() throws Exception {
        // Reads the first forwarding entry; get(0) throws if the server returns an empty list.
        return webApi().getCallforwardingSettings().getCallForwarding().get(0);
    }

    /** Voicemail: on Premier the messages also go to the account's e-mail. */
    @Test
    public void voicemailGoesToTheEmailOnPremier() throws Exception {
        openHub(true);
        PreferencesDetailsActivity voicemail = open("Voicemail");
        // The rings summary appears only once the voicemail settings have loaded, so rows are not
        // tapped before their values arrive.
        until("the voicemail settings", () -> texts(voicemail).contains("4 rings (24 seconds)"));
        // Loading and saving report through the same event class, so the load's event is taken
        // first and the await after the tap reads the save's status.
        awaitLoad(AccPrefsVoicemailEvent.class);
        click(shown(voicemail, "Send voicemail to my e-mail"));
        assertTrue(await(AccPrefsVoicemailEvent.class).getStatus().isSuccess());
        // The e-mail switch is stored as the voicemail monitoring flag.
        assertTrue(webApi().getVoicemailSettings().getVoicemail().getMonitoring());
        assertTrue(texts(voicemail).containsAll(List.of("Send voicemail to my e-mail", "Enabled")));
    }

    /** On Basic the Premier settings show but take no change. */
    @Test
    public void basicPlanLocksThePremierSettings() throws Exception {
        openHub(false);
        PreferencesDetailsActivity voicemail = open("Voicemail");
        until("the voicemail settings", () -> texts(voicemail).contains("4 rings (24 seconds)"));
        // The row is still shown on Basic, only disabled.
        assertFalse(shown(voicemail, "Send voicemail to my e-mail").isEnabled());

        PreferencesDetailsActivity privacy = open("Privacy");
        until("the privacy settings", () -> texts(privacy).contains("(650) 555-0100"));
        // Hiding the caller ID stays open on Basic, while blocking anonymous calls and choosing
        // what happens to them stay locked.
        assertTrue(shown(privacy, "Hide my caller ID").isEnabled());
        assertFalse(shown(privacy, "Block anonymous calls").isEnabled());
        assertFalse(shown(privacy, "Blocked calls").isEnabled());

        PreferencesDetailsActivity blocking = open("Call blocking");
        for (String list : new String[]{"Block known spam callers", "Block suspected spam callers", "Block my list"}) {
            // The row's text is passed as the message, so a failure names the row that was still
            // enabled.
            assertFalse(list, shown(blocking, list).isEnabled());
        }
        // The personal list stays reachable on Basic, which personalBlacklistEntryIsEdited relies
        // on.
        assertTrue(shown(blocking, "My blocked numbers").isEnabled());
    }

    /**
     * Multi-ring rings another number: first it needs the number, then it can ring it only when
     * the home base is offline; the screen shows the same after coming back to it.
     */
    @Test
    public void multiRingRingsAnotherNumberWhenTheHomeBaseIsOffline() throws Exception {
        openHub(true);
        PreferencesDetailsActivity multiRing = open("Multi-ring");
        until("the numbers' settings", () -> texts(multiRing).contains("Ring another number"));
        awaitLoad(AccPrefsCallForwardingEvent.class);
        // With no number saved yet the switch refuses: a toast asks for the number and the stored
        // ringExternal flag stays false.
        click(shown(multiRing, "Ring another number"));
        assertEquals("Enter a number to ring.", ShadowToast.getTextOfLatestToast());
        assertFalse(forwarding().getRingExternal());

        click(shown(multiRing, "Number to ring"));
        // The same dialog view serves both confirms, since the rejected one leaves that dialog
        // open.
        View change = dialog(multiRing).getDialog().getWindow().getDecorView();
        // confirming the empty field keeps the dialog with its error
        click(change.findViewById(android.R.id.button1));
        assertEquals("This number is not valid.", String.valueOf(((TextInputLayout) change.findViewById(R.id.ext_number)).getError()));
        ((TextInputLayout) change.findViewById(R.id.ext_number)).getEditText().setText("415-555-0160");
        click(change.findViewById(android.R.id.button1));
        assertTrue(await(AccPrefsCallForwardingEvent.class).getStatus().isSuccess());
        click(shown(multiRing, "When to ring it"));
        // The offline choice is stored as the mode "network_outage".
        choose(multiRing, "When the home base is offline");
        assertTrue(await(AccPrefsCallForwardingEvent.class).getStatus().isSuccess());
        assertEquals("4155550160", forwarding().getExternalNumber());
        assertEquals("network_outage", forwarding().getMode());
        // After the earlier tap was refused, ringExternal ends up true with no second tap on the
        // row.
        assertTrue(forwarding().getRingExternal());

        // Finishing and reopening makes the screen load from the server again, so the formatted
        // number and the mode label prove that both values were saved.
        multiRing.finish();
        PreferencesDetailsActivity again = open("Multi-ring");
        until("the saved settings", () -> texts(again).containsAll(List.of("Ring another number", "(415) 555-0160",
                "When the home base is offline")));
    }

    /**
     * One phone always rings: the last one can't be turned off, and ringing the other number only
     * when the home base is offline needs another phone that rings always.
     */
    @Test
    public void multiRingKeepsAPhoneRinging() throws Exception {
        openHub(true);
        PreferencesDetailsActivity multiRing = open("Multi-ring");
        until("the numbers' settings", () -> texts(multiRing).contains("Ring my home phone"));
        awaitLoad(AccPrefsCallForwardingEvent.class);
        // Turning the home phone off leaves the app as the only phone that rings.
        click(shown(multiRing, "Ring my home phone"));
        assertTrue(await(AccPrefsCallForwardingEvent.class).getStatus().isSuccess());
        // Turning off the last ringing phone is refused with a dialog and no save, so ringApp
        // stays true.
        click(shown(multiRing, "Ring this app"));
        assertEquals(List.of("At least one phone must ring on incoming calls.", "OK"), dialogTexts(multiRing));
        confirm(multiRing);
        assertTrue(forwarding().getRingApp());

        // No await follows this tap, because with no number saved the switch refuses, as
        // multiRingRingsAnotherNumberWhenTheHomeBaseIsOffline shows.
        click(shown(multiRing, "Ring another number"));
        click(shown(multiRing, "Number to ring"));
        View change = dialog(multiRing).getDialog().getWindow().getDecorView();
        ((TextInputLayout) change.findViewById(R.id.ext_number)).getEditText().setText("415-555-0160");
        click(change.findViewById(android.R.id.button1));
        assertTrue(await(AccPrefsCallForwardingEvent.class).getStatus().isSuccess());
        // Once a number to ring is saved, the app's ringing can be turned off.
        click(shown(multiRing, "Ring this app"));
        assertTrue(await(AccPrefsCallForwardingEvent.class).getStatus().isSuccess());
        assertFalse(forwarding().getRingApp());
        click(shown(multiRing, "When to ring it"));
        choose(multiRing, "When the home base is offline");
        // With the app and home phone both off, ringing the other number only when offline would
        // leave nothing ringing always, so the choice is refused and the mode stays "multi_ring".
        assertEquals(List.of("Turn on ringing the other number always to change this.", "OK"), dialogTexts(multiRing));
        assertEquals("multi_ring", forwarding().getMode());
    }

    /** Privacy: anonymous callers are blocked and hear that the call is blocked. */
    @Test
    public void privacyBlocksAnonymousCallers() throws Exception {
        openHub(true);
        PreferencesDetailsActivity privacy = open("Privacy");
        // the caller ID row takes taps once the screen's second load, the account's numbers, is in
        until("the privacy settings", () -> texts(privacy).contains("Send to voicemail")
                && shown(privacy, "Caller ID number").isEnabled());
        // Loading and saving report through the same event class, so the load's event is taken
        // first and the await after the tap reads the save's status.
        awaitLoad(AccPrefsPrivacyEvent.class);
        click(shown(privacy, "Caller ID number"));
        // The list offers each of the account's numbers, here just one, plus Cancel.
        assertEquals(List.of("Caller ID number", "(650) 555-0100", "Cancel"), dialogTexts(privacy));
        // The list dialog is closed and the looper run so that the next dialog lookup finds the
        // treatment dialog rather than this one.
        dialog(privacy).dismiss();
        idle();

        click(shown(privacy, "Block anonymous calls"));
        assertTrue(await(AccPrefsPrivacyEvent.class).getStatus().isSuccess());
        click(shown(privacy, "Blocked calls"));
        // The choice "Play "call blocked"" is stored as the treatment "blocked".
        choose(privacy, "Play \"call blocked\"");
        assertTrue(await(AccPrefsPrivacyEvent.class).getStatus().isSuccess());
        assertTrue(webApi().getPrivacy().getPrivacy().getAnonymousCallBlock().getEnabled());
        assertEquals("blocked", webApi().getPrivacy().getPrivacy().getAnonymousCallBlock().getTreatment());
        until("the new settings", () -> texts(privacy).containsAll(List.of("Enabled", "Play \"call blocked\"")));
    }

    /** Privacy: the account's numbers may come before its settings; the caller ID list still offers them. */
    @Test
    public void privacyCallerIdListKeepsNumbersThatCameFirst() throws Exception {
        openHub(false);
        // The tap records the started intent; the screen is then built from it rather than
        // followed.
        click(shown(home, "Privacy"));
        // started, not resumed: the screen asks for nothing itself, the two replies are posted here in turn
        PreferencesDetailsActivity privacy = Robolectric.buildActivity(PreferencesDetailsActivity.class,
                throughParcel(shadowOf(app).getNextStartedActivity())).create().start().get();
        // The numbers reply is posted before the settings reply, the order the case is about.
        services.getEventBus().post(new AccPrefsPrivacyGetNumbersEvent(new ArrayList<>(List.of("6505550100", "6505550101"))));
        PrivacyPreferencesModel settings = new PrivacyPreferencesModel();
        settings.setOutboundCallerIDNumber("6505550100");
        // The settings event carries a successful status, as a real load would.
        JobResult<Object> ok = new JobResult<>();
        ok.setSuccess(true);
        services.getEventBus().post(new AccPrefsPrivacyEvent(settings, ok));
        idle();
        // Looks the caller ID list up by its preference key in the fragment of the details
        // container.
        ListPreference number = ((PreferenceFragmentCompat) privacy.getSupportFragmentManager()
                .findFragmentById(R.id.preferences_details_container)).findPreference("privacy_number");
        // The list takes taps and shows both posted numbers, formatted, in the order they were
        // posted, so numbers that came before the settings were kept.
        assertTrue(number.isEnabled());
        assertArrayEquals(new CharSequence[]{"(650) 555-0100", "(650) 555-0101"}, number.getEntries());
    }

    /** Call blocking: the known-spam list is turned on, suspected spam goes to voicemail. */
    @Test
    public void callBlockingListsAreSaved() throws Exception {
        openHub(true);
        PreferencesDetailsActivity blocking = open("Call blocking");
        // The treatment summary is shown only after the lists' settings have loaded.
        until("the lists' settings", () -> texts(blocking).contains("Play \"call blocked\""));
        // Loading and saving report through the same event class, so the load's event is taken
        // first and the await after the tap reads the save's status.
        awaitLoad(AccPrefsBlacklistEvent.class);
        click(shown(blocking, "Block known spam callers"));
        assertTrue(await(AccPrefsBlacklistEvent.class).getStatus().isSuccess());
        click(shown(blocking, "Play \"call blocked\""));
        choose(blocking, "Send to voicemail");
        assertTrue(await(AccPrefsBlacklistEvent.class).getStatus().isSuccess());
        // The known-spam switch is stored as the community list's enabled flag.
        assertTrue(webApi().getBlacklistSettings().getBlacklist().getSettings().getCommunityBlacklist().getEnabled());
        // The voicemail treatment is read from the list object that the case's doc comment calls
        // suspected spam.
        assertEquals("voicemail",
                webApi().getBlacklistSettings().getBlacklist().getSettings().getNomoroboBlacklist().getTreatment());
        // Skips the first text on the screen and checks the next thirteen in order: each list's
        // switch and state, then its treatment, then the personal list row.
        assertEquals(List.of("Block known spam callers", "Enabled", "Blocked calls", "Send to voicemail",
                "Block suspected spam callers", "Disabled", "Blocked calls", "Send to voicemail", "Block my list", "Enabled",
                "Blocked calls", "Send to voicemail", "My blocked numbers"), texts(blocking).subList(1, 14));
    }

    /** An entry of the personal list gets another name; its number stays as the server keys it. */
    @Test
    public void personalBlacklistEntryIsEdited() throws Exception {
        openHub(false);
        // Runs on Basic, where the personal list row stays enabled.
        click(shown(open("Call blocking"), "My blocked numbers"));
        PersonalBlacklistActivity list = follow(PersonalBlacklistActivity.class);
        until("the account's list", () -> texts(list).contains("Sales Calls"));
        click(shown(list, "Sales Calls"));
        click(shown(list, "Edit"));
        // The editor is started for a result, so it is built from the recorded intent and its
        // result is handed back by hand.
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        EditBlacklistActivity editor = Robolectric.buildActivity(EditBlacklistActivity.class, throughParcel(request.intent)).setup().get();
        // The editor shows the number as the server's plain digits, along with the name and the
        // category.
        assertEquals(List.of("Edit", "8005550199", "Sales Calls", "Category", "Telemarketer", "Done"), texts(editor));
        // The number field is disabled, since the server keys the entry by its number and only the
        // name may change.
        assertFalse(editor.findViewById(R.id.blacklist_phone_number_input).isEnabled());
        ((EditText) editor.findViewById(R.id.blacklist_caller_name)).setText("Survey Calls");
        click(editor.findViewById(R.id.blacklist_done_btn));

        // Handing the editor's result back to the list is what makes the list send the update that
        // the next line awaits.
        shadowOf(list).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertTrue(await(BlacklistUpdateEntryEvent.class).getStatus().isSuccess());
        assertEquals("Survey Calls", webApi().getBlacklistSettings().getBlacklist().getEntries().get(0).getCallerName());
        // The list shows the number formatted with the country code next to the new name.
        until("the new name", () -> texts(list).containsAll(List.of("+1 800-555-0199", "Survey Calls")));
    }

    /**
     * App settings: receiving calls needs Premier, so the app offers the trial; refused, it says
     * so; started, the terms of receiving calls follow and, accepted, the mode is set.
     */
    @Test
    public void receivingCallsStartsThePremierTrialAndItsTerms() throws Exception {
        openHub(false);
        click(shown(home, "App settings"));
        SettingsActivity settings = follow(SettingsActivity.class);
        click(shown(settings, "Calling mode"));
        choose(settings, "Make and receive calls");
        assertEquals(List.of("Premier trial", "Receiving calls in the app needs Premier. Start a free Premier trial now?",
                "No", "Yes"), dialogTexts(settings));
        confirm(settings);
        // Without an offer from the server the trial fails, and the app says so in its own dialog.
        assertFalse(await(AccLvlUpdEvent.class).getStatus().isSuccess());
        assertEquals(List.of("The Premier trial could not be started.", "OK"), dialogTexts(settings));
        confirm(settings);

        // With the offer in place the same steps succeed.
        server.offerPremierTrial();
        click(shown(settings, "Calling mode"));
        choose(settings, "Make and receive calls");
        confirm(settings);
        assertTrue(await(AccLvlUpdEvent.class).getStatus().isSuccess());
        assertEquals(List.of("Your Premier trial has started.", "OK"), dialogTexts(settings));
        confirm(settings);
        // The terms screen is started for a result after the trial dialog is confirmed.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, throughParcel(request.intent)).setup().get();
        assertEquals(List.of("Terms for receiving calls", "Decline", "Accept"), texts(terms));
        click(terms.findViewById(R.id.terms_accept_view));
        until("the terms accepted", terms::isFinishing);
        // Handing the accept result back is what sets the mode and the inbound flag checked next.
        shadowOf(settings).receiveResult(request.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertTrue(texts(settings).contains("Make and receive calls"));
        assertTrue(webApi().getMobileCallSettings().getOomaMobile().getInboundEnabled());
    }

    /** Help: support is called at a number the user picks. */
    @Test
    public void helpCallsSupport() throws Exception {
        openHub(false);
        click(shown(home, "Help"));
        HelpActivity help = follow(HelpActivity.class);
        click(shown(help, "Call support"));
        // The support list is read as the latest dialog, not through the fragment lookup that
        // dialog() uses.
        AlertDialog numbers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of("Choose a support number", "18005550100 (Dortevik)", "Cancel"),
                texts(numbers.getWindow().getDecorView()));
        clickRow(numbers.getListView(), "18005550100 (Dortevik)");
        // Picking a row starts a dial intent with the digits before the label's parentheses as a
        // tel: URI, as the next checks show.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18005550100", dial.getDataString());
    }

    /**
     * "Verify push notifications": the server sends a test push to the token the home screen
     * registered after log in (the install's, from Firebase), and the app shows it when it comes.
     */
    @Test
    public void verifyPushNotificationsGetsItsTestPush() throws Exception {
        openHub(false);
        // getResult expects the token task to be complete already.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        // The push can be sent only to a token the server knows, so registration is awaited first.
        until("the token registered", () -> ((IPushTokenManager) services.getManagerV2("push_token_v2")).isTokenRegistered());
        click(shown(home, "Verify push notifications"));
        List<Map<String, String>> pushes = new ArrayList<>();
        // addAll returns true once any push was taken, so the wait ends as soon as the list is
        // non-empty.
        until("the test push", () -> pushes.addAll(server.takePushes(token)));
        assertEquals("test_push", pushes.get(0).get("category"));
        // Delivers the push to the app's messaging service by hand, with the server's number as
        // the sender and the push's map as the data.
        Robolectric.buildService(FirebaseMessageService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder(server.number()).setData(pushes.get(0)).build());
        // The toast only has to begin with the string resource, so any text after it does not
        // matter.
        until("the test push shown", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(home.getString(R.string.push_notifications_verify_received)));
    }

    /** Each calling mode's "Learn more" opens its page from the app's assets. */
    @Test
    public void callingModesLearnMorePages() throws Exception {
        openHub(false);
        PreferencesDetailsActivity modes = open("Calling modes");
        String[][] pages = {{"Wi-Fi / data calling", "voip"}, {"Mobile network calling", "cellular"}};
        texts(modes);
        RecyclerView rows = ((PreferenceFragmentCompat) modes.getSupportFragmentManager()
                .findFragmentById(R.id.preferences_details_container)).getListView();
        List<View> learnMore = new ArrayList<>();
        // Only attached child views of the list are searched, so each Learn more row must be laid
        // out on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), "Learn more") != null) {
                learnMore.add(rows.getChildAt(i));
            }
        }
        // One Learn more row for each of the two calling modes.
        assertEquals(2, learnMore.size());
        for (int i = 0; i < 2; i++) {
            click(learnMore.get(i));
            PreferencesMoreActivity page = follow(PreferencesMoreActivity.class);
            assertEquals(List.of(pages[i][0]), texts(page));
            assertEquals("file:///android_asset/" + pages[i][1] + ".html",
                    shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    /** From the mobile network back to Wi-Fi and mobile data; the key press to connect is turned off first. */
    @Test
    public void callingModeGoesBackToWifiAndData() throws Exception {
        openHub(false);
        // The cellular mode and number are saved before the screen opens, so it opens in mobile
        // network mode with that number's rows.
        IAccountPreferencesManager preferences = services.getManager("account_prefs");
        CellularConfig cellular = preferences.getCellularConfigLocal();
        cellular.setCallingPreference(CellularConfig.CallingPreference.CELLULAR);
        cellular.setCellularNumber("4155550177");
        preferences.updateCellularConfigAsync(cellular);
        assertTrue(await(CellularConfigUpdatedEvent.class).getStatus().isSuccess());

        PreferencesDetailsActivity modes = open("Calling modes");
        until("the mobile number", () -> texts(modes).containsAll(List.of("(415) 555-0177", "Press a key to connect")));
        // The key press switch is turned off first and its save is confirmed on the server before
        // the mode changes.
        click(shown(modes, "Press a key to connect"));
        assertTrue(await(CellularConfigUpdatedEvent.class).getStatus().isSuccess());
        IAccountManager accounts = services.getManager("account");
        assertFalse(webApi().getCellularModeRemote(accounts.getCurrentAccount()).getRequireKeypress());

        // Picking the Wi-Fi and data row saves the mode as VOIP.
        click(shown(modes, "Wi-Fi and mobile data"));
        assertTrue(await(CellularConfigUpdatedEvent.class).getStatus().isSuccess());
        assertEquals(CellularConfig.CallingPreference.VOIP,
                webApi().getCellularModeRemote(accounts.getCurrentAccount()).getCallingPreference());
        // Leaving the mobile network mode removes the mobile number's rows from the screen.
        until("the mobile number's rows gone", () -> !texts(modes).contains("My mobile number"));
    }

    /** A wrong code shows the error and keeps the screen; another code is then sent and typed. */
    @Test
    public void verificationCodeRejectsAWrongCode() throws Exception {
        // Only a logged-in account is needed here, and the screen is started directly with the
        // number as its extra.
        logIn();
        // as the calling-mode screen starts it for a new mobile number
        Intent intent = new Intent(app, VerificationCodeActivity.class).putExtra("extra_cell_number", "4155550177");
        VerificationCodeActivity verification = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        // The code comes from the event that reports it as sent.
        String code = await(VerificationCodeSentEvent.class).getCode();
        // The wrong code differs from the real one in its first digit: a code beginning with 1
        // gets 222222, any other gets 111111.
        String wrong = code.startsWith("1") ? "222222" : "111111";
        type(verification, wrong);
        assertTrue(texts(verification).contains("Wrong code. Please try again."));
        // A wrong code keeps the screen open.
        assertFalse(verification.isFinishing());

        // another code can be asked for once the minute of the first one has run out
        assertEquals(View.GONE, verification.findViewById(R.id.resend_code_container).getVisibility());
        // Moves the main looper's clock sixty seconds ahead, which brings up the resend control
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(verification.findViewById(R.id.resend_code_button));
        // Asking for a new code clears the wrong-code message.
        assertFalse(texts(verification).contains("Wrong code. Please try again."));
        String next = await(VerificationCodeSentEvent.class).getCode();
        type(verification, next);
        // The right code closes the screen with RESULT_OK and returns the number it was started
        // with.
        assertTrue(verification.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        assertEquals("4155550177", shadowOf(verification).getResultIntent().getStringExtra("extra_cell_number"));
    }

    /** The number to ring besides the account's phones is valid and none of the account's own numbers. */
    @Test
    public void callForwardNumberIsNoneOfTheAccountsOwn() throws Exception {
        logIn();
        // The strategy is given the account's mobile number as one more own number.
        CallForwardValidationStrategy strategy = new CallForwardValidationStrategy(List.of("4155550177"));
        // Both the account's phone number, the one the privacy screen lists, and the number passed
        // to the strategy are refused with the own-number error.
        for (String own : new String[]{"6505550100", "4155550177"}) {
            NumberValidationResult result = ContactUtils.isValidNumber(own, true, strategy);
            assertFalse(own, result.isNumberValid());
            assertEquals(R.string.phone_number_own_number, (int) result.getErrorStringResId());
        }
        // A full ten-digit number of no one on the account is accepted.
        assertTrue(ContactUtils.isValidNumber("4155550160", true, strategy).isNumberValid());
        // A seven-digit number is invalid yet carries no error, so hasError tells a badly formed
        // number apart from an own number.
        NumberValidationResult invalid = ContactUtils.isValidNumber("4155550", true, strategy);
        assertFalse(invalid.isNumberValid());
        assertFalse(invalid.hasError());
    }

    /**
     * Indexed by digit value, so KEYS[3] is the three key.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
            R.id.seven, R.id.eight, R.id.nine};

    /**
     * Each character maps to its key by digit minus '0', for example '7' gives index 7; any
     * character other than 0 to 9 falls outside the array and throws.
     */
    private static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            click(screen.findViewById(KEYS[digit - '0']));
        }
    }
}

/*
 * Exercises calls from the app's screens, with the main looper's clock moved by hand. Outgoing
 * numbers are typed on the keypad and placed. Incoming calls arrive by a push message and the
 * app's telecom connection service, then are answered or declined by glow pad gestures. Other
 * tests cover the help screen's log upload and the checks that block a call. untilRung advances
 * the clock 100 ms on every poll while a call progresses. callScreen picks the call screen's
 * intent out of the started activities and builds that screen. ringIn performs the steps telecom
 * would take for an incoming call. Real service binding is turned on through a system property
 * before each test and off after it.
 */
package com.dortevik.mobile.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dortevik.android.asl.events.CallStateChangedEvent;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.push.FirebaseMessageService;
import com.dortevik.android.asl.sip.OomaConnectionService;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.AppScreens;
import com.dortevik.mobile.ui.home.HomeActivity;
import com.dortevik.mobile.ui.login.LoginActivity;
import com.dortevik.mobile.ui.settings.HelpActivity;
import com.dortevik.mobile.ui.settings.SettingsActivity;
import com.dortevik.stubs.jcc.CallManagerLib;
import com.dortevik.stubs.jcc.ClientLoggerLib;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls from the screens against the native stand-ins: a number dialed on the keypad connects, is
 * handled on the call screen and ends; an incoming call is answered or declined on the glow pad;
 * the help screen sends the logs; and the rules a call rests on.
 */
public class CallScreensTest extends AppScreens {

    /**
     * Ordered by digit value, so KEYS[d] is the key for digit d; dial depends on this order.
     */
    private static final int[] KEYS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine};

    /** As on a device, binding the app's call service starts it. */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void stopBindingRealServices() {
        // Cleared so the property does not carry over to later tests run in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void numberDialedOnTheKeypadConnectsAndEnds() throws Exception {
        // With ALLOW_ALL, Robolectric's telecom accepts each placed call without the test
        // approving it.
        telecom().setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL);
        HomeActivity home = keypad();
        dial(home, "4155551234");
        // The keypad formats the typed digits, so the ten digits read back as "(415) 555-1234".
        assertEquals("(415) 555-1234", ((TextView) home.findViewById(R.id.number_txt)).getText().toString());
        click(home.findViewById(R.id.fab));

        CallActivity call = callScreen();
        assertTrue(texts(call).toString(), texts(call).contains("(415) 555-1234"));
        untilRung("the far end answers", () -> texts(call).contains("Connected"));

        // mute, hold (shown once the stand-in reports it), a DTMF digit, the speaker
        View mute = call.findViewById(R.id.btn_mute);
        View hold = call.findViewById(R.id.btn_hold);
        click(mute);
        // Checks both the button's state and the call manager's own microphone mute.
        assertTrue(mute.isSelected() && ((ICallManager) services.getManager("call")).isMicrophoneMute());
        click(hold);
        // The button must be both selected and enabled, so a selected button that is still
        // disabled keeps the wait going.
        untilRung("the call is held", () -> hold.isSelected() && hold.isEnabled());
        click(hold);
        untilRung("the call is resumed", () -> !hold.isSelected() && hold.isEnabled());
        click(call.findViewById(R.id.btn_dialpad));
        click(call.findViewById(R.id.five));
        // dtmfSent returns what the native library received, which shows the digit went past the
        // UI.
        until("the digit is sent", () -> "5".equals(CallManagerLib.dtmfSent()));
        View speaker = call.findViewById(R.id.btn_audio);
        click(speaker);
        assertTrue(speaker.isSelected());

        click(call.findViewById(R.id.fab));
        untilRung("the end of the call", () -> texts(call).contains("Call ended"));
        until("the call screen closes", call::isFinishing);
        String statistics = ((ICallManager) services.getManager("call")).getSessionStatistics();
        // The session statistics record the remote number and the DTMF digit, so the whole call is
        // checked after the screen closes.
        assertTrue(statistics, statistics.contains("Remote: 4155551234") && statistics.contains("DTMF sent: 5"));
    }

    @Test
    public void numberHandedOverByAnotherAppOpensOnTheKeypad() throws Exception {
        logIn();
        // Starts the login screen with a dial intent and a tel: number, as another app would.
        // Because the user is already logged in, the flow goes on to the home screen's keypad with
        // the number filled in.
        Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4155551234"))).setup();
        idle();
        HomeActivity home = follow(HomeActivity.class);
        assertEquals("Keypad", home.getSupportActionBar().getTitle());
        assertEquals("(415) 555-1234", ((TextView) home.findViewById(R.id.number_txt)).getText().toString());
    }

    @Test
    public void incomingCallIsAnsweredOnTheGlowPadAndEndedFromItsNotification() throws Exception {
        startApp(HomeActivity.class);
        CallActivity call = ringIn("4155550111");
        // The incoming number is shown in international format, here "+1 415-555-0111" for
        // "4155550111".
        assertTrue(texts(call).toString(), texts(call).contains("Incoming call") && texts(call).contains("+1 415-555-0111"));

        swipe(call.findViewById(R.id.glow_pad_view), true);
        untilRung("the call is answered", () -> texts(call).contains("Connected"));

        // the ongoing call's notification ends it with its button
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification as the ongoing call's.
        Notification ongoing = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's RemoteViews are inflated into a real view so its end-call button can
        // be clicked.
        View shown = ongoing.contentView.apply(app, new FrameLayout(app));
        click(shown.findViewById(R.id.end_call));
        untilRung("the end of the call", () -> texts(call).contains("Call ended"));
        // the ring's audio mode is undone
        assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
    }

    @Test
    public void incomingCallIsDeclinedOnTheGlowPad() throws Exception {
        startApp(HomeActivity.class);
        CallActivity call = ringIn("4155550111");

        swipe(call.findViewById(R.id.glow_pad_view), false);
        CallInfo ended = await(CallStateChangedEvent.class, CallInfo.CallState.CALL_STATE_DISCONNECTED);
        // 603 is the SIP Decline status, so the disconnect reports a decline rather than another
        // error.
        assertEquals(603, ended.getError().getErrorCode());
        assertTrue(call.isFinishing());
    }

    @Test
    public void helpSendsTheDiagnosticLogs() throws Exception {
        logIn();
        // Created first because File.list returns null for a folder that does not exist.
        ClientLoggerLib.uploadFolder().mkdirs();
        // Files already in the folder are remembered, so the later check counts only the upload
        // this test causes.
        List<String> before = Arrays.asList(ClientLoggerLib.uploadFolder().list());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        idle();
        // The matched label may not be clickable itself, so the click goes to its nearest
        // clickable ancestor.
        click(clickable(withText(help.getWindow().getDecorView(), "Send diagnostic logs")));
        assertTrue(ShadowToast.showedToast("Sending logs…"));
        until("the upload result", () -> ShadowToast.showedToast("Logs sent."));
        File[] uploads = ClientLoggerLib.uploadFolder().listFiles(f -> !before.contains(f.getName()));
        assertEquals(1, uploads.length);
        String logs = new String(Files.readAllBytes(uploads[0].toPath()));
        // The uploaded log must name the logged-in number and contain the upload start marker.
        assertTrue(logs, logs.contains("username=" + server.number()) && logs.contains("cl.upload.start"));
    }

    /** No call goes out for an emergency number, an inbound-only account or without the microphone. */
    @Test
    public void callRules() throws Exception {
        telecom().setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL);
        HomeActivity home = keypad();

        // an emergency number goes to the phone's own dialer, after asking
        dial(home, "911");
        click(home.findViewById(R.id.fab));
        click(withText(dialogShowing(home, "Call with your mobile plan"), "Allow"));
        Intent dialer = started(home, Intent.ACTION_DIAL);
        assertEquals("tel:911", dialer.getDataString());
        // Three clears remove the three digits of 911, so the next number starts from an empty
        // field.
        for (int i = 0; i < 3; i++) {
            click(home.findViewById(R.id.clear_btn));
        }

        // an inbound-only account is sent to the settings instead
        IAccountManager accounts = services.getManager("account");
        AccountModel account = accounts.getCurrentAccount();
        account.setCallingMode(AccountModel.CallMode.INBOUND);
        accounts.updateAccount(account);
        dial(home, "4155551234");
        click(home.findViewById(R.id.fab));
        click(withText(dialogShowing(home, "Calls are turned off"), "Change"));
        // A null action makes started look for the settings screen's component instead of an
        // action.
        assertNotNull(started(home, null));

        // without the microphone the app asks for it and places no call
        account.setCallingMode(AccountModel.CallMode.INBOUND_AND_OUTBOUND);
        accounts.updateAccount(account);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(home.findViewById(R.id.fab));
        // Denying the permission makes the app start the platform's permission request intent; its
        // names extra must include RECORD_AUDIO.
        Intent request = started(home, "android.content.pm.action.REQUEST_PERMISSIONS");
        assertTrue(Arrays.asList(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.RECORD_AUDIO));
        // Three seconds of clock pass, so a call started after a delay would show up in the checks
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(-1, CallManagerLib.currentCallState());
        assertFalse(((ICallManager) services.getManager("call")).hasActiveCall());
    }

    private ShadowTelecomManager telecom() {
        return shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE));
    }

    private HomeActivity keypad() throws Exception {
        HomeActivity home = startApp(HomeActivity.class);
        NavigationView drawer = home.findViewById(R.id.navigation);
        drawer.getMenu().performIdentifierAction(R.id.keypad, 0);
        idle();
        return home;
    }

    private static void dial(HomeActivity home, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its KEYS index, e.g. '4' gives 4. Only 0-9 may be
            // passed, since any other character indexes outside KEYS and throws.
            click(home.findViewById(KEYS[digit - '0']));
        }
    }

    /** The call screen the app starts for the call. */
    private CallActivity callScreen() throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must store the intent.
        Intent[] started = new Intent[1];
        untilRung("the call screen starts", () -> {
            Intent next;
            // Drains started activities until the first call-started intent. Other intents read
            // before it are dropped, and since started[0] is checked first, later ones stay
            // queued.
            while (started[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                if ("com.dortevik.mobile2.CALL_STARTED".equals(next.getAction())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        CallActivity call = Robolectric.buildActivity(CallActivity.class, throughParcel(started[0])).setup().get();
        idle();
        return call;
    }

    /**
     * A call to the account: the far end calls and the app is woken by its push; the platform's
     * telecom then takes the app's incoming connection and, once it rings, has the app show its
     * incoming call screen. (Robolectric's telecom refuses the null extras the platform accepts, so
     * the test plays that part.)
     */
    private CallActivity ringIn(String number) throws Exception {
        // MANUAL makes telecom record incoming calls without handling them, so the test creates
        // the connection itself below.
        telecom().setCallRequestMode(ShadowTelecomManager.CallRequestMode.MANUAL);
        // The native library is told of the call before the push arrives, so the app finds the
        // call when the push wakes it.
        CallManagerLib.callIn(number, "");
        Map<String, String> push = new HashMap<>();
        push.put("category", "incoming_call");
        push.put("local_number", server.number());
        push.put("remote_number", number);
        FirebaseMessageService messaging = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // delivered off the main thread, as the platform does
        new Thread(() -> messaging.onMessageReceived(new RemoteMessage.Builder("device").setData(push).build())).start();

        // Waits until the push handler on the other thread has passed the call to telecom.
        until("telecom gets the incoming call", () -> !telecom().getAllIncomingCalls().isEmpty());
        PhoneAccountHandle account = telecom().getLastIncomingCall().phoneAccount;
        Connection connection = Robolectric.setupService(OomaConnectionService.class)
                .onCreateIncomingConnection(account, new ConnectionRequest(account, null, new Bundle()));
        untilRung("the call rings", () -> connection.getState() == Connection.STATE_RINGING);
        // The platform makes this call once the connection rings; the app then starts the call
        // screen that callScreen picks up.
        connection.onShowIncomingCallUi();
        return callScreen();
    }

    /** Waits for a condition while the clock runs, as the far end's answer takes time. */
    private static void untilRung(String what, Callable<Boolean> condition) throws Exception {
        until(what, () -> {
            // Each poll moves the main looper's clock on by 100 ms, so delayed work runs as time
            // passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private CallInfo await(Class<CallStateChangedEvent> type, CallInfo.CallState state) throws Exception {
        while (true) {
            // Events in other states are skipped. The loop ends only when the wanted state
            // arrives, or when await itself throws.
            CallInfo info = await(type).getCallInfoContainer().getCallInfo();
            if (info.getCallState() == state) {
                return info;
            }
        }
    }

    /** Drags the glow pad's handle onto its answer (right) or decline (left) target. */
    private static void swipe(View pad, boolean answer) {
        // The gesture starts at the pad's center and ends at an edge. For a pad 400 px wide: down
        // at x=200, then move and up at x=400 to answer or x=0 to decline, all at half height.
        float middle = pad.getWidth() / 2f;
        float target = answer ? pad.getWidth() : 0;
        float y = pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, middle, y, 0));
        // The move and the release are stamped 50 ms and 100 ms after the press.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, target, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, target, y, 0));
        idle();
    }

    /** The window of the app's dialog that shows a text. */
    private static View dialogShowing(HomeActivity home, String text) {
        // Only dialog fragments are searched, and the first showing dialog whose texts contain the
        // wanted text is returned.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                Dialog shown = ((DialogFragment) fragment).getDialog();
                if (shown != null && shown.isShowing() && texts(shown.getWindow().getDecorView()).contains(text)) {
                    return shown.getWindow().getDecorView();
                }
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** The next activity the screen started with an action (null: the settings screen). */
    private static Intent started(HomeActivity home, String action) {
        // Reading the queue consumes it, so intents that come before the match are gone for later
        // calls.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (action == null ? next.getComponent() != null && SettingsActivity.class.getName().equals(next.getComponent().getClassName())
                    : action.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + (action == null ? "settings" : action));
    }

    private static View clickable(View view) {
        // Climbs to the nearest clickable view. The view passed in must be clickable itself or
        // have a clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}

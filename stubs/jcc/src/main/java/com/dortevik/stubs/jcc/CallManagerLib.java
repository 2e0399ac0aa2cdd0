/*
 * Simulates the SIP call manager inside the test process with no network at all. Each native entry
 * point changes static state under the class lock and queues the app's listener callbacks, which
 * are found and invoked by reflection, on a main-looper Handler, so a test sees them only when
 * that looper runs. Call progress comes from a timeline of delayed posts rather than from SIP
 * responses. move() drops any step once the call has ended or already reached that state, so
 * hanging up while the far end rings cancels the later states.
 */
package com.dortevik.stubs.jcc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;

/**
 * Stands in for the native call manager cc-lib on top of pjsip-shared
 * (com.dortevik.android.jcc.CallManagerWrapper). It keeps one SIP account and one call: it registers
 * with the account of the Config handed to init, moves an outgoing call through its states until the
 * far end answers, lets an incoming call ring until it is answered or declined, ends a call on
 * hang-up, and reports every change back through the app's ICMListener on the main looper. A test or
 * the start raises an incoming call with callIn(); it rings at the next registration. The far end
 * answers an outgoing call after RING_MILLIS. State is per Robolectric sandbox; reset() clears it.
 */
public final class CallManagerLib {
    // pjsip call states (CallInfo.CallState values) and call types (CallInfo.CallType values)
    static final int STATE_NULL = 0;
    static final int STATE_CALLING = 1;
    static final int STATE_INCOMING = 2;
    static final int STATE_EARLY = 3;
    static final int STATE_CONNECTING = 4;
    static final int STATE_CONFIRMED = 5;
    static final int STATE_DISCONNECTED = 6;
    private static final int TYPE_INCOMING = 1;
    private static final int TYPE_OUTGOING = 2;
    private static final int NOT_REACHABLE = 0;
    private static final int WIFI = 1;
    /** one RTP packet every 20 ms */
    private static final int PACKETS_PER_SECOND = 50;

    /** How long the far end of an outgoing call rings before it answers. */
    private static final long RING_MILLIS = 2000;
    private static final long PROGRESS_MILLIS = 200;
    private static final long MEDIA_SETUP_MILLIS = 50;

    private static Object config;
    private static Object listener;
    private static Handler handler;
    private static boolean started;
    private static boolean registered;
    private static boolean soundDeviceEnabled;
    private static int networkStatus = WIFI;
    private static String transport = "AUTO";
    private static float microphoneLevel = 1f;
    private static int nextCallId;
    private static Call call;
    private static Call lastCall;
    private static final Queue<String[]> waitingInvites = new ArrayDeque<>();

    private CallManagerLib() {
    }

    public static synchronized void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        config = null;
        listener = null;
        started = false;
        registered = false;
        soundDeviceEnabled = false;
        networkStatus = WIFI;
        transport = "AUTO";
        microphoneLevel = 1f;
        nextCallId = 0;
        call = null;
        lastCall = null;
        waitingInvites.clear();
    }

    /**
     * The far end calls the account: the call rings now if the account is registered, otherwise at
     * its next registration (as the server holds an INVITE while it wakes the app by push).
     */
    public static synchronized void callIn(String number, String name) {
        waitingInvites.add(new String[]{number, name});
        if (registered) {
            deliverInvites();
        }
    }

    /** The state of the current call (CallInfo.CallState value), -1 without a call. */
    public static synchronized int currentCallState() {
        return call == null ? -1 : call.state;
    }

    /** The DTMF digits sent in the current or last call. */
    public static synchronized String dtmfSent() {
        Call c = call != null ? call : lastCall;
        return c == null ? "" : c.dtmf.toString();
    }

    // --- the native calls

    static synchronized void init(Object stackConfig, Object cmListener) {
        config = stackConfig;
        listener = cmListener;
    }

    static synchronized boolean start(Object transportValue, Object status) {
        transport = String.valueOf(transportValue);
        networkStatus = value(status);
        if (config == null || networkStatus == NOT_REACHABLE) {
            return false;
        }
        if (!started) {
            started = true;
            register();
        }
        return true;
    }

    static synchronized boolean stop() {
        if (call != null) {
            disconnect(call, 200, "OK");
        }
        boolean wasStarted = started;
        started = false;
        registered = false;
        return wasStarted;
    }

    static synchronized boolean isStarted() {
        return started;
    }

    static synchronized boolean isRegistered() {
        return registered;
    }

    static synchronized void makeCall(String destination, boolean anonymous) {
        if (call != null) {
            return;
        }
        Call c = newCall(destination, "", anonymous, TYPE_OUTGOING, STATE_NULL);
        report(c);
        sipRunning(true);
        if (config == null || networkStatus == NOT_REACHABLE) {
            disconnect(c, 503, "Service Unavailable");
            return;
        }
        if (!started) {
            started = true;
            register();
        }
        if (!registered) {
            disconnect(c, 401, "Unauthorized");
            return;
        }
        if (TextUtils.isEmpty(destination)) {
            disconnect(c, 484, "Address Incomplete");
            return;
        }
        // The real stack changes state as SIP responses arrive from the far end; this stub uses
        // fixed delays instead: CALLING at 0 ms, EARLY at 200 ms, CONNECTING at 2000 ms and
        // CONFIRMED at 2050 ms after makeCall.
        move(c, STATE_CALLING, 0);
        move(c, STATE_EARLY, PROGRESS_MILLIS);
        move(c, STATE_CONNECTING, RING_MILLIS);
        move(c, STATE_CONFIRMED, RING_MILLIS + MEDIA_SETUP_MILLIS);
    }

    static synchronized boolean answer() {
        if (call == null || call.state != STATE_INCOMING) {
            return false;
        }
        move(call, STATE_CONNECTING, 0);
        move(call, STATE_CONFIRMED, MEDIA_SETUP_MILLIS);
        return true;
    }

    static synchronized boolean hangUp(boolean declined) {
        if (call == null) {
            return false;
        }
        if (call.state == STATE_INCOMING && declined) {
            disconnect(call, 603, "Decline");
        } else {
            disconnect(call, 200, "OK");
        }
        return true;
    }

    static synchronized boolean hold(boolean setHold) {
        if (call == null || call.state != STATE_CONFIRMED) {
            return false;
        }
        if (call.held != setHold) {
            long now = SystemClock.elapsedRealtime();
            if (setHold) {
                call.heldSince = now;
            } else {
                call.heldMillis += now - call.heldSince;
            }
            call.held = setHold;
        }
        final Object mediaInfo = mediaInfo(setHold ? 1 : 0);
        final Object l = listener;
        post(() -> callback(l, "onMediaStateChanged", "com.dortevik.android.jcc.MediaInfo", mediaInfo), 0);
        return true;
    }

    static synchronized boolean isOnHold() {
        return call != null && call.held;
    }

    static synchronized boolean mute(boolean mute) {
        if (call == null) {
            return false;
        }
        call.muted = mute;
        return true;
    }

    static synchronized boolean isOnMute() {
        return call != null && call.muted;
    }

    static synchronized boolean sendDtmf(String digits) {
        if (call == null || call.state != STATE_CONFIRMED || TextUtils.isEmpty(digits)) {
            return false;
        }
        // The digits are only recorded for dtmfSent(); this stub sends no tones or DTMF events to
        // any far end.
        call.dtmf.append(digits);
        return true;
    }

    static synchronized void setSoundDeviceEnabled(boolean enabled) {
        soundDeviceEnabled = enabled;
    }

    static synchronized boolean transferToExtension(String extension) {
        if (call == null || call.state != STATE_CONFIRMED || TextUtils.isEmpty(extension)) {
            return false;
        }
        final Object l = listener;
        final Object ok = slError(200, "OK");
        post(() -> ReflectionHelpers.callInstanceMethod(l, "onCallTransferChanged",
                ClassParameter.from(boolean.class, true), ClassParameter.from(type("com.dortevik.android.jcc.SLError"), ok)), 0);
        disconnect(call, 200, "Transferred to " + extension);
        return true;
    }

    static synchronized boolean hasActiveCall() {
        return call != null;
    }

    static synchronized Object currentCallInfo() {
        return call == null ? null : callInfo(call);
    }

    /** Statistics of the current call, or of the last one once it has ended; "" before any call. */
    static synchronized String callStatistics() {
        Call c = call != null ? call : lastCall;
        if (c == null) {
            return "";
        }
        long mediaMillis = mediaMillis(c);
        // No packets are counted; this stub derives them from 50 per second of connected, unheld
        // time. For example, 3000 ms connected with 1000 ms on hold gives 2000 * 50 / 1000 = 100
        // packets, and TX shows 0 while muted.
        long packets = mediaMillis * PACKETS_PER_SECOND / 1000;
        return String.format(Locale.US,
                "Call ID: %d\nCall UUID: %s\nRemote: %s\nDirection: %s\nState: %d\nDuration: %d s\nOn hold: %d s\n"
                        + "Codec: %s\nTransport: %s\nTX packets: %d\nRX packets: %d\nRX packet loss: %.2f%%\n"
                        + "Muted: %b\nMicrophone level: %.1f\nSound device: %s\nDTMF sent: %s",
                c.id, c.guid, c.number, c.type == TYPE_INCOMING ? "incoming" : "outgoing", c.state,
                duration(c), heldMillis(c) / 1000, codecName(), transport, c.muted ? 0 : packets, packets,
                incomingPacketLoss(), c.muted, microphoneLevel, soundDeviceEnabled ? "on" : "off", c.dtmf);
    }

    static synchronized String codecName() {
        if (config == null) {
            return "";
        }
        Object codecs = ReflectionHelpers.getField(config, "codecsSettings");
        if (codecs == null) {
            return "";
        }
        String best = "";
        int bestOrder = Integer.MAX_VALUE;
        Object opus = ReflectionHelpers.getField(codecs, "opus");
        Object[][] candidates = {
                {ReflectionHelpers.getField(codecs, "g711"), "PCMU/8000"},
                {ReflectionHelpers.getField(codecs, "g722"), "G722/16000"},
                {opus == null ? null : ReflectionHelpers.getField(opus, "baseCodecInfo"),
                        opus == null ? "" : "opus/" + ReflectionHelpers.<Integer>getField(opus, "sample_rate")},
        };
        for (Object[] candidate : candidates) {
            Object info = candidate[0];
            if (info == null) {
                continue;
            }
            String mode = String.valueOf(ReflectionHelpers.<Object>getField(info, "mode"));
            int order = ReflectionHelpers.getField(info, "index");
            // A real SIP call settles its codec by negotiation with the far end, but this stub
            // picks it from the config alone. The usable codec with the lowest index wins. For
            // example, g711 ENABLED at index 2 and g722 WIFI_ONLY at index 1 give G722/16000 on
            // WIFI and PCMU/8000 on any other network status.
            boolean usable = "ENABLED".equals(mode) || ("WIFI_ONLY".equals(mode) && networkStatus == WIFI);
            if (usable && order < bestOrder) {
                bestOrder = order;
                best = (String) candidate[1];
            }
        }
        return best;
    }

    /** Every packet sent over the loopback arrives. */
    static double incomingPacketLoss() {
        return 0.0;
    }

    static synchronized void changeTransport(Object transportValue) {
        transport = String.valueOf(transportValue);
    }

    static synchronized void networkChanged(Object status) {
        networkStatus = value(status);
    }

    static synchronized boolean adjustMicrophoneVolume(float level) {
        microphoneLevel = level;
        return true;
    }

    // --- the account and the call

    /** Registration succeeds for an account that has a SIP server, user name and password. */
    private static void register() {
        String server = ReflectionHelpers.getField(config, "sipServer");
        String user = ReflectionHelpers.getField(config, "userName");
        String password = ReflectionHelpers.getField(config, "password");
        // This stub never sends a REGISTER to any server. Any non-empty server, user name and
        // password register successfully, so wrong credentials still register, and a registration
        // is never refused for reasons other than an empty field.
        registered = !TextUtils.isEmpty(server) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password);
        final boolean result = registered;
        final Object error = result ? slError(200, "OK") : slError(401, "Unauthorized");
        final Object l = listener;
        post(() -> ReflectionHelpers.callInstanceMethod(l, "onRegistrationStateChanged",
                ClassParameter.from(boolean.class, result),
                ClassParameter.from(type("com.dortevik.android.jcc.SLError"), error)), 0);
        if (registered) {
            deliverInvites();
        }
    }

    private static void deliverInvites() {
        if (call != null || waitingInvites.isEmpty()) {
            return;
        }
        String[] invite = waitingInvites.poll();
        Call c = newCall(invite[0], invite[1], TextUtils.isEmpty(invite[0]), TYPE_INCOMING, STATE_INCOMING);
        sipRunning(true);
        report(c);
    }

    private static Call newCall(String number, String name, boolean anonymous, int type, int state) {
        Call c = new Call();
        c.id = nextCallId++;
        c.guid = UUID.randomUUID().toString();
        c.number = number == null ? "" : number;
        c.name = name == null ? "" : name;
        c.anonymous = anonymous;
        c.type = type;
        c.state = state;
        call = c;
        return c;
    }

    /** Moves the call to a state after a delay, unless it has ended or moved on by then. */
    private static void move(final Call c, final int state, long delayMillis) {
        post(() -> {
            synchronized (CallManagerLib.class) {
                if (call != c || c.state >= state) {
                    return;
                }
                c.state = state;
                if (state == STATE_CONFIRMED) {
                    c.connectedAt = SystemClock.elapsedRealtime();
                }
                reportNow(c);
            }
        }, delayMillis);
    }

    private static void disconnect(Call c, int code, String reason) {
        c.endedAt = SystemClock.elapsedRealtime();
        if (c.held) {
            c.heldMillis += c.endedAt - c.heldSince;
            c.held = false;
        }
        c.state = STATE_DISCONNECTED;
        c.errorCode = code;
        c.errorText = reason;
        lastCall = c;
        call = null;
        report(c);
        sipRunning(false);
    }

    /** A SIP session starts with a call and ends with it. */
    private static void sipRunning(final boolean running) {
        final Object l = listener;
        post(() -> ReflectionHelpers.callInstanceMethod(l, "onSipStateChanged", ClassParameter.from(boolean.class, running)), 0);
    }

    private static void report(Call c) {
        final Object l = listener;
        final Object info = callInfo(c);
        post(() -> callback(l, "onCallStateChanged", "com.dortevik.android.jcc.CallInfo", info), 0);
    }

    private static void reportNow(Call c) {
        callback(listener, "onCallStateChanged", "com.dortevik.android.jcc.CallInfo", callInfo(c));
    }

    private static Object callInfo(Call c) {
        Object info = ReflectionHelpers.callConstructor(type("com.dortevik.android.jcc.CallInfo"));
        ReflectionHelpers.setField(info, "remoteNumber", c.number);
        ReflectionHelpers.setField(info, "remoteName", c.name);
        ReflectionHelpers.setField(info, "anonymous", c.anonymous);
        ReflectionHelpers.callInstanceMethod(info, "setCallState", ClassParameter.from(int.class, c.state));
        ReflectionHelpers.callInstanceMethod(info, "setCallType", ClassParameter.from(int.class, c.type));
        ReflectionHelpers.callInstanceMethod(info, "setCallID", ClassParameter.from(int.class, c.id));
        ReflectionHelpers.callInstanceMethod(info, "setGuid", ClassParameter.from(String.class, c.guid));
        ReflectionHelpers.callInstanceMethod(info, "setDuration", ClassParameter.from(int.class, duration(c)));
        if (c.errorText != null) {
            ReflectionHelpers.setField(info, "error", slError(c.errorCode, c.errorText));
        }
        return info;
    }

    private static Object slError(int code, String description) {
        Object error = ReflectionHelpers.callConstructor(type("com.dortevik.android.jcc.SLError"));
        ReflectionHelpers.setField(error, "errorCode", code);
        ReflectionHelpers.setField(error, "description", description);
        return error;
    }

    private static Object mediaInfo(int status) {
        Object info = ReflectionHelpers.callConstructor(type("com.dortevik.android.jcc.MediaInfo"));
        ReflectionHelpers.setField(info, "mediaStatus", status);
        return info;
    }

    /** Seconds since the call connected (until it ended); 0 for a call never connected. */
    private static int duration(Call c) {
        if (c.connectedAt == 0) {
            return 0;
        }
        long end = c.endedAt != 0 ? c.endedAt : SystemClock.elapsedRealtime();
        return (int) ((end - c.connectedAt) / 1000);
    }

    private static long heldMillis(Call c) {
        return c.heldMillis + (c.held ? SystemClock.elapsedRealtime() - c.heldSince : 0);
    }

    private static long mediaMillis(Call c) {
        if (c.connectedAt == 0) {
            return 0;
        }
        long end = c.endedAt != 0 ? c.endedAt : SystemClock.elapsedRealtime();
        return Math.max(0, end - c.connectedAt - heldMillis(c));
    }

    private static void callback(Object l, String method, String argType, Object arg) {
        if (l != null) {
            ReflectionHelpers.callInstanceMethod(l, method, ClassParameter.from(type(argType), arg));
        }
    }

    private static void post(Runnable runnable, long delayMillis) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    private static int value(Object networkStatusEnum) {
        return networkStatusEnum == null ? NOT_REACHABLE : ReflectionHelpers.<Integer>callInstanceMethod(networkStatusEnum, "getValue");
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name, false, CallManagerLib.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Call {
        int id;
        String guid;
        String number;
        String name;
        boolean anonymous;
        int type;
        int state;
        long connectedAt;
        long endedAt;
        long heldSince;
        long heldMillis;
        boolean held;
        boolean muted;
        int errorCode;
        String errorText;
        final StringBuilder dtmf = new StringBuilder();
    }
}

package com.dortevik.stubs.corekit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the SIP stack inside corekit (OomaNativeSipKit). Calls report their states to the
 * app's listeners on the main looper, as the library's own thread would: an outgoing call goes
 * NEW, CONNECTING and, when the far end answers after {@link #ANSWER_DELAY_MS}, CONNECTED; an
 * incoming call starts at NEW once the app handles its push and connects when answered. A call
 * ends with DISCONNECTED on hang-up or decline and is written to the call history.
 */
public final class SipStack {
    static final int NEW = 0;
    static final int CONNECTING = 1;
    static final int CONNECTED = 2;
    static final int DISCONNECTED = 4;
    static final long ANSWER_DELAY_MS = 2000;

    static final class Call {
        final String id;
        final String number;
        final String name;
        final boolean incoming;
        final String startTime = CoreKit.now();
        int state = NEW;
        long connectedAt;
        final StringBuilder dtmf = new StringBuilder();

        Call(String id, String number, String name, boolean incoming) {
            this.id = id;
            this.number = number;
            this.name = name;
            this.incoming = incoming;
        }
    }

    private static Object managerListener;
    private static Object callListener;
    private static boolean started;
    static final Map<String, Call> calls = new LinkedHashMap<>();
    private static final Map<String, String[]> pushes = new LinkedHashMap<>();

    private SipStack() {}

    static synchronized void reset() {
        managerListener = null;
        callListener = null;
        started = false;
        calls.clear();
        pushes.clear();
    }

    /**
     * A call from {@code number} to the account, as the service announces it: the returned push id
     * is what the app's incoming_call push carries (push_id, remote_number, remote_name). Returns
     * null when the account's settings keep the call from ringing (inbound calling off, a blocked
     * number with the personal blocklist on, or an anonymous caller while those are blocked).
     */
    public static synchronized String raiseIncomingCall(String number, String name) {
        if (!CoreKit.authorized || !Settings.inboundCalling() || Settings.isBlocked(number)) {
            return null;
        }
        String pushId = UUID.randomUUID().toString();
        pushes.put(pushId, new String[] {number, name == null ? "" : name});
        return pushId;
    }

    /** The DTMF digits the app sent on a call so far. */
    public static synchronized String dtmfOf(String callId) {
        Call call = calls.get(callId);
        return call == null ? "" : call.dtmf.toString();
    }

    static synchronized boolean init(Object manager, Object listener) {
        managerListener = manager;
        callListener = listener;
        started = true;
        boolean registered = CoreKit.authorized;
        post(0, "com.dortevik.oomakitwrapper.sipkit.CallManagerNativeListener", "onRegState",
                new Class<?>[] {boolean.class, int.class, String.class},
                registered, registered ? 0 : CoreKit.UNAUTHORISED, registered ? "" : "Unauthorized");
        return true;
    }

    static synchronized void release() {
        started = false;
        managerListener = null;
        callListener = null;
    }

    static synchronized boolean isStarted() {
        return started;
    }

    static synchronized boolean makeCall(String number, String callId) {
        if (!started || !CoreKit.authorized || CoreKit.digits(number).length() < 3) return false;
        Call call = new Call(callId, number, "", false);
        calls.put(callId, call);
        report(call, NEW, 0);
        report(call, CONNECTING, 0);
        report(call, CONNECTED, ANSWER_DELAY_MS);
        return true;
    }

    static synchronized boolean handlePush(String fromNumber, String pushId) {
        String[] push = pushes.get(pushId);
        if (!started || push == null || !CoreKit.sameNumber(push[0], fromNumber)) return false;
        pushes.remove(pushId);
        Call call = new Call(pushId, push[0], push[1], true);
        calls.put(pushId, call);
        report(call, NEW, 0);
        return true;
    }

    static synchronized void answer(String callId) {
        Call call = calls.get(callId);
        if (call == null || !call.incoming || call.state != NEW) return;
        report(call, CONNECTING, 0);
        report(call, CONNECTED, 0);
    }

    /** Ends a call by either side; false for an unknown call. */
    static synchronized boolean end(String callId) {
        Call call = calls.remove(callId);
        if (call == null) return false;
        boolean connected = call.state == CONNECTED;
        int duration = connected ? (int) ((SystemClock.uptimeMillis() - call.connectedAt) / 1000) : 0;
        String type = call.incoming ? (connected ? "incoming" : "missed") : "outgoing";
        CallLogs.add(call.number, call.name, type, call.startTime, duration);
        call.state = DISCONNECTED;
        post(0, "com.dortevik.oomakitwrapper.sipkit.OomaCallListener", "onCallState",
                new Class<?>[] {String.class, int.class}, call.id, DISCONNECTED);
        return true;
    }

    static synchronized void hold(String callId, boolean hold) {
        Call call = calls.get(callId);
        if (call == null) return;
        post(0, "com.dortevik.oomakitwrapper.sipkit.OomaCallListener", "onMediaState",
                new Class<?>[] {String.class, boolean.class}, callId, hold);
    }

    /** Joins two connected calls into one conference; both are taken off hold. */
    static synchronized void merge(String callId, String otherCallId) {
        Call first = calls.get(callId);
        Call second = calls.get(otherCallId);
        if (first == null || second == null || first.state != CONNECTED || second.state != CONNECTED) return;
        hold(callId, false);
        hold(otherCallId, false);
    }

    static synchronized void sendDtmf(String callId, String digits) {
        Call call = calls.get(callId);
        if (call != null && call.state == CONNECTED) call.dtmf.append(digits);
    }

    static synchronized String sipCallId(String callId) {
        return calls.containsKey(callId) ? callId : "";
    }

    // The state changes when the report is delivered, so a call ended meanwhile reports nothing more.
    private static void report(Call call, int state, long delayMs) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            synchronized (SipStack.class) {
                if (calls.get(call.id) != call) return;
                call.state = state;
                if (state == CONNECTED) call.connectedAt = SystemClock.uptimeMillis();
            }
            deliver("com.dortevik.oomakitwrapper.sipkit.OomaCallListener", "onCallState",
                    new Class<?>[] {String.class, int.class}, call.id, state);
        }, delayMs);
    }

    private static void post(long delayMs, String type, String method, Class<?>[] parameters, Object... arguments) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> deliver(type, method, parameters, arguments), delayMs);
    }

    // The listeners are app objects; they are called through their app interfaces.
    private static void deliver(String type, String method, Class<?>[] parameters, Object... arguments) {
        Object target;
        synchronized (SipStack.class) {
            target = type.endsWith("CallManagerNativeListener") ? managerListener : callListener;
        }
        if (target == null) return;
        try {
            Class<?> api = Class.forName(type, false, target.getClass().getClassLoader());
            api.getMethod(method, parameters).invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

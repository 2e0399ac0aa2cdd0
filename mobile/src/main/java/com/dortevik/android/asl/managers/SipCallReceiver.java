/*
 * Turns SIP call broadcasts, keyed by intent action, into event-bus posts and into changes on the
 * audio, preference and call managers taken from the ServiceManager singleton. onReceive sends
 * each action it knows to one private handler and drops the rest. The call-state handler does most
 * of the work: it reports disconnect errors, switches audio streams and records the id of the last
 * disconnected call. It also passes the state on to the call screen and the notification service,
 * and updates the rating trigger and the bad-audio flag.
 */
package com.dortevik.android.asl.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortevik.android.asl.Feature;
import com.dortevik.android.asl.events.CallDisconnectedEvent;
import com.dortevik.android.asl.events.CallMediaChangedEvent;
import com.dortevik.android.asl.events.CallPackageLossEvent;
import com.dortevik.android.asl.events.CallStateChangedEvent;
import com.dortevik.android.asl.events.IncomingOomaDuringCellularCallEvent;
import com.dortevik.android.asl.events.OomaCallStartedEvent;
import com.dortevik.android.asl.events.PermissionNotGrantedCallMissedEvent;
import com.dortevik.android.asl.events.PoorNetEvent;
import com.dortevik.android.asl.events.RatingsCounterNeedsToBeUpdEvent;
import com.dortevik.android.asl.events.ServerIsUnreachableEvent;
import com.dortevik.android.asl.managers.audio.IMediaManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.sip.CallNotificationService;
import com.dortevik.android.asl.sip.StateBroadcastHelper;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.android.jcc.CallInfo;
import com.dortevik.android.jcc.MediaInfo;
import com.dortevik.android.jcc.SLError;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class SipCallReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = SipCallReceiver.class.getSimpleName() + ": ";
    /**
     * Overwritten on every onReceive so that the incoming-call permission check can reach the
     * application context; it holds only the context of the latest broadcast.
     */
    private Context mContext;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mContext = context;
        String action = intent.getAction();
        // Each listed action string maps to exactly one handler; any other action has no effect.
        switch (action) {
            case "com.dortevik.mobile2.CALL_STATE_CHANGED":
                processCallStateChangedAction(context, intent);
                break;
            case "com.dortevik.mobile2.CALL_TRANSFER_CHANGED":
                processTransferStateChangedAction(intent);
                break;
            case "com.dortevik.mobile2.CALL_MEDIA_CHANGED":
                processMediaStateChangedAction(intent);
                break;
            case "com.dortevik.mobile2.CALL_STARTED":
                processStartCallAction();
                break;
            case "com.dortevik.mobile2.INCOMING_CALL_DURING_GSM":
                processIncomingOomaDuringGsmAction();
                break;
            case "com.dortevik.mobile2.PKG_LOSS":
                processPkgLossAction();
                break;
        }
    }

    private void processIncomingOomaDuringGsmAction() {
        ServiceManager sm = ServiceManager.getInstance();
        EventBus eventBus = sm.getEventBus();
        eventBus.post(new IncomingOomaDuringCellularCallEvent());
    }

    private void processStartCallAction() {
        ServiceManager sm = ServiceManager.getInstance();
        EventBus eventBus = sm.getEventBus();
        eventBus.post(new OomaCallStartedEvent());
    }

    private void processCallStateChangedAction(final Context context, final Intent intent) {
        ASLog.d("Processing call state broadcast...");
        ServiceManager sm = ServiceManager.getInstance();
        EventBus eventBus = sm.getEventBus();
        IMediaManager mediaManager = (IMediaManager) sm.getManager("audio");

        // The call details arrive as a Parceler-wrapped container under the call_info extra; the
        // whole container, not just CallInfo, is passed on to the broadcast, the notification work
        // and the events.
        CallInfoContaiter callInfoContaiter = Parcels.unwrap(intent.getParcelableExtra("call_info"));
        CallInfo callInfo = callInfoContaiter.getCallInfo();
        CallInfo.CallState callState = callInfo.getCallState();
        int callID = callInfo.getCallID();
        ASLog.d("Broadcast call state info ID: " + callID);
        SLError lastStatus = callInfo.getError();
        // A missing error counts as 200, so a disconnect without an error takes the silent branch
        // below.
        int errorCode = lastStatus == null ? 200 : lastStatus.getErrorCode();
        ASLog.d("Call state: " + callState);
        ASLog.d("Last status: " + errorCode);

        // Only disconnects report errors: 200, 486, 487 and 603 post nothing, 721 and 722 post
        // PoorNetEvent, and every other code posts ServerIsUnreachableEvent.
        if (callState == CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            switch (errorCode) {
                case 200:
                case 486: // Busy here
                case 487: // Request terminated
                case 603: // Decline
                    break;
                case 721:
                case 722:
                    eventBus.post(new PoorNetEvent());
                    break;
                case 480: // Unavailable
                default:
                    // lastStatus cannot be null here, because an errorCode of 480 can only come
                    // from it. Only 480 carries the server's description; for example, 503 posts
                    // the event with null.
                    if (errorCode == 480) {
                        eventBus.post(new ServerIsUnreachableEvent(lastStatus.getDescription()));
                    } else {
                        eventBus.post(new ServerIsUnreachableEvent(null));
                    }
                    break;
            }
        }

        PreferencesManager pm = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        // The stored call id is cleared on every state change and written again only on
        // disconnect, so it holds the id of the last disconnected call until the next broadcast
        // arrives.
        pm.removeKey("call_id");
        // This reset runs before the switch, so the getMediaOutput call in the NULL case reads the
        // output after it has been set to OUTPUT_NONE.
        if (callState == CallInfo.CallState.CALL_STATE_NULL || callState == CallInfo.CallState.CALL_STATE_INCOMING) {
            mediaManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_NONE);
        }

        switch (callState) {
            case CALL_STATE_NULL:
                ASLog.d(LOG_TAG + "CALL STATE NULL");
                mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_OUTGOING_CALL, mediaManager.getMediaOutput(), null);
                break;
            case CALL_STATE_INCOMING:
                final String phoneName = callInfo.getRemoteNumber();
                ASLog.d(LOG_TAG + "INCOMING. Set audio stream to STREAM_RING");
                mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_RING, IMediaManager.MediaOutput.OUTPUT_NONE, phoneName);
                // Without the mandatory VoIP permissions the incoming call is declined and the
                // method returns early. No call-started broadcast, notification work or
                // CallStateChangedEvent is sent for that call.
                if (!PermissionsChecker.isVoipCallMandatoryPermissionsGranted(mContext.getApplicationContext())) {
                    ICallManager cm = (ICallManager) ServiceManager.getInstance().getManager("call");
                    cm.decline();
                    ServiceManager.getInstance().getEventBus().post(new PermissionNotGrantedCallMissedEvent());
                    return;
                }
                break;
            case CALL_STATE_CONFIRMED:
                ASLog.d(LOG_TAG + "CONNECTED. Set audio stream to STREAM_CALL");
                mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_CALL, mediaManager.getMediaOutput(), null);
                break;
            case CALL_STATE_DISCONNECTED:
                ASLog.d(LOG_TAG + "DISCONNECTED. Set audio stream to STREAM_NONE");
                mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_NONE, IMediaManager.MediaOutput.OUTPUT_NONE, null);
                pm.putInteger("call_id", callID);
                break;
        }

        // Both branches exclude NULL, INCOMING and CALLING. With the new call screen enabled,
        // CONNECTING also triggers the call-started broadcast; with it disabled, CONNECTING is
        // excluded as well.
        boolean shouldSendBroadcast;
        if (Feature.NEW_CALL_SCREEN_UI.isEnabled())
            shouldSendBroadcast = callState != CallInfo.CallState.CALL_STATE_NULL && callState != CallInfo.CallState.CALL_STATE_INCOMING && callState != CallInfo.CallState.CALL_STATE_CALLING;
        else
            shouldSendBroadcast = callState != CallInfo.CallState.CALL_STATE_NULL && callState != CallInfo.CallState.CALL_STATE_INCOMING && callState != CallInfo.CallState.CALL_STATE_CALLING && callState != CallInfo.CallState.CALL_STATE_CONNECTING;

        if (shouldSendBroadcast) {
            StateBroadcastHelper.broadcastCallStartedIntent(context, callInfoContaiter);
        }

        CallNotificationService.enqueueWork(context, callInfoContaiter);

        eventBus.post(new CallStateChangedEvent(callInfoContaiter));
        // A disconnect clears the bad-audio flag that processPkgLossAction sets, then announces
        // the end of the call by its GUID.
        if (callState == CallInfo.CallState.CALL_STATE_DISCONNECTED) {
            ((IPreferenceManager) ServiceManager.getInstance().getManager("preference")).putBoolean("key_bad_audio_need_to_show", false);
            eventBus.post(new CallDisconnectedEvent(callInfo.getGuid()));
            // Ratings are counted only for calls with an id above -1 and a positive duration; a
            // call with duration 0 or an id of -1 is skipped.
            if (callInfo.getCallID() > -1 && callInfo.getDuration() > 0) {
                eventBus.post(new RatingsCounterNeedsToBeUpdEvent(callInfoContaiter));
            }
        }
    }

    private void processTransferStateChangedAction(Intent intent) {
        // Transfer state changes are currently ignored.
    }

    /**
     * Hands the media_info extra to subscribers inside CallMediaChangedEvent, with no other
     * handling.
     */
    private void processMediaStateChangedAction(Intent intent) {
        MediaInfo mediaInfo = intent.getParcelableExtra("media_info");
        ServiceManager sm = ServiceManager.getInstance();
        EventBus eventBus = sm.getEventBus();
        eventBus.post(new CallMediaChangedEvent(mediaInfo));
    }

    /**
     * Sets the flag asking for bad audio to be shown, which a later disconnect clears, then tells
     * subscribers about the packet loss.
     */
    private void processPkgLossAction() {
        ((IPreferenceManager) ServiceManager.getInstance().getManager("preference")).putBoolean("key_bad_audio_need_to_show", true);
        ServiceManager sm = ServiceManager.getInstance();
        EventBus eventBus = sm.getEventBus();
        eventBus.post(new CallPackageLossEvent());
    }
}

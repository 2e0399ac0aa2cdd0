/*
 * Coordinates call audio by tracking one current MediaStream: each stream change stops the
 * previous stream's ringer or in-call audio and starts the new one through RingerManager or
 * InCallManager. Below Android Q, or while in voicemail, output is routed directly through
 * AudioManager modes, speakerphone and Bluetooth SCO. Otherwise it is sent as a CallAudioState
 * route to the "call" manager. Bluetooth helper callbacks, wired-headset broadcasts, audio-focus
 * callbacks and GSM call events all feed back into the same stream and output logic. The audio
 * mode is saved in preferences when a call starts and restored when it ends, and release() nulls
 * the helpers, so nothing else should be called after it.
 */
package com.dortevik.android.asl.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.CallAudioState;

import com.dortevik.android.asl.events.GsmCallEvent;
import com.dortevik.android.asl.events.MediaGainedFocusEvent;
import com.dortevik.android.asl.events.MediaLostFocusEvent;
import com.dortevik.android.asl.events.MediaStateChangedEvent;
import com.dortevik.android.asl.managers.audio.AudioFocusHelper;
import com.dortevik.android.asl.managers.audio.BluetoothHelper;
import com.dortevik.android.asl.managers.audio.IAudioFocusListener;
import com.dortevik.android.asl.managers.audio.IBluetoothListener;
import com.dortevik.android.asl.managers.audio.IInCallEventsListener;
import com.dortevik.android.asl.managers.audio.IMediaManager;
import com.dortevik.android.asl.managers.audio.InCallManager;
import com.dortevik.android.asl.managers.audio.RingerManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Each instance is the event-bus subscriber and the listener for audio focus, in-call and
 * Bluetooth events at once. The constructor is package-private, so concrete subclasses must live
 * in this package.
 */
public abstract class AbsMediaManager extends AbsManager implements IAudioFocusListener, IInCallEventsListener, IMediaManager, IBluetoothListener {

    private static final String LOG_TAG = AbsMediaManager.class.getSimpleName() + ": ";

    /**
     * STREAM_NONE means idle, and unsetAudioStream resets it to that value. On Android Q and
     * later, setAudioStream never stores STREAM_CALL or STREAM_OUTGOING_CALL here.
     */
    protected MediaStream mCurrentAudioStream = MediaStream.STREAM_NONE;
    private final AudioManager mAudioManager;
    /**
     * The three helpers below and the Bluetooth helper are set to null by release(), so later
     * callbacks have to check them for null.
     */
    private AudioFocusHelper mAudioFocusHelper;
    private RingerManager mRingerManager;
    private InCallManager mInCallManager;
    private final PreferencesManager mPreferencesManager;
    private BluetoothHelper mInternalBluetoothHelper;

    /**
     * Intent extra of ACTION_HEADSET_PLUG that carries the plug state; the receiver acts only on
     * the two values defined below.
     */
    private static final String WIRE_HEADSET_PLUG_STATE = "state";

    private static final int WIRE_HEADSET_PLUG_STATE_DISCONNECTED = 0;
    private static final int WIRE_HEADSET_PLUG_STATE_CONNECTED = 1;

    AbsMediaManager(Context context) {
        super(context);

        getEventBus().register(this);

        mAudioFocusHelper = new AudioFocusHelper();
        mRingerManager = new RingerManager(context);
        mInCallManager = new InCallManager();
        mInCallManager.addListener(this);

        // Holds the saved audio mode and the "did save" flag across calls.
        mPreferencesManager = (PreferencesManager) ServiceManager.getInstance().getManager("preference");
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mInternalBluetoothHelper = new BluetoothHelper(context, this);

        // The flags overload of registerReceiver exists only from API 33, so older releases use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mWiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mWiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }

        // Runs last because resolving OUTPUT_NONE needs the in-call manager and the Bluetooth
        // helper created above. On Q and later with no stream, this routes to Bluetooth if a
        // headset is connected, otherwise to wired-or-earpiece.
        setMediaOutput(MediaOutput.OUTPUT_NONE);

    }

    /**
     * Passing isCallEnded=true makes stopCall fully stop SCO, drop the focus listener and restore
     * the saved audio mode, rather than pausing as it does between streams.
     */
    @Override
    public boolean release() {

        ASLog.d(LOG_TAG + "release. Set audio stream to NONE");

        // release any currently embedded resources
        unsetAudioStream(mCurrentAudioStream, true);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The finally block still detaches and nulls every helper in that case.
        try {
            getContext().unregisterReceiver(mWiredHeadsetReceiver);
        } catch (IllegalArgumentException ex) {
            ASLog.e(LOG_TAG + " release. IllegalArgumentException: ", ex);
        } finally {
            mRingerManager = null;

            getEventBus().unregister(this);

            mInCallManager.clearAllListeners();
            mInCallManager = null;

            mInternalBluetoothHelper.release();
            mInternalBluetoothHelper = null;

            mAudioFocusHelper.clearAllListeners();
            mAudioFocusHelper = null;
        }

        super.release();
        return true;

    }

    /**
     * saveMediaSettings does nothing while a save is pending. For example, on pre-Q going from
     * RING to CALL runs stopCall(false), which does not restore, so the mode saved before ringing
     * is the one restored at the final hang-up.
     */
    private void startCall(String logSubject, MediaOutput output, boolean isRinging) {

        ASLog.d(LOG_TAG + "start Call (output): " + output);

        saveMediaSettings();

        // Focus changes are reported to this class only between startCall and an ending stopCall,
        // which removes this listener again.
        mAudioFocusHelper.addListener(this);

        ASLog.d(LOG_TAG + "start Call (isRinging): " + isRinging);
        if(isRinging) {
            startRinger(logSubject);
        } else {
            startCaller(output);
        }

    }

    private void startRinger(String logSubject) {

        // False only when ringing starts while an outgoing call, call or voicemail stream is
        // current. RingerManager receives this flag unchanged.
        boolean applyABRule = !(mCurrentAudioStream == MediaStream.STREAM_OUTGOING_CALL
                || mCurrentAudioStream == MediaStream.STREAM_CALL
                || mCurrentAudioStream == MediaStream.STREAM_VOICEMAIL);

        // The bridge gives RingerManager the shared focus helper and a way to bring up Bluetooth
        // SCO once ringing actually starts.
        mRingerManager.start(logSubject, applyABRule, new RingerManager.Bridge() {

            @Override
            public AudioFocusHelper getAudioFocusHelper() {
                return mAudioFocusHelper;
            }

            @Override
            public void onRingingStarted(boolean useBluetooth) {

                // Update bluetooth state if ringer use it
                if (useBluetooth) {
                    startBluetooth();
                    // Tells the ringer whether SCO is already up after the start or resume
                    // attempt, so it can pick the headset or the normal ringer path.
                    mRingerManager.updateBluetoothState(getContext(), isBluetoothScoEnabled());
                }

            }

            @Override
            public boolean isBluetoothScoEnabled() {
                return mInternalBluetoothHelper.isOnHeadsetSco();
            }
        });

    }

    /**
     * Output is applied only if InCallManager accepts the start. SCO is brought up first so that
     * setMediaOutput(BLUETOOTH) finds an active or starting link.
     */
    private void startCaller(MediaOutput output) {

        if(mInCallManager.start(getContext(), mAudioFocusHelper, output)) {
            if (output == MediaOutput.OUTPUT_BLUETOOTH_HEADSET) {
                startBluetooth();
            }
            setMediaOutput(output);
        }

    }

    /**
     * isCallEnded chooses between a full teardown and a pause. Paused SCO can be resumed by
     * startBluetooth for the next stream, while an ended call stops SCO, turns the speaker off,
     * removes the focus listener and restores the saved mode.
     */
    private void stopCall(boolean isCallEnded) {

        ASLog.d(LOG_TAG + "stop Call (output): " + mCurrentAudioStream);
        ASLog.d(LOG_TAG + "stop Call (isRinging): " + mRingerManager.isRunning());

        if (mRingerManager.isRunning()) {

            if (isCallEnded) {
                mInternalBluetoothHelper.stopBluetoothSco();
            } else {
                mInternalBluetoothHelper.pauseBluetoothSco();
            }
            mRingerManager.stop(getContext(), mAudioFocusHelper, isCallEnded);
        }

        ASLog.d(LOG_TAG + "stop Call (Call is Ringing): " + mInCallManager.isRunning());
        if (mInCallManager.isRunning()) {

            if (isCallEnded) {

                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

                ASLog.d(LOG_TAG + "stop (bluetooth sco): " + audioManager.isBluetoothScoOn());
                ASLog.d(LOG_TAG + "stop (speaker): " + audioManager.isSpeakerphoneOn());

                mInternalBluetoothHelper.stopBluetoothSco();

                // Speakerphone is a global AudioManager setting, so it is switched off at hang-up
                // to keep the next audio user from inheriting it.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }

            } else {
                // Bluetooth
                mInternalBluetoothHelper.pauseBluetoothSco();
            }

            mInCallManager.stop(getContext(), mAudioFocusHelper, isCallEnded);
        }

        if (isCallEnded) {
            mAudioFocusHelper.removeListener(this);
            restoreMediaSettings();
        }

    }

    private boolean hold(boolean hold) {
        return mInCallManager.setHold(hold);
    }

    /**
     * A volume-key change during ringing silences the ringer. The return value tells whether a
     * ringer was actually stopped.
     */
    @Override
    public boolean onRingerVolumeChanged() {
        return stopRinger();
    }

    @Override
    public boolean stopRinger() {

        // Stopping with isCallEnded=true ends ringing without pausing Bluetooth SCO; SCO is left
        // as it is.
        if(mRingerManager.isRunning()) {
            mRingerManager.stop(getContext(), mAudioFocusHelper, true);
            return true;
        }

        return false;
    }

    private void sendEventMediaChanged() {
        getEventBus().post(new MediaStateChangedEvent());
    }

    private void sendEventLostFocus() {
        getEventBus().post(new MediaLostFocusEvent());
    }

    private void sendEventGainedFocus() {
        getEventBus().post(new MediaGainedFocusEvent());
    }

    private static final String SAVED_CURRENT_AUDIO_MODE = "key_mm_saved_current_audio_mode";
    private static final String DID_SAVE_MEDIA_SETTINGS = "key_mm_did_save_media_settings";

    /**
     * Returns false and keeps the earlier value if a save is pending, so nested call starts cannot
     * overwrite the pre-call mode. Batch mode groups the mode and the flag into one write.
     */
    private boolean saveMediaSettings() {

        if (mPreferencesManager.getBoolean(DID_SAVE_MEDIA_SETTINGS, false)) {
            return false;
        }

        ASLog.d(LOG_TAG + "Save media settings");
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        mPreferencesManager.startBatchMode();

        mPreferencesManager.putInteger(SAVED_CURRENT_AUDIO_MODE, audioManager.getMode());

        mPreferencesManager.putBoolean(DID_SAVE_MEDIA_SETTINGS, true);

        mPreferencesManager.endBatchMode();

        return true;

    }

    /**
     * Returns false when nothing was saved. Otherwise it falls back to MODE_NORMAL if the stored
     * integer is missing, then clears the flag so the next call saves again.
     */
    private boolean restoreMediaSettings() {

        if (!mPreferencesManager.getBoolean(DID_SAVE_MEDIA_SETTINGS, false)) {
            return false;
        }

        ASLog.d(LOG_TAG + "Restore media settings");
        // Restore audio manager settings

        setAudioManagerMode(mPreferencesManager.getInteger(SAVED_CURRENT_AUDIO_MODE, AudioManager.MODE_NORMAL));

        mPreferencesManager.putBoolean(DID_SAVE_MEDIA_SETTINGS, false);

        ASLog.d(LOG_TAG + "Media settings was restored");

        return true;

    }

    /**
     * Acts only if an earlier focus loss put the call on hold. It restarts the ringer or in-call
     * audio for the current stream with its current output, then clears hold; for STREAM_NONE only
     * the hold is cleared.
     */
    @Override
    public void onGainedAudioFocus(boolean canDuck) {
        ASLog.d(LOG_TAG + "gained audio focus : unmute the call");
        if (mInCallManager.isHold()) {
            switch (mCurrentAudioStream) {
                case STREAM_VOICEMAIL:
                case STREAM_OUTGOING_CALL:
                case STREAM_CALL: {
                    mInCallManager.start(getContext(), mAudioFocusHelper, getMediaOutput());
                    setMediaOutput(getMediaOutput());
                    sendEventGainedFocus();
                    break;
                }
                case STREAM_RING: {
                    // start ringer
                        startRinger(null);
                        sendEventGainedFocus();
                        break;
                    }
            }
            hold(false);
        }
    }

    /**
     * Sets hold first so a later onGainedAudioFocus knows to resume. Stopping with
     * isCallEnded=false keeps the saved mode and the focus listener in place, and the ringer is
     * checked first, so at most one lost-focus event is posted.
     */
    @Override
    public void onLostAudioFocus(boolean canDuck) {

        ASLog.d(LOG_TAG + "lost audio focus canDuck = " + canDuck);

        this.hold(true);

        if (mRingerManager.isRunning()) {
            mRingerManager.stop(getContext(), mAudioFocusHelper, false);
            sendEventLostFocus();
        }
        else if (mInCallManager.isRunning()) {
            mInCallManager.stop(getContext(), mAudioFocusHelper, false);
            sendEventLostFocus();
        }

    }

    @Override
    public void onMediaOutputChanged() {
        sendEventMediaChanged();
    }

    /**
     * Pre-Q and voicemail read the state kept by InCallManager; otherwise the platform's call
     * route is mapped. For example ROUTE_EARPIECE gives OUTPUT_PHONE, while any value outside the
     * four single routes, such as the combined ROUTE_WIRED_OR_EARPIECE, gives OUTPUT_NONE.
     */
    @Override
    public MediaOutput getMediaOutput() {

        if(SystemUtils.isBelowAndroidQ() || (mCurrentAudioStream == MediaStream.STREAM_VOICEMAIL)) {
            return mInCallManager.getOutputState();
        } else {
            ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
            final int audioRoute = callManager.getAudioRoute();
            switch (audioRoute) {
                case CallAudioState.ROUTE_BLUETOOTH:
                    return MediaOutput.OUTPUT_BLUETOOTH_HEADSET;
                case CallAudioState.ROUTE_EARPIECE:
                    return MediaOutput.OUTPUT_PHONE;
                case CallAudioState.ROUTE_SPEAKER:
                    return MediaOutput.OUTPUT_SPEAKER;
                case CallAudioState.ROUTE_WIRED_HEADSET:
                    return MediaOutput.OUTPUT_WIRE_HEADSET;
                default:
                    return MediaOutput.OUTPUT_NONE;
            }
        }

    }

    /**
     * The null check keeps this false after release() instead of failing.
     */
    @Override
    public boolean isBluetoothHeadsetConnected() {
        return mInternalBluetoothHelper != null && mInternalBluetoothHelper.isBTHeadsetConnected(mAudioManager);
    }

    /**
     * True only when a headset is connected and the helper reports audio on SCO, so it implies
     * isBluetoothHeadsetConnected.
     */
    @Override
    public boolean isBluetoothAudioConnected() {
        return mInternalBluetoothHelper != null && mInternalBluetoothHelper.isBTHeadsetConnected(mAudioManager) && mInternalBluetoothHelper.isOnHeadsetSco();
    }

    @Override
    public boolean isSpeakerphoneOn() {
        AudioManager audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * The previous stream is torn down as a finished call only when the new stream is NONE or, on
     * Q and later, a calling stream. For example, pre-Q RING to CALL stops the ringer with
     * isCallEnded=false, which pauses SCO and keeps the saved mode. On Q and later, calling
     * streams return after that teardown without being stored or started here.
     */
    @Override
    public void setAudioStream(MediaStream output, MediaOutput outputDevice, String logSubject) {

        // Call this method BEFORE initial stream startup request
        unsetAudioStream(mCurrentAudioStream, output == MediaStream.STREAM_NONE
                || (!SystemUtils.isBelowAndroidQ() && isCallingStream(output)));

        if(!SystemUtils.isBelowAndroidQ() && isCallingStream(output)) {
            return;
        }

        ASLog.d(LOG_TAG + "Set new audio stream: " + output);

        mCurrentAudioStream = output;

        switch (output) {
            case STREAM_NONE: {
                // With no stream, this only routes output and notifies listeners; on Q and later
                // the route goes to the call manager.
                setMediaOutput(outputDevice);
                sendEventMediaChanged();
                break;
            }
            case STREAM_RING: {
                ASLog.d(LOG_TAG + "Start audio stream: STREAM_RING");
                startCall(logSubject, outputDevice, true);
                break;
            }
            case STREAM_OUTGOING_CALL: {
                ASLog.d(LOG_TAG + "Start audio stream: STREAM_OUTGOING_CALL");
                startCall(logSubject, outputDevice, false);
                break;
            }
            case STREAM_CALL: {
                ASLog.d(LOG_TAG + "Start audio stream: STREAM_CALL");
                startCall(logSubject, outputDevice, false);
                break;
            }
            case STREAM_VOICEMAIL: {
                ASLog.d(LOG_TAG + "Start audio stream: STREAM_VOICEMAIL");
                startCall(logSubject, outputDevice, false);
                break;
            }
        }

    }

    @Override
    public MediaStream getAudioStream() {
        return mCurrentAudioStream;
    }

    /**
     * On Q and later, calling streams are neither stopped nor cleared here, so mCurrentAudioStream
     * keeps its value in that case. Each of the four active streams goes through stopCall, and
     * STREAM_NONE only resets the field.
     */
    protected void unsetAudioStream(MediaStream output, boolean isCallEnded) {

        if(!SystemUtils.isBelowAndroidQ() && isCallingStream(output)) {
            return;
        }

        switch (output) {
            case STREAM_CALL: {
                ASLog.d(LOG_TAG + "Stop audio stream: STREAM_CALL");
                stopCall(isCallEnded);
                break;
            }
            case STREAM_VOICEMAIL: {
                ASLog.d(LOG_TAG + "Stop audio stream: STREAM_VOICEMAIL");
                stopCall(isCallEnded);
                break;
            }
            case STREAM_RING: {
                ASLog.d(LOG_TAG + "Stop audio stream: STREAM_RING");
                stopCall(isCallEnded);
                break;
            }
            case STREAM_OUTGOING_CALL: {
                ASLog.d(LOG_TAG + "Stop audio stream: STREAM_OUTGOING_CALL");
                stopCall(isCallEnded);
                break;
            }
        }

        mCurrentAudioStream = MediaStream.STREAM_NONE;

    }

    /**
     * Pre-Q and voicemail drive AudioManager and SCO directly. Q and later only hand a
     * CallAudioState route to the call manager, which also means the mInCallManager null guard
     * applies only to the first branch.
     */
    @Override
    public void setMediaOutput(MediaOutput type) {

        ASLog.d(LOG_TAG + "Set media output (type): " + type);

        if(SystemUtils.isBelowAndroidQ() || (mCurrentAudioStream == MediaStream.STREAM_VOICEMAIL)) {
            if (mInCallManager == null) {
                ASLog.d(LOG_TAG + "Set media output InCallManager is null");
                return;
            }

            // OUTPUT_NONE is resolved by priority: a connected Bluetooth headset first, then a
            // wired headset, then the earpiece.
            if (type == MediaOutput.OUTPUT_NONE) {
                if (isBluetoothHeadsetConnected()) {
                    type = MediaOutput.OUTPUT_BLUETOOTH_HEADSET;
                } else if (mInCallManager.isWiredHeadsetOn()) {
                    type = MediaOutput.OUTPUT_WIRE_HEADSET;
                } else {
                    type = MediaOutput.OUTPUT_PHONE;
                }
            }

            // Hardware is changed only while in-call audio runs; otherwise the choice is stored in
            // InCallManager for when it starts. Each applied route first switches to
            // MODE_IN_COMMUNICATION, and setAudioManagerMode skips the switch when that mode is
            // already set.
            if (mInCallManager.isRunning()) {

                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

                ASLog.d(LOG_TAG + "Apply output (type): " + type);

                switch (type) {

                    case OUTPUT_PHONE:
                    case OUTPUT_WIRE_HEADSET: {
                        ASLog.d(LOG_TAG + "PHONE (bluetooth sco): " + audioManager.isBluetoothScoOn());

                        setAudioManagerMode(AudioManager.MODE_IN_COMMUNICATION);
                        mInCallManager.setSpeakerphone(false);
                        audioManager.setSpeakerphoneOn(false);

                        // Pausing rather than stopping SCO lets a later switch back to Bluetooth
                        // resume the link through startBluetooth.
                        mInternalBluetoothHelper.pauseBluetoothSco();

                        ASLog.d(LOG_TAG + "PHONE (bluetooth sco): " + audioManager.isBluetoothScoOn());
                        ASLog.d(LOG_TAG + "PHONE (speaker): " + audioManager.isSpeakerphoneOn());

                        break;
                    }

                    case OUTPUT_SPEAKER: {
                        ASLog.d(LOG_TAG + "SPEAKER (bluetooth sco): " + audioManager.isBluetoothScoOn());

                        setAudioManagerMode(AudioManager.MODE_IN_COMMUNICATION);
                        mInCallManager.setSpeakerphone(true);
                        audioManager.setSpeakerphoneOn(true);

                        mInternalBluetoothHelper.pauseBluetoothSco();

                        ASLog.d(LOG_TAG + "SPEAKER (bluetooth sco): " + audioManager.isBluetoothScoOn());
                        ASLog.d(LOG_TAG + "SPEAKER (speaker): " + audioManager.isSpeakerphoneOn());

                        break;
                    }

                    case OUTPUT_BLUETOOTH_HEADSET: {
                        ASLog.d(LOG_TAG + "BLUETOOTHHEADSET before set mode (bluetooth sco): " + audioManager.isBluetoothScoOn());

                        setAudioManagerMode(AudioManager.MODE_IN_COMMUNICATION);
                        ASLog.d(LOG_TAG + "BLUETOOTHHEADSET (bluetooth sco): " + audioManager.isBluetoothScoOn());
                        ASLog.d(LOG_TAG + "BLUETOOTHHEADSET (speaker): " + audioManager.isSpeakerphoneOn());

                        // Set bluetooth sco if it's not on
                        startBluetooth();

                        mInCallManager.setBluetooth(true);

                        // SCO and speakerphone are exclusive outputs, so the speaker is turned off
                        // once Bluetooth is selected.
                        if (audioManager.isSpeakerphoneOn()) {
                            audioManager.setSpeakerphoneOn(false);
                        }

                        break;
                    }

                }

            } else {

                mInCallManager.setCurrentState(type);
                // Do stuffs when InCallActivity isn't in the screen
            }
        } else {
            ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");

            // The initial value is replaced in every switch case. OUTPUT_PHONE and
            // OUTPUT_WIRE_HEADSET both map to ROUTE_WIRED_OR_EARPIECE, which leaves the choice
            // between them to the platform.
            int audioRoute = CallAudioState.ROUTE_BLUETOOTH;
            switch (type) {
                case OUTPUT_BLUETOOTH_HEADSET:
                    audioRoute = CallAudioState.ROUTE_BLUETOOTH;
                    break;
                case OUTPUT_SPEAKER:
                    audioRoute = CallAudioState.ROUTE_SPEAKER;
                    break;
                case OUTPUT_NONE:
                    if(isBluetoothHeadsetConnected()) {
                        audioRoute = CallAudioState.ROUTE_BLUETOOTH;
                    } else {
                        audioRoute = CallAudioState.ROUTE_WIRED_OR_EARPIECE;
                    }
                    break;
                default:
                    audioRoute = CallAudioState.ROUTE_WIRED_OR_EARPIECE;
                    break;
            }
            callManager.setAudioRoute(audioRoute);

        }

    }

    /**
     * Resumes when SCO audio is already up, starts SCO when only the headset is connected, and
     * does nothing when no headset is connected.
     */
    private void startBluetooth() {
        if(isBluetoothAudioConnected()) {
            ASLog.d(LOG_TAG + "startBluetooth resumeBluetoothSco");
            mInternalBluetoothHelper.resumeBluetoothSco();
        } else if(isBluetoothHeadsetConnected()) {
            ASLog.d(LOG_TAG + "startBluetooth startBluetoothSco");
            mInternalBluetoothHelper.startBluetoothSco();
        }
    }

    /**
     * The null guard covers callbacks that arrive after release(). The ringer is told about SCO
     * first, then output is re-chosen. Because the condition reduces to "not running or
     * isAudioUpdate", and every caller here passes true, output is always re-chosen.
     */
    private void updateBluetoothState(boolean isAudioUpdate) {

        ASLog.d(LOG_TAG + "updateBluetoothState thread = " + Thread.currentThread().getName());

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if (mInternalBluetoothHelper == null || audioManager == null || mRingerManager == null || mInCallManager == null) {
            return;
        }

        boolean connected = isBluetoothHeadsetConnected();
        boolean scoOn = isBluetoothAudioConnected();

        ASLog.d(LOG_TAG + "Update bluetooth state " + "isAudioUpdate " + isAudioUpdate);
        ASLog.d(LOG_TAG + "Update bluetooth state (connected): " + connected);
        ASLog.d(LOG_TAG + "Update bluetooth audio (connected): " + scoOn);
        ASLog.d(LOG_TAG + "Update bluetooth state (speaker enabled): " + audioManager.isSpeakerphoneOn());

        // A headset that is connected but has no SCO yet leaves the ringer untouched; only SCO up
        // or a full disconnect changes its state.
        if (mRingerManager.isRunning()) {
            if (scoOn) {
                ASLog.d(LOG_TAG + "Update Ringer start Bluetooth Sco");
                mInternalBluetoothHelper.resumeBluetoothSco();

                mRingerManager.updateBluetoothState(getContext(), true);
            } else if(!connected) {
                mRingerManager.updateBluetoothState(getContext(), false);
            }
        }

        if (!mInCallManager.isRunning() || mInCallManager.isRunning() && isAudioUpdate) {
            if (connected) {
                setMediaOutput(MediaOutput.OUTPUT_BLUETOOTH_HEADSET);
            } else {
                // If bluetooth's turned off but still have bluetooth output selected
                if (getMediaOutput() == MediaOutput.OUTPUT_BLUETOOTH_HEADSET) {
                    setMediaOutput(mInCallManager.isWiredHeadsetOn() ? MediaOutput.OUTPUT_WIRE_HEADSET : MediaOutput.OUTPUT_PHONE);
                } else {
                    setMediaOutput(audioManager.isSpeakerphoneOn() ? MediaOutput.OUTPUT_SPEAKER : mInCallManager.isWiredHeadsetOn() ? MediaOutput.OUTPUT_WIRE_HEADSET : MediaOutput.OUTPUT_PHONE);
                }
            }
        }

    }

    @Override
    public void onHeadsetDisconnected() {

        ASLog.d(LOG_TAG + "onHeadsetDisconnected thread = " + Thread.currentThread().getName());

        updateBluetoothState(true);

    }

    @Override
    public void onHeadsetConnected() {

        ASLog.d(LOG_TAG + "onHeadsetConnected thread = " + Thread.currentThread().getName());

        updateBluetoothState(true);

    }

    /**
     * Ignored unless Bluetooth is the current output. Otherwise it decides whether to restart SCO
     * before updateBluetoothState re-chooses the output.
     */
    @Override
    public void onScoAudioDisconnected() {

        ASLog.d(LOG_TAG + "onScoAudioDisconnected thread = " + Thread.currentThread().getName());
        ASLog.d(LOG_TAG + "onScoAudioDisconnected current stream is " + mCurrentAudioStream);

        MediaOutput currentMediaOutput = getMediaOutput();
        ASLog.d(LOG_TAG + "onScoAudioDisconnected Media Output: " + currentMediaOutput);
        if (currentMediaOutput != MediaOutput.OUTPUT_BLUETOOTH_HEADSET) {
            return;
        }

        boolean needRestartBtSCO = isBluetoothHeadsetConnected();

        ASLog.d(LOG_TAG + " onScoAudioDisconnected isHeadsetConnected is " + needRestartBtSCO);


        // Voicemail keeps the headset-connected value unchanged but never restarts SCO. Any stream
        // not listed, such as NONE, never restarts it.
        switch (mCurrentAudioStream) {
            case STREAM_VOICEMAIL: {
                break;
            }
            case STREAM_CALL:
            case STREAM_OUTGOING_CALL:
            case STREAM_RING: {
                ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
                boolean hasActiveOomaCall = callManager.isActiveOomaCall();
                boolean hasActiveGsmCall = callManager.isActiveGSMCall();

                ASLog.d(LOG_TAG + "onScoAudioDisconnected activeOomaCall: " + hasActiveOomaCall + "  activeGsmCall: " + hasActiveGsmCall);
                // Restarts only if the headset is still connected, the call manager reports its
                // own call active, and no GSM call is active. For example, an accepted GSM call
                // makes this false even with the headset connected.
                needRestartBtSCO = !hasActiveGsmCall && hasActiveOomaCall && needRestartBtSCO;
                break;
            }
            default: {
                needRestartBtSCO = false;
            }
        }

        ASLog.d(LOG_TAG + "onScoAudioDisconnected needRestartBtSCO: " + needRestartBtSCO);

        if (needRestartBtSCO) {
            mInternalBluetoothHelper.startBluetoothSco();
        }

        updateBluetoothState(true);

    }

    @Override
    public void onScoAudioConnected() {

        ASLog.d(LOG_TAG + "onScoAudioConnected thread = " + Thread.currentThread().getName());

        updateBluetoothState(true);

    }

    /**
     * Handled only below Android Q, where this class drives call audio itself. ACCEPTED puts the
     * call on hold and ENDED clears the hold, so the pair brings the stream back after the GSM
     * call.
     */
    @Subscribe
    public void onGsmCallEvent(GsmCallEvent gsmEvent) {

        if(SystemUtils.isBelowAndroidQ()) {
            switch (gsmEvent.getGsmCallState()) {
                case ARRIVED: {

                    ASLog.d(LOG_TAG + "Notification received GSM call arrived");
                    ASLog.d(LOG_TAG + "Current audio stream is " + mCurrentAudioStream);

                    switch (mCurrentAudioStream) {
                        case STREAM_RING: {
                            // A GSM call arriving while ringing stops the ringer as an ended ring,
                            // which leaves Bluetooth SCO untouched.
                            if (mRingerManager.isRunning()) {
                                mRingerManager.stop(getContext(), mAudioFocusHelper, true);
                            }
                            break;
                        }
                    }

                    break;
                }
                case ACCEPTED: {

                    this.hold(true);

                    ASLog.d(LOG_TAG + "Notification received GSM call accepted");

                    switch (mCurrentAudioStream) {
                        case STREAM_RING: {

                            if (mRingerManager.isRunning()) {
                                mRingerManager.stop(getContext(), mAudioFocusHelper, true);
                            }

                            // The focus loss is reported after the ringer or in-call audio has
                            // already been stopped with isCallEnded=true.
                            mAudioFocusHelper.notifyFocusLoss();
                            break;
                        }
                        case STREAM_CALL: {

                            if (mInCallManager.isRunning()) {
                                mInCallManager.stop(getContext(), mAudioFocusHelper, true);
                            }

                            mAudioFocusHelper.notifyFocusLoss();
                            break;
                        }
                    }
                    break;
                }
                case ENDED: {

                    ASLog.d(LOG_TAG + "Notification received GSM call ended");
                    ASLog.d(LOG_TAG + "Current audio stream is " + mCurrentAudioStream);

                    // The stream is restarted as it was before the GSM call. For STREAM_CALL the
                    // output is reapplied only if InCallManager accepts the start.
                    if (mInCallManager.isHold()) {
                        hold(false);
                    }

                    switch (mCurrentAudioStream) {
                        case STREAM_RING: {
                            startRinger(null);
                            break;
                        }
                        case STREAM_CALL: {
                            if (mInCallManager.start(getContext(), mAudioFocusHelper, getMediaOutput())) {
                                setMediaOutput(getMediaOutput());
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

    }

    /**
     * Only records wired-headset presence in InCallManager; it does not reroute output by itself.
     * It becomes a no-op once release() has nulled mInCallManager.
     */
    private final BroadcastReceiver mWiredHeadsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (mInCallManager == null || intent == null) {
                return;
            }

            final String action = intent.getAction();
            if (!Intent.ACTION_HEADSET_PLUG.equals(action)) {
                return;
            }

            ASLog.d(LOG_TAG + "ACTION_HEADSET_PLUG received");

            // A missing extra or a state other than 0 or 1 is ignored, so the default of 0 given
            // to getIntExtra is never used on its own.
            if (intent.hasExtra(WIRE_HEADSET_PLUG_STATE)) {
                int state = intent.getIntExtra(WIRE_HEADSET_PLUG_STATE, 0);

                if (state == WIRE_HEADSET_PLUG_STATE_DISCONNECTED) {
                    ASLog.d(LOG_TAG + "Wired headset state is DISCONNECTED");

                    mInCallManager.setWiredHeadset(false);
                } else if (state == WIRE_HEADSET_PLUG_STATE_CONNECTED) {
                    ASLog.d(LOG_TAG + "Wired headset state is CONNECTED");

                    mInCallManager.setWiredHeadset(true);
                }
            }

        }

    };

    /**
     * Skips setMode when the mode already matches, so repeated output switches within a call do
     * not call setMode again.
     */
    private void setAudioManagerMode(int mode) {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        if(audioManager.getMode() == mode) {
            ASLog.w(LOG_TAG + "AudioManager already in " + mode + ", skipping...");
            return;
        }

        ASLog.d(LOG_TAG + "AudioManager set mode to " + mode);
        audioManager.setMode(mode);

    }

    /**
     * Voicemail and ringing are not calling streams, so on Android Q and later setAudioStream and
     * unsetAudioStream still start and stop them here.
     */
    private boolean isCallingStream(MediaStream output) {
        return (output == MediaStream.STREAM_CALL || output == MediaStream.STREAM_OUTGOING_CALL);
    }

}

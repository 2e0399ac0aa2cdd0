/*
 * Manages Bluetooth headset and SCO voice-link state for calls. When the device supports SCO off
 * call, construction registers two broadcast receivers and a media-button component. Those
 * receivers keep mCurrentScoState current and report headset and SCO changes to the single
 * IBluetoothListener. Start and stop requests are recorded in mRequestedScoState, so a stop issued
 * while SCO is still connecting is replayed once it connects, and repeated requests are dropped.
 * release undoes the registrations.
 */
package com.dortevik.android.asl.managers.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.dortevik.android.asl.utils.ASLog;

import java.util.Arrays;

public class BluetoothHelper {

    /**
     * Local view of the SCO link, updated from SCO broadcasts and headset disconnects; UNKNOWN
     * covers any other state code.
     */
    private enum ScoAudioState {
        STARTING,
        CONNECTED,
        DISCONNECTED,
        UNKNOWN
    }

    /**
     * Last start or stop issued here that no broadcast has settled yet; NONE means nothing is
     * pending.
     */
    private enum RequestedScoState {
        CONNECTED,
        DISCONNECTED,
        NONE
    }

    private ScoAudioState mCurrentScoState;
    private RequestedScoState mRequestedScoState;

    /**
     * Stays null when SCO is unavailable off call, since only registerEvents assigns it.
     */
    private ComponentName mMediaBtnReceiverComponent;


    private static final String LOG_TAG = BluetoothHelper.class.getSimpleName().concat(": ");
    /**
     * Milliseconds startBluetoothSco blocks the calling thread after turning SCO routing on.
     */
    private static final int BLUETOOTH_SCO_ON_WAITING_INTERVAL = 500;

    private final Context mContext;
    private final IBluetoothListener mListener;

    public BluetoothHelper(Context context, IBluetoothListener listener) {
        mCurrentScoState = ScoAudioState.DISCONNECTED;
        mRequestedScoState = RequestedScoState.NONE;

        mContext = context;
        mListener = listener;
        // The receiver fields are initialized before the constructor body runs, so they already
        // exist here.
        registerEvents();
    }

    private void registerEvents() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Without off-call SCO support nothing is registered, so no broadcast updates the SCO
        // state and it stays DISCONNECTED.
        if (audioManager.isBluetoothScoAvailableOffCall()) {
            ASLog.d(LOG_TAG + "Add receivers");
            IntentFilter bluetoothHeadsetFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            // From API 33 the receivers are registered with an explicit export flag; older
            // releases use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadcastReceiverHeadset, bluetoothHeadsetFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiverHeadset, bluetoothHeadsetFilter);
            }
            IntentFilter scoFilter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mBroadcastReceiverSco, scoFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mBroadcastReceiverSco, scoFilter);
            }

            mMediaBtnReceiverComponent = new ComponentName(mContext.getPackageName(),
                    MediaButtonIntentReceiver.class.getName());
            audioManager.registerMediaButtonEventReceiver(mMediaBtnReceiverComponent);
        }
    }

    /**
     * Turns SCO routing off, then asks for SCO to stop, subject to stopBluetoothSco's guards,
     * before dropping the registrations.
     */
    public void release() {
        ASLog.d(LOG_TAG + "release");
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
        }
        stopBluetoothSco();

        audioManager.unregisterMediaButtonEventReceiver(mMediaBtnReceiverComponent);

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as when SCO was unavailable at construction or release runs twice; the error
        // is logged and ignored.
        try {
            mContext.unregisterReceiver(mBroadcastReceiverHeadset);
            mContext.unregisterReceiver(mBroadcastReceiverSco);
        } catch (IllegalArgumentException e) {
            ASLog.e(LOG_TAG + "Remove receivers error", e);
        }
    }

    /**
     * Returns true in every case, including when the link is already up, starting or requested;
     * the real outcome arrives later through onScoAudioConnected or onScoAudioDisconnected.
     */
    public boolean startBluetoothSco() {
        ASLog.d(LOG_TAG + "startBluetoothSco() current SCO state: " + mCurrentScoState);
        if (mCurrentScoState == ScoAudioState.CONNECTED
                || mCurrentScoState == ScoAudioState.STARTING
                || mRequestedScoState == RequestedScoState.CONNECTED)
            return true;

        // Recorded before the platform calls, so a second start before any broadcast is ignored.
        mRequestedScoState = RequestedScoState.CONNECTED;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothSco = audioManager.isBluetoothScoOn();
        ASLog.d(LOG_TAG + "startBluetoothSco() isBluetoothSco: " + isBluetoothSco);
        if (!isBluetoothSco) {
            audioManager.setBluetoothScoOn(true);
            try {
                // Blocks the calling thread for 500 ms between enabling routing and starting the
                // link; an interrupt is only printed and the start goes on.
                Thread.sleep(BLUETOOTH_SCO_ON_WAITING_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ASLog.d(LOG_TAG + "startBluetoothSco() isBluetoothSco result: " + audioManager.isBluetoothScoOn());
        }
        ASLog.d(LOG_TAG + "startBluetoothSco() startBluetoothSco");
        audioManager.startBluetoothSco();
        return true;
    }

    /**
     * Only re-enables SCO routing; unlike startBluetoothSco it neither starts the link nor changes
     * the tracked states.
     */
    public void resumeBluetoothSco() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        boolean isBluetoothSco = audioManager.isBluetoothScoOn();
        ASLog.d(LOG_TAG + "resumeBluetoothSco (bluetooth sco): " + isBluetoothSco);
        if (!isBluetoothSco)
            audioManager.setBluetoothScoOn(true);
    }

    /**
     * Example: a stop while STARTING records DISCONNECTED and returns. When the CONNECTED
     * broadcast arrives, the SCO receiver resets the request to NONE and calls this again, which
     * now passes both checks and stops the link.
     */
    public void stopBluetoothSco() {
        ASLog.d(LOG_TAG + "stopBluetoothSco() current SCO state: " + mCurrentScoState);
        // A pending stop, or a link already down, makes the call a no-op.
        if (mCurrentScoState == ScoAudioState.DISCONNECTED
                || mRequestedScoState == RequestedScoState.DISCONNECTED) return;
        mRequestedScoState = RequestedScoState.DISCONNECTED;
        if (mCurrentScoState == ScoAudioState.STARTING)
            return;
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.stopBluetoothSco();
    }

    /**
     * Only turns SCO routing off; the link and tracked states are untouched, so resumeBluetoothSco
     * can restore routing.
     */
    public void pauseBluetoothSco() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isBluetoothScoOn()) audioManager.setBluetoothScoOn(false);
    }

    /**
     * True only after a CONNECTED SCO broadcast, until a later broadcast or a headset disconnect
     * changes the state.
     */
    public boolean isOnHeadsetSco() {
        return mCurrentScoState == ScoAudioState.CONNECTED;
    }

    /**
     * Prefers the BluetoothManager service and falls back to the default adapter when that service
     * is absent. Returns null if access throws SecurityException, so callers must handle null.
     */
    private BluetoothAdapter getAdapter(Context context) {
        BluetoothAdapter adapter;
        try {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                adapter = bluetoothManager.getAdapter();
            } else {
                adapter = BluetoothAdapter.getDefaultAdapter();
            }
        } catch (SecurityException e) {
            adapter = null;
            ASLog.e(LOG_TAG + "SecurityException: ", e);
        }
        return adapter;
    }

    /**
     * Scans current output devices, not the tracked state, so an A2DP-only device also counts;
     * getDevices needs API level 23.
     */
    public boolean isBTHeadsetConnected(AudioManager audioManager) {
        return Arrays.stream(audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)).anyMatch(device -> {
            return device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
        });
    }

    /**
     * Builds a log label from a name and the raw code; a missing extra defaults to -1 and reads
     * "UNKNOWN (-1)".
     */
    private String getBluetoothHeadsetStateDescriptionBy(int state) {
        String description;
        switch (state) {
            case BluetoothHeadset.STATE_DISCONNECTED:
                description = "DISCONNECTED";
                break;
            case BluetoothHeadset.STATE_CONNECTING:
                description = "CONNECTING";
                break;
            case BluetoothHeadset.STATE_CONNECTED:
                description = "CONNECTED";
                break;
            case BluetoothHeadset.STATE_DISCONNECTING:
                description = "DISCONNECTING";
                break;
            default:
                description = "UNKNOWN";
                break;
        }
        description = description + " (" + state + ")";
        return description;
    }

    /**
     * SCO_AUDIO_STATE_ERROR counts as a disconnect, so an error notifies onScoAudioDisconnected;
     * other codes, including the -1 for a missing extra, map to UNKNOWN.
     */
    private ScoAudioState getScoState(int state) {

        switch (state) {
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
            case AudioManager.SCO_AUDIO_STATE_ERROR:
                return ScoAudioState.DISCONNECTED;
            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                return ScoAudioState.STARTING;
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                return ScoAudioState.CONNECTED;
            default:
                return ScoAudioState.UNKNOWN;
        }
    }

    /**
     * The listener may be null; each notify helper then does nothing.
     */
    private void notifyHeadsetConnected() {
        if (mListener != null) mListener.onHeadsetConnected();
    }

    private void notifyHeadsetDisconnected() {
        if (mListener != null) mListener.onHeadsetDisconnected();
    }

    private void notifyScoConnected() {
        if (mListener != null) mListener.onScoAudioConnected();
    }

    private void notifyScoDisconnected() {
        if (mListener != null) mListener.onScoAudioDisconnected();
    }

    /**
     * Reports headset connects and disconnects; connecting and disconnecting states are only
     * logged.
     */
    private final BroadcastReceiver mBroadcastReceiverHeadset = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action))
                return;
            int newState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            int prevState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, -1);
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            ASLog.d(LOG_TAG + "Headset previous state: " + getBluetoothHeadsetStateDescriptionBy(prevState));
            ASLog.d(LOG_TAG + "Headset current state: " + getBluetoothHeadsetStateDescriptionBy(newState));
            ASLog.d(LOG_TAG + "Headset object: " + bluetoothDevice);
            switch (newState) {
                case BluetoothHeadset.STATE_CONNECTED:
                    notifyHeadsetConnected();
                    break;
                case BluetoothHeadset.STATE_DISCONNECTED:
                    // A headset disconnect clears both states without waiting for an SCO
                    // broadcast, so a stale CONNECTED state or pending request cannot swallow a
                    // later startBluetoothSco.
                    mCurrentScoState = ScoAudioState.DISCONNECTED;
                    mRequestedScoState = RequestedScoState.NONE;
                    notifyHeadsetDisconnected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Keeps mCurrentScoState in step with platform SCO broadcasts, settles pending requests and
     * notifies the listener.
     */
    private final BroadcastReceiver mBroadcastReceiverSco = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action))
                return;
            int newState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            int prevState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
            // Updated before the switch, so the deferred stopBluetoothSco call below sees
            // CONNECTED and actually stops the link.
            mCurrentScoState = getScoState(newState);
            ASLog.d(LOG_TAG + "SCO previous state: " + getScoState(prevState));
            ASLog.d(LOG_TAG + "SCO current state: " + getScoState(newState));
            switch (mCurrentScoState) {
                case CONNECTED:
                    // A stop arrived while connecting, so the link is torn down instead of being
                    // reported.
                    if (mRequestedScoState == RequestedScoState.DISCONNECTED) {
                        mRequestedScoState = RequestedScoState.NONE;
                        stopBluetoothSco();
                    } else {
                        notifyScoConnected();
                        mRequestedScoState = RequestedScoState.NONE;
                    }
                    break;
                // Any disconnect, including ERROR, settles whatever start or stop is pending.
                case DISCONNECTED:
                    notifyScoDisconnected();
                    mRequestedScoState = RequestedScoState.NONE;
                    break;
                // UNKNOWN clears a pending request and then falls through; STARTING keeps it, so a
                // stop issued meanwhile can still be replayed.
                case UNKNOWN:
                    mRequestedScoState = RequestedScoState.NONE;
                case STARTING:
                default:
                    break;
            }
        }
    };
}

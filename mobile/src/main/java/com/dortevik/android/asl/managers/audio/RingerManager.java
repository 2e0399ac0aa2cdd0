/*
 * Rings for an incoming call by combining a looping MediaPlayer ringtone, a repeating vibration
 * pattern and, when Bluetooth is on, a ToneGenerator tone on the voice-call stream. start() marks
 * ringing as started, registers a ringer-mode receiver and queues a background job that looks up
 * the caller's contact ringtone. When that job finishes or is cancelled, the private start sets
 * the audio mode, requests focus and applies the current ringer mode. configureForRingerMode is
 * the single place that picks silent, vibrate or normal behaviour; the receiver and
 * updateBluetoothState call it again while ringing. stop() clears the started flag, releases every
 * output and unregisters the receiver.
 */
package com.dortevik.android.asl.managers.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import com.birbit.android.jobqueue.JobManager;
import com.dortevik.android.asl.executor.JobRunnable;
import com.dortevik.android.asl.executor.WorkerJob;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.utils.ASLog;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the incoming-call alert: a looping ringtone, repeating vibration, and, with Bluetooth, a
 * tone on the voice-call stream, chosen by the ringer mode. The tone generator and the start and
 * stop of ringing are guarded by locks; other state is unsynchronized.
 */
public final class RingerManager {

    private static final String LOG_TAG = RingerManager.class.getSimpleName() + ": ";

    /**
     * Vibration on-time and pause in milliseconds, used as the on/off pair of the repeating
     * pattern built in startVibrate.
     */
    private static final long VIBRATE_LENGTH = 1000;
    private static final long VIBRATE_PAUSE = 1000;
    /**
     * Passed as the volume argument of the ToneGenerator constructor in createTone.
     */
    private static final int TONE_RELATIVE_VOLUME = 80;
    /**
     * Timeout given to the ringtone lookup job; onJobCancel ends the same way as onJobFinish, so a
     * cancelled lookup still starts ringing with the URI the runnable already holds.
     */
    private static final int REQUEST_RINGER_URI_TIMEOUT_MS = 1000;

    private final AudioManager mAudioManager;
    private final Context mContext;
    /**
     * Last mode passed to configureForRingerMode, after any demotion from normal to vibrate; it is
     * not reset by stop.
     */
    private int mCurrentRingingMode;
    private ToneGenerator mToneGenerator = null;
    private final Object mToneGeneratorLock = new Object();
    private Vibrator mVibrator = null;
    private MediaPlayer mMediaPlayer = null;
    private Uri mRingtoneUri = null;
    private Uri mFallbackRingtoneUri = null;

    /**
     * None of these three flags is changed anywhere in this class, so tone, vibration and ringtone
     * stay enabled except that configureForRingerMode resets the vibrate flag to true on each
     * call.
     */
    private boolean mToneEnabled = true;
    private boolean mVibrateEnabled = true;
    private boolean mRingEnabled = true;
    private boolean mBluetoothEnabled = false;

    /**
     * Set in start and cleared in stop under mRingingLock; onJobEnded checks it under the same
     * lock, so a stop that wins the race prevents the delayed start from running.
     */
    private volatile boolean mRingingStarted = false;
    /**
     * When false, a system ringer mode of normal is treated as vibrate, both here and in the
     * receiver.
     */
    private volatile boolean mIsAudioAllowed = true;
    private final Object mRingingLock = new Object();
    private boolean mVibrateRunning = false;
    private volatile boolean mToneRunning = false;

    /**
     * Keeps the application context so the receiver registered in start is not tied to a
     * shorter-lived component.
     */
    public RingerManager(final Context context) {
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * True from the public start call until stop, including the time spent waiting for the
     * ringtone lookup job.
     */
    public boolean isRunning() {
        return mRingingStarted;
    }

    /**
     * While ringing, reapplies the current ringer mode, demoted when audio is not allowed, with the
     * stored URIs and the new Bluetooth state.
     */
    public void updateBluetoothState(final Context context, final boolean bluetooth) {
        ASLog.d(LOG_TAG + "update Bluetooth State bluetooth: " + bluetooth);
        if (!isRunning()) {
            return;
        }
        // Re-reads the system ringer mode rather than reusing mCurrentRingingMode, so a mode
        // change made since the last callback is also picked up.
        int ringerMode = getRingerMode(mIsAudioAllowed);
        configureForRingerMode(ringerMode, context, mRingtoneUri, mFallbackRingtoneUri, bluetooth);
    }

    public interface Bridge {
        AudioFocusHelper getAudioFocusHelper();

        boolean isBluetoothScoEnabled();
        void onRingingStarted(final boolean isAudioAllowed);
    }

    private JobManager getJobManager() {
        return ServiceManager.getInstance().getJobManager();
    }

    public void start(final String remoteNumber, final boolean isAudioAllowed, final Bridge bridge) {
        if (isRunning()) {
            return;
        }
        // Set before the job is queued so a second start call, made while the lookup is still
        // pending, returns at the isRunning check.
        mRingingStarted = true;
        mIsAudioAllowed = isAudioAllowed;

        // From API 33 a receiver registration must state whether it is exported; older platforms
        // use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mRingerModeChangeReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION),
                    Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mRingerModeChangeReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
        }

        //start ringer sound
        getJobManager().addJobInBackground(
                new WorkerJob.Builder(1).runnable(new RingerJobRunnable(bridge, remoteNumber, isAudioAllowed))
                        .timeoutInMs(REQUEST_RINGER_URI_TIMEOUT_MS).build());
    }

    /**
     * Resolves the ringtone URI off the calling thread, then starts the actual ringing from the
     * job's end callbacks.
     */
    private final class RingerJobRunnable extends JobRunnable {

        private final Bridge mBridge;
        private final String mRemoteNumber;
        /**
         * These fields shadow the outer class's URI and audio-allowed fields; the outer ones are
         * only set once the private start runs.
         */
        private Uri mRingtoneUri;
        private Uri mFallbackRingtoneUri;
        private final boolean mIsAudioAllowed;

        RingerJobRunnable(final Bridge bridge, final String remoteNumber, final boolean isAudioAllowed) {
            mBridge = bridge;
            mRemoteNumber = remoteNumber;
            mIsAudioAllowed = isAudioAllowed;
            mFallbackRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            // Defaults to the system ringtone so that an empty number or an interrupted lookup
            // still has a URI to play.
            mRingtoneUri = mFallbackRingtoneUri;
        }

        @Override
        public void onJobRun() {
            // An empty number skips the contact lookup and keeps the default URI.
            if (!TextUtils.isEmpty(mRemoteNumber)) {
                mRingtoneUri = getRingtoneUri(mRemoteNumber);
            }
        }

        @Override
        public void onJobFinish() {
            onJobEnded();
        }

        @Override
        public void onJobCancel() {
            onJobEnded();
        }

        private void onJobEnded() {
            // Holding mRingingLock here makes the start-up sequence and stop mutually exclusive,
            // so outputs are never created after stop has released them.
            synchronized (mRingingLock) {
                if (!isRunning()) { //check if ringing stoped before the nearest job thread get this ringtone
                    return;
                }

                ASLog.d(LOG_TAG + "starting ringing, isAudioAllowed is " + mIsAudioAllowed);
                // Bluetooth SCO state and the audio-focus helper are read from the bridge at this
                // moment, not when start was called.
                start(mContext, mRingtoneUri, mFallbackRingtoneUri, mBridge.getAudioFocusHelper(), mBridge.isBluetoothScoEnabled(), mIsAudioAllowed);
                mBridge.onRingingStarted(mIsAudioAllowed);
            }
        }
    }

    /**
     * Stores the URIs for later reconfiguration, switches the audio mode to ringtone and applies
     * the ringer mode only if audio focus is granted; without focus nothing rings, though
     * isRunning stays true.
     */
    private void start(final Context context, final Uri ringtoneUri, final Uri fallbackRingtoneUri, final AudioFocusHelper audioFocusHelper, final boolean bluetoothEnabled, final boolean isAudioAllowed) {
        ASLog.d(LOG_TAG + "Start ringing with bluetooth: " + bluetoothEnabled);
        mRingtoneUri = ringtoneUri;
        mFallbackRingtoneUri = fallbackRingtoneUri;

        setAudioManagerMode(AudioManager.MODE_RINGTONE);

        if (audioFocusHelper.requestFocus(context)) {
            ringIncoming(context, mRingtoneUri, mFallbackRingtoneUri, bluetoothEnabled, isAudioAllowed);
        }
    }

    public void stop(final Context context, final AudioFocusHelper audioFocusHelper, final boolean abandonFocus) {
        ASLog.d(LOG_TAG + "Stop ringing");
        ASLog.d(LOG_TAG + "Audio mode: " + mAudioManager.getMode());

        synchronized (mRingingLock) {
            // Clearing the flag before releasing means a concurrent onJobEnded waiting on the lock
            // will see ringing stopped and return.
            mRingingStarted = false;

            releaseVibrator();
            releaseTone();
            releaseRing();
        }

        // Android throws IllegalArgumentException when the receiver is not registered, for example
        // when stop is called without a matching start; it is only logged.
        try {
            context.unregisterReceiver(mRingerModeChangeReceiver);
        } catch (IllegalArgumentException e) {
            ASLog.e(LOG_TAG + "unregister receiver exception", e);
        }

        // Callers that keep the audio session, such as one answering the call, can pass false to
        // retain focus.
        if (abandonFocus) {
            final boolean result = audioFocusHelper.abandonFocus(context);
            ASLog.d(LOG_TAG + "abandon focus result: " + result);
        }
    }

    /**
     * Retrieves ringer Uri for phone number
     */
    private Uri getRingtoneUri(final String remoteNumber) {
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (TextUtils.isEmpty(remoteNumber)) {
            return defaultUri;
        }

        // Only the first contact matching the number is used; a contact without a custom ringtone
        // falls back to the system default.
        final IContactsManager contactsManager = (IContactsManager) ServiceManager.getInstance().getManager("contacts");
        final ArrayList<ContactModel> contacts = contactsManager.getContactsByNumber(remoteNumber, true);
        if (!contacts.isEmpty()) {
            final ContactModel contactModel = contacts.get(0);
            if (contactModel != null && !TextUtils.isEmpty(contactModel.getRingtone())) {
                return Uri.parse(contactModel.getRingtone());
            }
        }
        return defaultUri;
    }

    public int getRingingMode() {
        return mCurrentRingingMode;
    }

    /**
     * Re-applies ringing when the user changes the ringer mode during a call, keeping the stored
     * URIs and Bluetooth state.
     */
    private final BroadcastReceiver mRingerModeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ASLog.d(LOG_TAG + "Receive RINGER_MODE_CHANGED_ACTION");
            // Ignore the sticky broadcast delivered on registration
            if (isInitialStickyBroadcast()) {
                return;
            }
            // A missing extra defaults to normal; with audio not allowed normal becomes vibrate,
            // while silent and vibrate pass through unchanged.
            int ringerMode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_NORMAL);
            if (!mIsAudioAllowed && ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                ringerMode = AudioManager.RINGER_MODE_VIBRATE;
            }
            ASLog.d(LOG_TAG + "Receive RINGER_MODE_CHANGED_ACTION ringerMode: " + ringerMode);

            if (context != null) {
                configureForRingerMode(ringerMode, context, mRingtoneUri, mFallbackRingtoneUri, mBluetoothEnabled);
            }
        }
    };

    private void configureForRingerMode(final int ringerMode, final Context context, final Uri ringtoneUri, final Uri fallbackRingtoneUri, final boolean bluetoothEnabled) {
        // Recording mode and Bluetooth here lets the receiver reuse them on the next ringer-mode
        // change.
        mCurrentRingingMode = ringerMode;
        mBluetoothEnabled = bluetoothEnabled;
        mVibrateEnabled = true;

        // Any value other than the three ringer modes selects no branch and leaves current outputs
        // as they are.
        switch (ringerMode) {
            // Silent mode - no ringtone, no vibrate
            case AudioManager.RINGER_MODE_SILENT:
                ASLog.d(LOG_TAG + "A device's in silent mode");
                startSilentMode(bluetoothEnabled);
                break;
            // Vibrate mode - no ringtone, vibrate
            case AudioManager.RINGER_MODE_VIBRATE:
                ASLog.d(LOG_TAG + "A device's in vibrate mode");
                startVibrateMode(context, bluetoothEnabled);
                break;
            // Normal mode - ringtone and vibrate
            case AudioManager.RINGER_MODE_NORMAL:
                ASLog.d(LOG_TAG + "A device's in normal mode");
                startNormalMode(context, ringtoneUri, fallbackRingtoneUri, bluetoothEnabled);
                break;
        }
    }

    /**
     * Example: system mode normal with audio not allowed returns vibrate; system mode silent
     * returns silent whatever isAudioAllowed is.
     */
    private int getRingerMode(final boolean isAudioAllowed) {
        final int systemRingerMode = mAudioManager.getRingerMode();
        ASLog.d(LOG_TAG + "::getRingerMode : isAudioAllowed is " + isAudioAllowed + " system ringer mode is " + systemRingerMode);
        if (!isAudioAllowed && systemRingerMode == AudioManager.RINGER_MODE_NORMAL) {
            ASLog.d(LOG_TAG + "returning VIBRATE");
            return AudioManager.RINGER_MODE_VIBRATE;
        } else {
            ASLog.d(LOG_TAG + "returning " + systemRingerMode);
            return systemRingerMode;
        }
    }

    private void ringIncoming(final Context context, final Uri ringtoneUri, final Uri fallbackRingtoneUri, final boolean bluetoothEnabled, final boolean isAudioAllowed) {
        ASLog.d(LOG_TAG + "Ring incoming call!");
        ASLog.d(LOG_TAG + "Audio mode: " + mAudioManager.getMode());

        final int ringerMode = getRingerMode(isAudioAllowed);
        configureForRingerMode(ringerMode, context, ringtoneUri, fallbackRingtoneUri, bluetoothEnabled);
    }

    /**
     * Calls setBluetoothScoOn only when the requested state differs from the current one.
     */
    private void setBluetoothScoOn(boolean on) {
        if (!mAudioManager.isBluetoothScoOn() && on) {
            mAudioManager.setBluetoothScoOn(true);
        } else if (mAudioManager.isBluetoothScoOn() && !on) {
            mAudioManager.setBluetoothScoOn(false);
        }
    }


    private void startNormalMode(Context context, Uri ringtoneUri, Uri fallbackRingtoneUri, boolean bluetoothEnabled) {

        ASLog.d(LOG_TAG + "Start normal mode");
        ASLog.d(LOG_TAG + "Start normal mode (Audio mode): " + mAudioManager.getMode());
        ASLog.d(LOG_TAG + "Start normal mode (isSpeakerphoneOn): " + mAudioManager.isSpeakerphoneOn());
        ASLog.d(LOG_TAG + "Start normal mode (isBluetoothScoOn): " + mAudioManager.isBluetoothScoOn());

        // The tone is started only on the transition into Bluetooth, and released only on the
        // transition out of it, so repeated calls with the same state leave it running.
        if (!mToneRunning) {
            if (bluetoothEnabled) {
                createTone(AudioManager.STREAM_VOICE_CALL);
                setBluetoothScoOn(true);
                startTone();
            }
        }

        if (mToneRunning) {
            if (!bluetoothEnabled) {
                releaseTone();
            }
        }

        // An existing player is kept, so a later call with different URIs does not switch the
        // ringtone while one is loaded.
        if (mMediaPlayer == null) {
            createRing(context, ringtoneUri, fallbackRingtoneUri, AudioManager.STREAM_RING);
        }

        try {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                // SCO is turned off just before the ringtone starts on the ring stream, after any
                // Bluetooth tone set-up above has turned it on.
                setBluetoothScoOn(false);
                startRing();
            }
        } catch (IllegalStateException e) {
            ASLog.e(LOG_TAG + "Start normal mode: Start ringtone exception", e);
        }

        // mVibrateEnabled was just set to true in configureForRingerMode, so the vibrator branch
        // is the one taken here.
        if (mVibrateEnabled) {
            createVibrator(context);
            if (!mVibrateRunning) {
                startVibrate();
            }
        } else {
            releaseVibrator();
        }
    }


    private void startVibrateMode(Context context, boolean bluetoothEnabled) {
        ASLog.d(LOG_TAG + "Start vibrate mode");

        // Vibrate mode stops and frees any ringtone left from normal mode before handling the tone
        // and vibration.
        releaseRing();

        if (!mToneRunning) {
            if (bluetoothEnabled) {
                createTone(AudioManager.STREAM_VOICE_CALL);
                setBluetoothScoOn(true);
                startTone();
            }
        }

        if (mToneRunning) {
            if (!bluetoothEnabled) {
                setBluetoothScoOn(false);
                releaseTone();
            }
        }

        if (mVibrateEnabled) {
            createVibrator(context);
            if (!mVibrateRunning) {
                startVibrate();
            }
        } else {
            releaseVibrator();
        }
    }


    private void startSilentMode(boolean bluetoothEnabled) {
        ASLog.d(LOG_TAG + "Silent mode is ON - no ringtone will be playing");

        // Silent mode frees both ringtone and vibrator; only the Bluetooth tone may keep sounding.
        releaseRing();
        releaseVibrator();

        if (!mToneRunning) {
            if (bluetoothEnabled) {
                setBluetoothScoOn(true);
                createTone(AudioManager.STREAM_VOICE_CALL);
                startTone();
            }
        }

        if (mToneRunning) {
            if (!bluetoothEnabled) {
                setBluetoothScoOn(false);
                releaseTone();
            }
        }
    }

    /**
     * Skips setMode when the requested mode is already active and only logs a warning.
     */
    private void setAudioManagerMode(final int mode) {
        if (mAudioManager.getMode() == mode) {
            ASLog.w(LOG_TAG + "AudioManager already in " + mode + ", skipping...");
        } else {
            ASLog.d(LOG_TAG + "AudioManager set mode to " + mode);
            mAudioManager.setMode(mode);
        }
    }

    /**
     * Builds a looping, synchronously prepared player; any listed exception, for example a
     * SecurityException on an unreadable contact ringtone, yields null instead of a half-built
     * player.
     */
    private MediaPlayer createPlayer(Context context, Uri ringtoneUri, int stream) {
        MediaPlayer mp = null;
        try {
            ASLog.d(LOG_TAG + "Create ringtone!");
            mp = new MediaPlayer();
            mp.setDataSource(context, ringtoneUri);
            mp.setAudioStreamType(stream);
            mp.setLooping(true);
            mp.prepare();
        } catch (IOException | IllegalArgumentException | SecurityException | IllegalStateException e) {
            ASLog.e(LOG_TAG + "Create ringtone exception", e);
            mp = null;
        }

        return mp;
    }

    private void createRing(final Context context, final Uri ringtoneUri, final Uri fallbackRingtoneUri, int stream) {
        if (!mRingEnabled) {
            return;
        }

        if (null == mMediaPlayer && ringtoneUri != null) {
            ASLog.d(LOG_TAG + "Create normal ringtone!");
            mMediaPlayer = createPlayer(context, ringtoneUri, stream);
        }
        // Runs only when the first URI was null or failed to prepare, so the fallback is tried as
        // a second chance.
        if (null == mMediaPlayer && fallbackRingtoneUri != null) {
            ASLog.d(LOG_TAG + "Create fallback ringtone!");
            mMediaPlayer = createPlayer(context, fallbackRingtoneUri, stream);
        }
    }

    private void startRing() {
        if (!mRingEnabled) {
            return;
        }

        // isPlaying and start can throw IllegalStateException on a player in an invalid state; it
        // is logged and ringing continues without sound.
        try {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                ASLog.d(LOG_TAG + "Start ringtone!");
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            ASLog.e(LOG_TAG + "Start ringtone exception", e);
        }

    }

    private void releaseRing() {
        if (null == mMediaPlayer) {
            return;
        }

        try {
            ASLog.d(LOG_TAG + "Release ringtone!");
            ASLog.d(LOG_TAG + "Audio mode: " + mAudioManager.getMode());
            // stop can fail if the player never started; release still runs afterwards so the
            // native player is always freed.
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            ASLog.e(LOG_TAG + "Stop ringtone exception", e);
        }
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

    /**
     * The Vibrator service is fetched once and cached until releaseVibrator clears it.
     */
    private void createVibrator(Context context) {
        if (mVibrateEnabled) {
            ASLog.d(LOG_TAG + "run Create vibrator!");
            if (mVibrator == null && context != null) {
                ASLog.d(LOG_TAG + "Create vibrator!");
                mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
        }
    }

    private void startVibrate() {
        if (mVibrator != null) {
            if (mVibrateEnabled && !mVibrateRunning) {
                ASLog.d(LOG_TAG + "A device starts vibrate");
                // Pattern is delay 0, vibrate 1000 ms, pause 1000 ms; repeat index 0 loops from
                // the start, giving a 2000 ms on/off cycle until cancel.
                long[] pattern = {0, VIBRATE_LENGTH, VIBRATE_PAUSE};
                mVibrator.vibrate(pattern, 0);
                mVibrateRunning = true;
            }
        } else {
            ASLog.e(LOG_TAG + "A device doesn't have vibrator. No vibrate will be used for incoming call");
        }
    }

    private void releaseVibrator() {
        if (mVibrator != null) {
            ASLog.d(LOG_TAG + "Release vibrator!");
            // Clearing the cached vibrator and the running flag lets the next mode change create
            // and start vibration afresh.
            mVibrator.cancel();
            mVibrator = null;
            mVibrateRunning = false;
        }
    }

    /**
     * A ToneGenerator constructor failure is swallowed, leaving the generator null so startTone
     * does nothing.
     */
    private void createTone(int stream) {
        if (mToneEnabled) {
            synchronized (mToneGeneratorLock) {
                if (mToneGenerator == null) {
                    try {
                        ASLog.d(LOG_TAG + "Create tone generator!");
                        mToneGenerator = new ToneGenerator(stream, TONE_RELATIVE_VOLUME);
                    } catch (RuntimeException e) {
                        mToneGenerator = null;
                    }
                }
            }
        }
    }

    private void startTone() {
        if (mToneEnabled) {
            synchronized (mToneGeneratorLock) {
                // mToneRunning guards against starting the tone twice while the generator lives.
                if (mToneGenerator != null && !mToneRunning) {
                    mToneGenerator.startTone(75);
                    mToneRunning = true;
                    ASLog.d(LOG_TAG + "Start tone generator!");
                }
            }
        }
    }

    /**
     * Stopping, releasing and clearing under the lock keeps createTone and startTone from using a
     * released generator.
     */
    private void releaseTone() {
        synchronized (mToneGeneratorLock) {
            if (mToneGenerator != null) {
                ASLog.d(LOG_TAG + "Release tone generator!");
                mToneGenerator.stopTone();
                mToneGenerator.release();
                mToneGenerator = null;
                mToneRunning = false;
            }
        }
    }
}

/*
 * Plays one voicemail streamed from a download URL and lets the user mark it heard or new, delete
 * it, call back, and route audio to the earpiece, the speaker or Bluetooth. The voicemail comes as
 * a parcel in the launching intent. Opening it asks the subclass hook for the URL, the URL result
 * creates the player, and the player's state callbacks start playback once it is ready, if the
 * play button is still selected. The current audio route is kept in the layers of the audio
 * button's LayerDrawable: setAudioBtn writes them, and getCurrentMediaOutput reads them back to
 * pick the volume stream. Event-bus handlers react to URL, mark, delete, contact and call events,
 * while a separate subscriber handles media focus and output changes.
 */
package com.dortevik.mobile.ui.voicemails;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.android.asl.events.CallDisconnectedEvent;
import com.dortevik.android.asl.events.ConnectionQualityChangedEvent;
import com.dortevik.android.asl.events.ContactGetByNumberEvent;
import com.dortevik.android.asl.events.ContactUpdEvent;
import com.dortevik.android.asl.events.GsmCallEvent;
import com.dortevik.android.asl.events.MediaGainedFocusEvent;
import com.dortevik.android.asl.events.MediaLostFocusEvent;
import com.dortevik.android.asl.events.MediaStateChangedEvent;
import com.dortevik.android.asl.events.OomaCallStartedEvent;
import com.dortevik.android.asl.events.VoicemailDeleteEvent;
import com.dortevik.android.asl.events.VoicemailGetDownloadUrlEvent;
import com.dortevik.android.asl.events.VoicemailMarkAsNewOrHeardEvent;
import com.dortevik.android.asl.events.WebRequestConnErrEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.audio.IMediaManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.IContactsManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IVoicemailManager;
import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.android.asl.models.voicemails.VoicemailModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.AbsPhoneNumberFormatter;
import com.dortevik.android.asl.utils.ContactUtils;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.NetworkError;
import com.dortevik.android.asl.utils.PermissionsChecker;
import com.dortevik.android.asl.utils.PhoneNumberFormatter;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.ProximityActivity;
import com.dortevik.mobile.ui.common.contacts.ImageHelper;
import com.dortevik.mobile.ui.fab.FabProgress;
import com.dortevik.mobile.ui.voicemails.player.IOomaMediaPlayer;
import com.dortevik.mobile.ui.voicemails.player.OomaMediaPlayer;
import com.dortevik.mobile.utilities.CallHelper;
import com.dortevik.mobile.utilities.DateUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public abstract class AbsVoicemailPlayerActivity extends ProximityActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OomaMediaPlayer.MediaPlayerListener {

    /**
     * Intent extra key for the voicemail parcel; without it onCreate skips initVoicemailData and
     * the screen stays unfilled.
     */
    public static final String VOICEMAIL_DATA = "voicemail_data";
    /**
     * Layer alpha values on the audio button; a layer counts as showing only when its alpha equals
     * VISIBLE exactly.
     */
    private static final int HIDDEN = 0;
    private static final int VISIBLE = 255;
    private static final String MAX_PROGRESS_KEY = "max_progress";
    private static final String RESTORED_PROGRESS_KEY = "restored_progress";
    private static final String TIME_FORMAT = "%02d:%02d";
    private static final String TIME_ZERO = "00:00";
    private static final String LOG_TAG = "VMStream: ";
    protected VoicemailModel mVoicemailData;
    private IOomaMediaPlayer mPlayer;
    private boolean mIsLostFocus = false;
    private FloatingActionButton mFABPlayPause;
    private FabProgress mFABProgress;
    /**
     * Null or empty until the URL event succeeds; play clicks use an empty value as the cue to
     * request the URL instead of playing.
     */
    private String mMp3Url;
    /**
     * Set while a URL request is in flight so repeated play clicks do not start parallel requests;
     * only the URL event handler clears it.
     */
    private boolean mIsRequestingMp3Url = false;
    private PopupWindow mAudioModePopup;
    protected ImageButton mAudioButton;
    private SeekBar mSeekBar;
    private TextView mCurrentTime;
    /**
     * True while the user drags the seek bar; player progress then does not move the thumb, and
     * completion restarts playback instead of rewinding.
     */
    private boolean mIsSeekBarChanging;
    private Button mMarkAsHeardOrNew;
    private ImageButton mButtonMoveToTrash;
    private ActionBar mActionBar;
    private MediaEventsSubscriber mMediaEventsSubscriber;
    protected ImageView mPhotoView;
    /**
     * Set when the player reports ready and cleared on error; startPlayback only plays when it is
     * set and otherwise shows the spinner.
     */
    private boolean mIsPlayerPrepared;
    private ImageHelper mImageHelper;
    private Bitmap mNoImageBitmap;
    /**
     * Armed by each real start of playback and cleared by the mark button or by the first auto
     * mark, so a voicemail is auto-marked heard at most once per play.
     */
    private boolean mIsNeedAutoMark;
    private VolumeChangeReceiver mVolumeChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voicemail_player);

        // The volume broadcast is only used for logging, and the receiver is registered as not
        // exported so only system broadcasts reach it.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        mVolumeChangeReceiver = new VolumeChangeReceiver();
        registerReceiver(mVolumeChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        Toolbar toolbar = findViewById(R.id.voicemail_player_toolbar);
        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();
        if (null != mActionBar) mActionBar.setDisplayHomeAsUpEnabled(true);
        mFABPlayPause = findViewById(R.id.fab_play_pause);
        mFABPlayPause.setOnClickListener(this);
        mFABProgress = findViewById(R.id.fabProgressCircle);
        mAudioButton = findViewById(R.id.btn_voicemail_audio);
        mAudioButton.setOnClickListener(this);
        findViewById(R.id.btn_callback).setOnClickListener(this);
        mButtonMoveToTrash = findViewById(R.id.btn_delete);
        mButtonMoveToTrash.setOnClickListener(this);
        mMarkAsHeardOrNew = findViewById(R.id.mark_as_new);
        mMarkAsHeardOrNew.setOnClickListener(this);
        mSeekBar = findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mCurrentTime = findViewById(R.id.current_time);
        mCurrentTime.setText(TIME_ZERO);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Resources resources = getResources();
        final int menuWidth = (int) resources.getDimension(R.dimen.audio_mode_menu_width);
        final int menuHeight = (int) resources.getDimension(R.dimen.audio_mode_menu_height);
        // The popup is focusable (last argument true), so a tap outside dismisses it and fires the
        // dismiss listener below.
        mAudioModePopup = new PopupWindow(inflater.inflate(R.layout.layout_menu_audio_mode, null, false), menuWidth,
                menuHeight, true);
        mAudioModePopup.setBackgroundDrawable(resources.getDrawable(R.drawable.menu_background_white));
        // onSpeakerCheckedChanged selects the button before showing this popup; if the output is
        // still the earpiece when it closes, the selection is undone so the button does not stay
        // lit.
        mAudioModePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                IMediaManager mediaManager = ((IMediaManager) ServiceManager.getInstance().getManager("audio"));
                if (mediaManager.getMediaOutput() == IMediaManager.MediaOutput.OUTPUT_PHONE) {
                    mAudioButton.setSelected(false);
                }
            }
        });

        mImageHelper = new ImageHelper(this);
        // initVoicemailData uses mActionBar and the views found above, so it must run after them.
        if (getIntent().hasExtra(VOICEMAIL_DATA)) {
            mVoicemailData = Parcels.unwrap(getIntent().getParcelableExtra(VOICEMAIL_DATA));
            initVoicemailData();
        }
        // The posted runnable runs after onCreate returns, so the updateVolumeControlStream call
        // below still sees the button layers as the layout inflated them; the runnable then resets
        // the output and redraws the button from the manager's state.
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                IMediaManager mediaManager = ((IMediaManager) ServiceManager.getInstance().getManager("audio"));
                mediaManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_NONE);
                updateUI();
            }
        });
        updateVolumeControlStream();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both volume keys are always consumed, down and up, so the system never adjusts its own
        // default stream; only the down press changes the volume, and it uses the stream chosen
        // for the current route.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                IMediaManager mediaManager = ((IMediaManager) ServiceManager.getInstance().getManager("audio"));
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int direction = (keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
                audio.adjustStreamVolume(getCurrentVolumeStream(), direction, AudioManager.FLAG_SHOW_UI);
                mediaManager.onRingerVolumeChanged();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Moves both the player's output stream and the activity's hardware volume stream to the one
     * that matches the route shown on the audio button.
     */
    private void updateVolumeControlStream() {
        int volumeStream = getCurrentVolumeStream();
        ASLog.d("updateVolumeControlStream volumeStream: " + volumeStream);

        if (mPlayer != null) {
            mPlayer.setOutputStream(volumeStream);
        }
        setVolumeControlStream(volumeStream);

        logVolume();
    }

    @SuppressLint("SwitchIntDef")
    private int getCurrentVolumeStream() {
        IMediaManager.MediaOutput mediaOutput = getCurrentMediaOutput();
        int volumeStream = Integer.MIN_VALUE;

        switch (mediaOutput) {
            case OUTPUT_BLUETOOTH_HEADSET:
            case OUTPUT_PHONE:
            case OUTPUT_WIRE_HEADSET:
                volumeStream = AudioManager.STREAM_VOICE_CALL;
                break;
            case OUTPUT_SPEAKER:
                volumeStream = AudioManager.STREAM_MUSIC;
                break;
        }
        return volumeStream;
    }

    /**
     * Only writes the levels of seven system streams to the debug log; nothing is changed.
     */
    private void logVolume() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        ASLog.d(LOG_TAG + "STREAM_MUSIC volume: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ASLog.d(LOG_TAG + "STREAM_VOICE_CALL volume: " + audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        ASLog.d(LOG_TAG + "STREAM_ALARM volume: " + audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ASLog.d(LOG_TAG + "STREAM_SYSTEM volume: " + audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
        ASLog.d(LOG_TAG + "STREAM_RING volume: " + audio.getStreamVolume(AudioManager.STREAM_RING));
        ASLog.d(LOG_TAG + "STREAM_DTMF volume: " + audio.getStreamVolume(AudioManager.STREAM_DTMF));
        ASLog.d(LOG_TAG + "STREAM_NOTIFICATION volume: " + audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }

    @Override
    protected void onResume() {
        // The subscriber is created once and reused, so a call-arrival unregister followed by this
        // register works on the same instance.
        if (null == mMediaEventsSubscriber) {
            mMediaEventsSubscriber = new MediaEventsSubscriber();
        }
        registerSubscriber(mMediaEventsSubscriber);
        super.onResume();
        updateVolumeControlStream();
    }

    @Override
    protected void onStart() {
        ILoggerManager lm = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
        lm.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_VOICEMAIL,
                CLTypes.GaAction.GA_VOICEMAIL_OPEN);
        lm.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_VOICEMAIL_DETAILS);
        super.onStart();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoicemailGetDownloadUrlEvent(VoicemailGetDownloadUrlEvent event) {
        // The flag is cleared before the result is checked, so a later play click can ask again
        // whatever the outcome. An I/O error leaves the play button as it is, while any other
        // failure deselects it.
        mIsRequestingMp3Url = false;
        JobResult result = event.getStatus();
        if (result.isSuccess()) {
            onVmUrlLoaded(event.getUrl());
        } else if (result.isIoError()) {
            // ignore
        } else {
            ASLog.d(LOG_TAG + "VOICEMAIL_GET_DOWNLOAD_URL_NETWORK_ERROR");
            mFABPlayPause.setSelected(false);
        }
    }

    @Override
    public void onWebRequestConnErrEvent(@NonNull WebRequestConnErrEvent event) {
        super.onWebRequestConnErrEvent(event);
        // onNetworkError only resets the play button while no URL is known, so a stream that has
        // already started is not stopped here.
        onNetworkError();
    }

    @Override
    public void onConnectionLevelChangedEvent(ConnectionQualityChangedEvent event) {
        super.onConnectionLevelChangedEvent(event);
        // Any quality other than GOOD is handled like a connection error.
        if (event.getQuality() != NetworkConnectionHelper.Companion.ConnectionQuality.GOOD) {
            onNetworkError();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoicemailMarkAsNewOrHeardEvent(VoicemailMarkAsNewOrHeardEvent event) {
        if (event.getStatus().isSuccess()) {
            // The result arrives here for both manual and automatic marks; failures are ignored
            // without a message.
            onVoicemailMarked();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onVoicemailDeleteEvent(VoicemailDeleteEvent event) {
        if (event.getStatus().isSuccess()) {
            onVoicemailDeleted();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    @Override
    public void onCallDisconnectedEvent(CallDisconnectedEvent event) {
        super.onCallDisconnectedEvent(event);
        // Logs the end of an audio interruption after the call has been handled by the base class.
        logClAudioInterrupted();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onGsmCallEvent(GsmCallEvent event) {
        GsmCallEvent.GsmCallState callState = event.getGsmCallState();
        // An arriving GSM call pauses playback, and an ended one logs the interruption end; other
        // states are ignored.
        if (callState == GsmCallEvent.GsmCallState.ARRIVED) {
            onIncomingCallArrived();
        } else if (callState == GsmCallEvent.GsmCallState.ENDED) {
            logClAudioInterrupted();
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onOomaCallStartedEvent(OomaCallStartedEvent event) {
        onIncomingCallArrived();
    }

    /**
     * When contacts change, the sender is looked up again, and the answer arrives in
     * onContactGetByNumberEvent below.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactUpdEvent(ContactUpdEvent event) {
        String remoteNumber = mVoicemailData.getRemoteNumber();
        if (!ContactUtils.isAnonymousNumber(remoteNumber)) {
            IContactsManager contactsManager = (IContactsManager)
                    ServiceManager.getInstance().getManager("contacts");
            contactsManager.getContactsByNumberAsync(remoteNumber, true);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onContactGetByNumberEvent(ContactGetByNumberEvent event) {
        String remoteNumber = mVoicemailData.getRemoteNumber();
        // Lookup results for other numbers, which can come from other screens' requests, are
        // dropped by the isThisForMe check, as are all results for anonymous senders.
        if (ContactUtils.isAnonymousNumber(remoteNumber) || !event.isThisForMe(remoteNumber)) {
            return;
        }
        onContactsInfoReceived(event.getContactModelList());
    }


    private void logClAudioInterrupted() {
        ILoggerManager loggerManager = (ILoggerManager)
                ServiceManager.getInstance().getManager("logger");
        loggerManager.logCSLEventSystemAudioIntStop();
    }

    /**
     * The interruption start is logged only if audio was actually playing, but playback is paused
     * and the media subscriber is unregistered in every case until onResume registers it again.
     */
    private void onIncomingCallArrived() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            ILoggerManager loggerManager = (ILoggerManager)
                    ServiceManager.getInstance().getManager("logger");
            loggerManager.logCSLEventSystemAudioIntStart();
        }
        pausePlayback();
        unregisterSubscriber(mMediaEventsSubscriber);
    }

    private void onVmUrlLoaded(String url) {
        ASLog.d(LOG_TAG + "VOICEMAIL_GET_DOWNLOAD_URL");
        mMp3Url = url;
        // An empty URL is kept but creates no player, so the next play click asks for it again.
        if (!TextUtils.isEmpty(mMp3Url)) {
            ASLog.d(LOG_TAG + "onNotificationReceived: Start preparing Audio");
            mPlayer = OomaMediaPlayer.getInstance(this, mMp3Url, this);
        }
    }

    private void onNetworkError() {
        ASLog.d(LOG_TAG + "WEB_REQUEST_ERROR");
        if (TextUtils.isEmpty(mMp3Url)) {
            mFABPlayPause.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's selection is inverted to give the state the user is switching to; for
        // example, tapping a deselected play button gives true, meaning play.
        boolean isSelected = !v.isSelected();
        String cleanNumber;
        int i = v.getId();
        ILoggerManager lm = (ILoggerManager)
                ServiceManager.getInstance().getManager("logger");
        IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        boolean wasPlayed;
        switch (i) {
            case R.id.mark_as_new:
                mIsNeedAutoMark = false;
                onMarkClicked(!mVoicemailData.getIsNew());
                break;
            case R.id.btn_callback:
                lm.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_OUT_CALL_ATTEMPT,
                        CLTypes.GaAction.GA_OUT_CALL_ATTEMPT_FROM_VOICEMAIL_DETAILS_SCREEN);
                // The stored number is normalised first and then formatted in international form
                // with a leading plus before dialling.
                cleanNumber = PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(mVoicemailData.getRemoteNumber());
                CallHelper.getInstance().makeCall(this, PhoneNumberFormatter.getNumberInFormat(
                        cleanNumber, AbsPhoneNumberFormatter.NumberFormat.COUNTRY_WITH_PLUS));
                break;
            case R.id.fab_play_pause:
                onPlayPauseButtonClicked(isSelected);
                break;
            case R.id.btn_voicemail_audio:
                if (!isActiveGsmCall()) {
                    onSpeakerCheckedChanged(isSelected);
                }
                break;
            case R.id.btn_delete:
                onMoveToTrashClicked();
                break;
            // Each popup choice pauses the player, redraws the button, which also re-picks the
            // volume stream, switches the manager's output and resumes only if it had been
            // playing, so the route never changes under running audio.
            case R.id.audio_mode_bluetooth:
                if(!isActiveGsmCall()) {
                    wasPlayed = pausePlayer();
                    setAudioBtn(IMediaManager.MediaOutput.OUTPUT_BLUETOOTH_HEADSET);
                    mediaManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_BLUETOOTH_HEADSET);
                    startPlayer(wasPlayed);
                    mAudioModePopup.dismiss();
                }
                break;
            case R.id.audio_mode_earpiece:
                if(!isActiveGsmCall()) {
                    wasPlayed = pausePlayer();
                    setAudioBtn(IMediaManager.MediaOutput.OUTPUT_PHONE);
                    mediaManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_PHONE);
                    startPlayer(wasPlayed);
                    mAudioModePopup.dismiss();
                }
                break;
            case R.id.audio_mode_speaker:
                if(!isActiveGsmCall()) {
                    wasPlayed = pausePlayer();
                    setAudioBtn(IMediaManager.MediaOutput.OUTPUT_SPEAKER);
                    mediaManager.setMediaOutput(IMediaManager.MediaOutput.OUTPUT_SPEAKER);
                    startPlayer(wasPlayed);
                    mAudioModePopup.dismiss();
                }
                break;
        }
    }

    /**
     * Returns whether it actually paused, so startPlayer resumes only playback that this click
     * interrupted.
     */
    private boolean pausePlayer() {
        if(mPlayer != null && mPlayer.isPlaying()){
            mPlayer.pause();
            return true;
        }
        return false;
    }

    private void startPlayer(boolean wasPlayed) {
        if (wasPlayed) {
            if (mPlayer != null && !mPlayer.isPlaying()) {
                mPlayer.play();
            }
        }
    }

    /**
     * Without a Bluetooth headset the button toggles directly between speaker and earpiece; with
     * one, the button stays selected and the popup offers the three routes instead.
     */
    private void onSpeakerCheckedChanged(boolean isOn) {
        IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        if (!mediaManager.isBluetoothHeadsetConnected()) {
            mAudioButton.setSelected(isOn);
            mediaManager.setMediaOutput(isOn ? IMediaManager.MediaOutput.OUTPUT_SPEAKER : IMediaManager.MediaOutput.OUTPUT_PHONE);
            updateVolumeControlStream();
        } else {
            mAudioButton.setSelected(true);
            showAudioModePopup();
        }
    }

    /**
     * Reads the route back from the button layers, testing Bluetooth first, then speaker, then
     * earpiece. For example, setAudioBtn(OUTPUT_PHONE) with no headset shows the speaker layer
     * with the button deselected, so isPhone is true and OUTPUT_PHONE is returned. With a headset,
     * the earpiece layer is visible and that alone gives OUTPUT_PHONE.
     */
    private IMediaManager.MediaOutput getCurrentMediaOutput() {
        LayerDrawable ld = (LayerDrawable) mAudioButton.getBackground();
        boolean isSpeaker = ld.findDrawableByLayerId(R.id.speakerphoneItem).getAlpha() == VISIBLE && mAudioButton.isSelected();
        boolean isPhone = ld.findDrawableByLayerId(R.id.phoneItem).getAlpha() == VISIBLE
                || ((ld.findDrawableByLayerId(R.id.speakerphoneItem).getAlpha() == VISIBLE)
                && !mAudioButton.isSelected());
        boolean isBluetooth = ld.findDrawableByLayerId(R.id.bluetoothItem).getAlpha() == VISIBLE && mAudioButton.isSelected();

        if (isBluetooth) {
            return IMediaManager.MediaOutput.OUTPUT_BLUETOOTH_HEADSET;
        } else if (isSpeaker) {
            return IMediaManager.MediaOutput.OUTPUT_SPEAKER;
        } else if (isPhone) {
            return IMediaManager.MediaOutput.OUTPUT_PHONE;
        }
        return IMediaManager.MediaOutput.OUTPUT_NONE;
    }

    private void onPlayPauseButtonClicked(boolean isSelected) {
        ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        // Playback is refused during either kind of call and a dialog is shown instead.
        if (!isActiveGsmCall() && !callManager.isActiveOomaCall()) {
            mFABPlayPause.setSelected(isSelected);
            // The play button stays selected while the URL is fetched, so onPlayerReady starts
            // playback as soon as the new player is ready.
            if (TextUtils.isEmpty(mMp3Url)) {
                requestMp3Url();
                return;
            }
            ILoggerManager lm = (ILoggerManager) ServiceManager.getInstance().getManager("logger");
            if (isSelected) {
                ASLog.d(LOG_TAG + "onPlayPauseButtonClicked");
                startPlayback();
                lm.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_VOICEMAIL, CLTypes.GaAction.GA_VOICEMAIL_PLAY);
            } else {
                pausePlayback();
            }
        } else {
            showActiveCallDialog();
        }
    }

    private boolean isActiveGsmCall() {
        // On Android Q and later, a missing phone-state permission makes this report no GSM call.
        if ((SystemUtils.isBelowAndroidQ() || PermissionsChecker.isReadPhoneStatePermissionGranted(this))) {
            ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
            return callManager.isActiveGSMCall();
        }
        return false;
    }

    private void showActiveCallDialog() {
        MaterialDialogFragment fragment = MaterialDialogFragment.createDialog(
                getString(R.string.dlg_gsm_call_in_progress_vm),
                getString(R.string.ok),
                null);
        fragment.show(getSupportFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled, not only Up.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    private void setIsNewTextAndColor(boolean isNew) {
        // The label offers the opposite action: a new voicemail shows mark-as-heard in the accent
        // colour, a heard one shows mark-as-new.
        mMarkAsHeardOrNew.setText(getString(isNew ? R.string.vmplay_mark_as_heard : R.string.vmplay_mark_as_new));
        mMarkAsHeardOrNew.setTextColor(isNew ? ContextCompat.getColor(this, R.color.accent) : ContextCompat.getColor(this, R.color.voicemail_mark_as_new_color));
    }

    @Override
    protected void onPause() {
        ICallManager callManager = (ICallManager) ServiceManager.getInstance().getManager("call");
        // Playback keeps running when the base class's proximity flag is set or a call is active;
        // otherwise leaving the screen pauses it and hides the spinner.
        if (!mIsProximityActive && !isActiveGsmCall()
                && !callManager.isActiveOomaCall()) {
            ASLog.d("onPause with no proximity and no active calls - pause playback");
            pausePlayback();
            mFABProgress.hide();
        }
        super.onPause();
    }

    private void initVoicemailData() {
        mActionBar.setTitle(mVoicemailData.getVisibleSenderName());
        // Voicemails already in the Trash folder get no delete button.
        if (mVoicemailData.getFolderName().equals("Trash")) {
            mButtonMoveToTrash.setVisibility(View.GONE);
        }
        // The duration and the date are parsed as integers, so a non-numeric value throws
        // NumberFormatException. The duration becomes the seek bar's maximum and is treated as
        // milliseconds by getFormatedTime.
        int duration = Integer.valueOf(mVoicemailData.getDuration());
        mSeekBar.setMax(duration);
        ((TextView) findViewById(R.id.time_left)).setText(getFormatedTime(duration));
        ((TextView) findViewById(R.id.voicemail_date)).setText(new DateUtils(this)
                        .getDateFormatVmPlay().format(Long.valueOf(mVoicemailData.getDate())));
        setIsNewTextAndColor(mVoicemailData.getIsNew());
        mPhotoView = findViewById(R.id.contactPicture);
        setContactData();
        // The URL request starts as soon as the screen opens, before any play click.
        requestMp3Url();
    }

    private void setContactData() {
        if (mPhotoView != null) {
            // Anonymous senders get a fixed icon and title with no contact lookup; for others, the
            // stored name is shown until the asynchronous lookup answers.
            if (ContactUtils.isAnonymousNumber(mVoicemailData.getRemoteNumber())) {
                mPhotoView.setImageBitmap(getBitmapByResID(R.drawable.ic_anonymous_call));
                mActionBar.setTitle(R.string.contact_anonymous);
            } else {
                IContactsManager contactsManager = (IContactsManager)
                        ServiceManager.getInstance().getManager("contacts");
                contactsManager.getContactsByNumberAsync(mVoicemailData.getRemoteNumber(), true);
                mActionBar.setTitle(mVoicemailData.getVisibleSenderName());
            }
        }
    }

    /**
     * Decoded and tinted once, then cached; onDestroy recycles it.
     */
    private Bitmap getNoImageBitmap() {
        if (null == mNoImageBitmap) {
            mNoImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_image);
            mNoImageBitmap = mImageHelper.applyBlendingModeForPicture(mNoImageBitmap, R.color.primary);
        }
        return mNoImageBitmap;
    }
  
    /**
     * Decodes and tints the resource on every call, with no caching, unlike getNoImageBitmap.
     */
    protected Bitmap getBitmapByResID(int nResID) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), nResID);
        return mImageHelper.applyBlendingModeForPicture(bitmap, R.color.primary);
    }

    private void requestMp3Url() {
        // While a request is in flight, further calls do nothing.
        if (mIsRequestingMp3Url) {
            return;
        }
        mIsRequestingMp3Url = true;
        requestMp3UrlImpl();
    }

    /**
     * Subclasses issue the URL request here; the in-flight flag set by requestMp3Url is cleared
     * only in onVoicemailGetDownloadUrlEvent.
     */
    protected abstract void requestMp3UrlImpl();

    private void setAudioBtn(IMediaManager.MediaOutput audioSource) {
        LayerDrawable ld = (LayerDrawable) mAudioButton.getBackground();
        IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        boolean isBluetoothOn = mediaManager.isBluetoothHeadsetConnected();
        ASLog.d(LOG_TAG + "setAudioBtn isBluetoothOn: " + isBluetoothOn);
        // The more-indicator layer shows whenever a Bluetooth headset is connected, signalling
        // that a tap opens the route popup.
        if (isBluetoothOn) {
            ld.findDrawableByLayerId(R.id.moreIndicatorItem).setAlpha(VISIBLE);
        } else {
            ld.findDrawableByLayerId(R.id.moreIndicatorItem).setAlpha(HIDDEN);
        }
        switch (audioSource) {
            // Every output other than speaker and Bluetooth lands here. With a headset it shows
            // the earpiece layer and selects the button; without one it shows the speaker layer
            // deselected, which getCurrentMediaOutput reads as earpiece.
            default:
                ld.findDrawableByLayerId(R.id.phoneItem).setAlpha(isBluetoothOn ? VISIBLE : HIDDEN);
                ld.findDrawableByLayerId(R.id.speakerphoneItem).setAlpha(isBluetoothOn ? HIDDEN : VISIBLE);
                ld.findDrawableByLayerId(R.id.bluetoothItem).setAlpha(HIDDEN);
                mAudioButton.setSelected(isBluetoothOn);
                break;
            case OUTPUT_SPEAKER:
                ld.findDrawableByLayerId(R.id.speakerphoneItem).setAlpha(VISIBLE);
                ld.findDrawableByLayerId(R.id.phoneItem).setAlpha(HIDDEN);
                ld.findDrawableByLayerId(R.id.bluetoothItem).setAlpha(HIDDEN);
                mAudioButton.setSelected(true);
                break;
            case OUTPUT_BLUETOOTH_HEADSET:
                ld.findDrawableByLayerId(R.id.bluetoothItem).setAlpha(VISIBLE);
                ld.findDrawableByLayerId(R.id.speakerphoneItem).setAlpha(HIDDEN);
                ld.findDrawableByLayerId(R.id.phoneItem).setAlpha(HIDDEN);
                mAudioButton.setSelected(true);
                break;
        }
        // The volume stream is derived from these layers, so it must be updated after they change.
        updateVolumeControlStream();
    }

    private void showAudioModePopup() {
        Resources res = getResources();
        final int buttonWidth = (int) res.getDimension(R.dimen.voicemail_audio_button_size);
        final int menuWidth = (int) res.getDimension(R.dimen.audio_mode_menu_width);
        // Centres the popup under the button; for example, a 200 pixel menu over a 56 pixel button
        // gives an x offset of -72.
        int x_off = -(menuWidth - buttonWidth)/2;
        mAudioModePopup.showAsDropDown(mAudioButton, x_off, 0);
    }

    /**
     * Brings the button in line with the route held by the audio manager, which can change outside
     * this screen.
     */
    private void updateUI() {
        IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        ASLog.d(LOG_TAG + "updateUI current Audio Source: " + mediaManager.getMediaOutput());
        setAudioBtn(mediaManager.getMediaOutput());
    }

    @Override
    protected void onDestroy() {
        // The sensor is unregistered only inside this branch, when a player exists.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.release();
            unregisterSensor();
        }
        if (null != mNoImageBitmap) {
            mNoImageBitmap.recycle();
            mNoImageBitmap = null;
        }
        unregisterSubscriber(mMediaEventsSubscriber);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is only logged so destruction goes on.
        try {
            unregisterReceiver(mVolumeChangeReceiver);
        } catch (IllegalArgumentException e) {
            ASLog.e("VMStream: " + " unregister mVolumeChangeReceiver", e);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(RESTORED_PROGRESS_KEY, mSeekBar.getProgress());
        savedInstanceState.putInt(MAX_PROGRESS_KEY, mSeekBar.getMax());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int restoredProgress = savedInstanceState.getInt(RESTORED_PROGRESS_KEY);
        int maxProgress = savedInstanceState.getInt(MAX_PROGRESS_KEY);
        // A zero maximum and a non-positive progress are skipped, so an empty saved state keeps
        // the values set from the intent.
        if (maxProgress != 0) {
            mSeekBar.setMax(maxProgress);
        }
        if (restoredProgress > 0) {
            mSeekBar.setProgress(restoredProgress);
            mCurrentTime.setText(getFormatedTime(restoredProgress));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void startPlayback() {
        // With no player yet, this only creates one and returns; the audio starts later in
        // onPlayerReady, provided the play button is still selected.
        if (mPlayer == null && !TextUtils.isEmpty(mMp3Url)) {
            mPlayer = OomaMediaPlayer.getInstance(this, mMp3Url, this);
            return;
        }
        if (mIsPlayerPrepared) {
            registerSensor();
            if (!mPlayer.isPlaying()) {
                updateVolumeControlStream();
                IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
                // The voicemail stream is claimed on the current route before play, and
                // auto-marking is armed only on a real start.
                mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_VOICEMAIL, getCurrentMediaOutput(), null);
                ASLog.d(LOG_TAG + "start Playback");
                mPlayer.play();
                mIsNeedAutoMark = true;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // The seek bar's maximum is replaced by the player's own duration, which can
                // differ from the duration stored in the voicemail.
                mSeekBar.setMax((int) mPlayer.getDuration());
            }
        } else {
            mFABProgress.show();
        }
    }

    private void pausePlayback() {
        // The sensor and the play button are reset every time, but the audio stream, the screen-on
        // flag and the volume stream change only if audio was actually playing.
        unregisterSensor();
        mFABPlayPause.setSelected(false);
        if (mPlayer != null && mPlayer.isPlaying()) {
            ASLog.d(LOG_TAG + "pause Playback");
            mPlayer.pause();
            IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
            IMediaManager.MediaStream currentStream = mediaManager.getAudioStream();
            // The stream is released to none unless a ring, outgoing call or call stream holds it,
            // so pausing never takes the audio away from a call.
            if (currentStream != IMediaManager.MediaStream.STREAM_RING
                    && currentStream != IMediaManager.MediaStream.STREAM_OUTGOING_CALL
                    && currentStream != IMediaManager.MediaStream.STREAM_CALL) {
                mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_NONE, getCurrentMediaOutput(), null);
            }
            updateVolumeControlStream();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onStateChanged(int state) {
        ASLog.d(LOG_TAG + "State: " + state);
        // state codes reported by the media player
        switch (state) {
            case 9:
                onLoading();
                break;
            case 3:
                onPlayerReady();
                break;
            case 4:
                onCompletion();
                break;
            case 10:
                onError();
                break;
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // A new voicemail is marked heard at most once per arming, on the first buffering update
        // above 0%. The flag is re-armed by startPlayback and cleared by the mark button. So after
        // a manual "mark as new", only a later play marks it heard again.
        if (percent > 0 && mVoicemailData.getIsNew()
                && mIsNeedAutoMark) {
            mIsNeedAutoMark = false;
            onMarkClicked(false);
        }
        // Buffering is shown relative to the bar's maximum; for example, 50 percent of a 60000
        // maximum gives a secondary progress of 30000.
        double ratio = percent / 100.0;
        int bufferingProgress = (int) (mSeekBar.getMax() * ratio);
        mSeekBar.setSecondaryProgress(bufferingProgress);
    }

    @Override
    public void onProgressUpdate(long position) {
        // The time label always follows the player, but the thumb is left alone while the user
        // drags it.
        if(!mIsSeekBarChanging) {
            mSeekBar.setProgress((int) position);
        }
        mCurrentTime.setText(getFormatedTime((int)position));
    }

    private void onPlayerReady() {
        ASLog.d(LOG_TAG + "onPlayerReady");
        mIsPlayerPrepared = true;
        mFABProgress.hide();
        // Starts playback only if the user pressed play before the player was ready.
        if (mPlayer != null && !mPlayer.isPlaying() && mFABPlayPause.isSelected()) {
            ASLog.d(LOG_TAG + "onPlayerReady startPlayback");
            startPlayback();
        }
    }

    public void onLoading() {
        ASLog.d(LOG_TAG + "onLoading");
        // The spinner shows only while the user wants playback, so background preparation stays
        // silent.
        if (mFABPlayPause.isSelected()) {
            mFABProgress.show();
        }
    }

    public void onCompletion() {
        ASLog.d(LOG_TAG + "onCompletion");
        // If the user is dragging at the end, playback restarts instead of rewinding, and
        // onStopTrackingTouch then seeks to the dragged position.
        if (!mIsSeekBarChanging) {
            mPlayer.pause();
            mFABPlayPause.setSelected(false);
            resetPlayerState();
        } else {
            ASLog.d(LOG_TAG + "onCompletion startPlayback");
            startPlayback();
        }
    }

    private void onError() {
        ASLog.d(LOG_TAG + "onError");
        showErrorDialog();
        mFABPlayPause.setSelected(false);
        mFABProgress.hide();
        unregisterSensor();
        // The player is released and dropped, so the next play click makes startPlayback create a
        // new one from the stored URL.
        mIsPlayerPrepared = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void showErrorDialog() {
        boolean isNetworkAvailable = NetworkConnectionHelper.isNetworkAvailable(this);
        // Three cases: network up gives an unable-to-connect error, no network in airplane mode
        // gives the airplane error, and otherwise a no-network error.
        NetworkError error = isNetworkAvailable ?
                NetworkError.UNABLE_CONNECTION_ERROR
                : (NetworkConnectionHelper.isAirplaneModeEnabled(getContentResolver()) ?
                NetworkError.AIRPLANE_CONNECTION_ERROR
                : NetworkError.NO_NETWORK_CONNECTION_ERROR);
        showNetworkErrorDialog(error);
    }

    /**
     * Called at the natural end: it clears the screen-on flag and the sensor, releases the stream
     * unless a call holds it, and rewinds both the player and the bar to zero.
     */
    private void resetPlayerState() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        unregisterSensor();
        IMediaManager mediaManager = (IMediaManager) ServiceManager.getInstance().getManager("audio");
        IMediaManager.MediaStream currentStream = mediaManager.getAudioStream();
        if (currentStream != IMediaManager.MediaStream.STREAM_RING
                && currentStream != IMediaManager.MediaStream.STREAM_OUTGOING_CALL
                && currentStream != IMediaManager.MediaStream.STREAM_CALL) {
            mediaManager.setAudioStream(IMediaManager.MediaStream.STREAM_NONE, getCurrentMediaOutput(), null);
        }
        updateVolumeControlStream();
        if (mPlayer != null) {
            mPlayer.seekTo(0);
        }
        mSeekBar.setProgress(0);
        mCurrentTime.setText(TIME_ZERO);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; player-driven progress updates it in
        // onProgressUpdate.
        if (fromUser) {
            mCurrentTime.setText(getFormatedTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsSeekBarChanging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsSeekBarChanging = false;
        // The player is sought only once, when the finger lifts, not on every move.
        if (mPlayer != null) {
            mPlayer.seekTo(seekBar.getProgress());
        }
    }

    private String getFormatedTime(int time) {
        // The value is treated as milliseconds; for example, 75000 gives 1 minute and 15 seconds,
        // or "01:15". Minutes are not wrapped, so 3600000 gives "60:00".
        int sec = time / 1000 % 60;
        int min = time / 1000 / 60;
        return String.format(Locale.US, TIME_FORMAT, min, sec);
    }

    private void onMarkClicked(boolean isNew) {
        IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance()
                .getManager("voicemail");
        // The voicemail is sent as a one-element list; the result comes back through
        // onVoicemailMarkAsNewOrHeardEvent.
        voicemailManager.markAsNewAsync(new ArrayList<>(Collections.singletonList(mVoicemailData)), isNew);
    }

    private void onVoicemailDeleted(){
        Toast.makeText(getApplicationContext(),
                R.string.vmplay_deleted_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onVoicemailMarked() {
        // The toast and the label follow the new flag held by mVoicemailData when the success
        // event arrives.
        boolean isNew = mVoicemailData.getIsNew();
        Toast.makeText(getApplicationContext(), getString(R.string.vmplay_msg_was_marked) + " "
                +  getString(isNew ? R.string.vmplay_new : R.string.vmplay_heard), Toast.LENGTH_SHORT).show();
        setIsNewTextAndColor(isNew);
    }

    /**
     * Deleting is asynchronous; the screen closes only in onVoicemailDeleted, after the success
     * event.
     */
    private void onMoveToTrashClicked(){
        IVoicemailManager voicemailManager = (IVoicemailManager) ServiceManager.getInstance()
                .getManager("voicemail");
        voicemailManager.deleteVoicemailsAsync(new ArrayList<>(Collections.singletonList(mVoicemailData)));
    }

    protected void onContactsInfoReceived(@Nullable ArrayList<ContactModel> contacts) {
        // With no contact, the lookup key is cleared and the sender's name is kept unless it is
        // empty, "Unavailable" or the bare number, in which case the number formatted with a plus
        // is shown.
        if (contacts == null || contacts.isEmpty()) {
            mPhotoView.setImageBitmap(getNoImageBitmap());
            mVoicemailData.setSenderLookupKey("");
            String remoteName = mVoicemailData.getRemoteName();
            String remoteNumber = PhoneNumberFormatter.replaceInternationalPrefixIfNeeded(mVoicemailData.getRemoteNumber());
            if (TextUtils.isEmpty(remoteName) || "Unavailable".equals(remoteName) || remoteName.equals(remoteNumber)) {
                remoteName = PhoneNumberFormatter.formatNumber(remoteNumber, AbsPhoneNumberFormatter.NumberFormat.COUNTRY_WITH_PLUS);
            }
            mVoicemailData.setVisibleSenderName(remoteName);
            mActionBar.setTitle(remoteName);
        } else {
            // Only the first match is used, for its lookup key, name and photo.
            ContactModel contactModel = contacts.get(0);
            String lookupKey = contactModel.getLookupKey();
            mVoicemailData.setSenderLookupKey(lookupKey);
            String visibleSenderName = contactModel.getName();
            mVoicemailData.setVisibleSenderName(visibleSenderName);
            mActionBar.setTitle(visibleSenderName);
            Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
            // Picasso holds targets weakly, so the target is a field to keep it alive until the
            // load finishes.
            Picasso.get().load(contactUri).into(mBitmapTarget);
        }
    }

    /**
     * The placeholder goes in before the load, and a failed load leaves it in place.
     */
    private final Target mBitmapTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mPhotoView.setImageBitmap(mImageHelper.applyBlendingModeForPicture
                    (bitmap, R.color.primary));
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            mPhotoView.setImageBitmap(getNoImageBitmap());
        }

    };

    /**
     * Kept as a separate object so media focus and output events can be unregistered on an
     * arriving call while the activity's own handlers stay active.
     */
    public class MediaEventsSubscriber {

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMediaStateChangedEvent(MediaStateChangedEvent event) {
            ASLog.d(LOG_TAG + "tag Receive media state changed = " + Thread.currentThread().getName());
            updateUI();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMediaLostFocusEvent(MediaLostFocusEvent event) {
            ASLog.d(LOG_TAG + "tag Receive media lost focus thread = " + Thread.currentThread().getName());
            // Only a pause caused by focus loss is remembered, so regaining focus never resumes
            // playback the user paused.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                mIsLostFocus = true;
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMediaGainedFocusEvent(MediaGainedFocusEvent event) {
            ASLog.d(LOG_TAG + "tag Receive media gained focus thread = " + Thread.currentThread().getName());
            if (mIsLostFocus) {
                if (mPlayer != null && !mPlayer.isPlaying()) {
                    mPlayer.play();
                }
                mIsLostFocus = false;
            }
        }
    }

    /**
     * Only logs volume levels when the system volume broadcast arrives.
     */
    private class VolumeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ASLog.d(LOG_TAG + "VolumeChangeReceiver");
            logVolume();
        }
    }
}

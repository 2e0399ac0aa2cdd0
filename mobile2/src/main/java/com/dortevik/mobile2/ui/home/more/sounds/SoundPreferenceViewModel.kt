/*
 * Loads, shows and changes the ringtone and notification sound settings through an OomaSounds
 * instance. getSoundSettings fills the cached URIs and LiveData from stored strings, where an
 * empty string means the platform default. setupSoundUri then classifies the current URI for
 * soundType, and selectUri saves a new choice, rebuilds the matching notification channels and
 * publishes it. soundType must be set before customSoundList, setupSoundUri or selectUri are used.
 */
package com.dortevik.mobile2.ui.home.more.sounds

import android.app.NotificationManager
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.oomakitwrapper.OomaSounds

class SoundPreferenceViewModel(
    private val soundInteractor: OomaSounds
) : ViewModel() {
    /**
     * The no-argument constructor takes the sounds object from CoreKitHolder, so the default
     * ViewModel factory can create this class.
     */
    constructor() : this(CoreKitHolder.coreKit.sounds)

    var selectedUri: Uri? = null

    private var ringtoneSound: Uri? = null
    private var notificationSound: Uri? = null
    private val _ringtoneLiveData = MutableLiveData<Uri>()
    val ringtoneLiveData: LiveData<Uri> = _ringtoneLiveData
    private val _notificationLiveData = MutableLiveData<Uri>()
    val notificationLiveData: LiveData<Uri> = _notificationLiveData
    private val _isHapticLiveData = MutableLiveData<Boolean>()
    val isHapticLiveData: LiveData<Boolean> = _isHapticLiveData

    private val _selectionLiveData = MutableLiveData<SoundSelection?>(null)
    val selectionLiveData: LiveData<SoundSelection?> = _selectionLiveData
    lateinit var soundType: SoundType

    /**
     * Bundled sounds for the current type; any type other than Ringtones gets the notification
     * list.
     */
    val customSoundList: List<Uri>
        get() = when (soundType) {
            SoundType.Ringtones -> SoundConfig.ringtoneAppSoundList
            else -> SoundConfig.notificationAppSoundList
        }

    fun getSoundSettings() {
        soundInteractor.getSoundsSettings {
                ringtone, notification, isHaptic ->
            ringtoneSound =
                if (ringtone.isEmpty()) getDefaultSound(SoundType.Ringtones) else Uri.parse(ringtone)
            notificationSound =
                if (notification.isEmpty()) getDefaultSound(SoundType.Notifications) else Uri.parse(notification)

            _ringtoneLiveData.postValue(ringtoneSound)
            _notificationLiveData.postValue(notificationSound)
            _isHapticLiveData.postValue(isHaptic)
        }
    }

    fun getDefaultSound(soundType: SoundType): Uri = when (soundType) {
        SoundType.Ringtones -> SoundConfig.getDefaultSound(SoundType.Ringtones)
        SoundType.Notifications -> SoundConfig.getDefaultSound(SoundType.Notifications)
    }

    private fun setRingtone(ringtoneSound: Uri?) {
        this.ringtoneSound = ringtoneSound
        // A null URI is stored as an empty string, which getSoundSettings later reads back as the
        // default sound.
        soundInteractor.callRingtone = ringtoneSound?.toString() ?: ""
        _ringtoneLiveData.postValue(ringtoneSound)
    }

    private fun setNotificationSound(notificationSound: Uri?) {
        this.notificationSound = notificationSound
        soundInteractor.notificationRingtone = notificationSound?.toString() ?: ""
        _notificationLiveData.postValue(notificationSound)
    }

    fun setIsHaptic(isHaptic: Boolean) {
        soundInteractor.hapticsSetting = isHaptic
    }

    fun setupSoundUri() {
        selectedUri =
            if (soundType == SoundType.Ringtones) ringtoneSound else notificationSound
        // The checks run in order: the none URI, then the bundled list, then the platform default.
        // A URI that is both bundled and the default therefore counts as CUSTOM, and a null
        // selection ends up as DEVICE.
        val source = when {
            selectedUri == SoundConfig.noneRingtoneNotificationSound -> SoundSource.NONE
            customSoundList.contains(selectedUri) -> SoundSource.CUSTOM
            selectedUri == getDefaultSound(soundType) -> SoundSource.DEFAULT
            else -> SoundSource.DEVICE
        }
        // This uses value rather than postValue, so observers see the selection at once; LiveData
        // requires this call on the main thread.
        _selectionLiveData.value = SoundSelection(source, selectedUri)
    }

    fun selectUri(source: SoundSource, uri: Uri? = null) {
        // NONE and DEFAULT ignore the uri argument; for example, selectUri(SoundSource.DEFAULT)
        // with soundType Ringtones saves the platform default ringtone. CUSTOM and DEVICE pass uri
        // through, which may be null.
        val finalUri = when (source) {
            SoundSource.NONE -> SoundConfig.noneRingtoneNotificationSound
            SoundSource.DEFAULT -> getDefaultSound(soundType)
            else -> uri
        }
        if (soundType == SoundType.Ringtones) {
            onRingtoneChangeUpdateIncomingCallNotification(finalUri)
            setRingtone(finalUri)
        } else {
            onSoundChangeUpdateMissedAndVoicemailNotification(finalUri)
            setNotificationSound(finalUri)
        }

        _selectionLiveData.value = SoundSelection(source, finalUri)
    }

    /**
     * Android does not let an existing channel change its sound. So a new channel id is made for
     * the URI, the old stored channel is deleted, the new one is created, and its id is saved so
     * the next change can delete it.
     */
    private fun onRingtoneChangeUpdateIncomingCallNotification(uri: Uri?) {
        val newId =
            NotificationHelper.getInstance().onCreateIncomingCallChannelId(uri)

        PreferencesManager.incomingCallChannelId?.let {
            NotificationHelper.getInstance().deleteNotificationChannel(it)
        }

        NotificationHelper.getInstance().createNotificationChannel(
            NotificationManager.IMPORTANCE_HIGH,
            newId,
            uri,
            "Incoming Call"
        )

        PreferencesManager.incomingCallChannelId = newId
    }

    /**
     * Repeats the same replace-and-store steps for both the missed-call and voicemail channels,
     * which share one notification sound.
     */
    private fun onSoundChangeUpdateMissedAndVoicemailNotification(uri: Uri?) {
        val newMissedId =
            NotificationHelper.getInstance().onCreateMissedCallChannelId(uri)

        val newVoiceId =
            NotificationHelper.getInstance().onCreateVoicemailChannelId(uri)

        PreferencesManager.missedCallNotificationChannelId?.let {
            NotificationHelper.getInstance().deleteNotificationChannel(it)
        }

        PreferencesManager.voicemailNotificationChannelId?.let {
            NotificationHelper.getInstance().deleteNotificationChannel(it)
        }

        NotificationHelper.getInstance().createNotificationChannel(
            NotificationManager.IMPORTANCE_HIGH,
            newMissedId,
            uri,
            "Missed call"
        )

        NotificationHelper.getInstance().createNotificationChannel(
            NotificationManager.IMPORTANCE_HIGH,
            newVoiceId,
            uri,
            "Voicemail"
        )
        PreferencesManager.missedCallNotificationChannelId = newMissedId
        PreferencesManager.voicemailNotificationChannelId = newVoiceId
    }


    /**
     * Pairs the source with the resolved URI that the screen should show as selected.
     */
    class SoundSelection(val source: SoundSource, val uri: Uri?)
}

/*
 * Holds the URIs of the app's bundled ringtones and notification sounds, the shared "None" sound,
 * and the platform default URI for each sound type. init must run before initSoundList, because
 * the URIs are built from the stored context. Until initSoundList runs, both lists are empty and
 * reading noneRingtoneNotificationSound throws.
 */
package com.dortevik.mobile2.ui.home.more.sounds

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri

import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.uriFromRawSound

object SoundConfig {

    var ringtoneAppSoundList: List<Uri> = emptyList()
    var notificationAppSoundList: List<Uri> = emptyList()
    lateinit var noneRingtoneNotificationSound: Uri
    private lateinit var appContext: Context

    fun init(context: Context) {
        // Keeps the application context, not the caller's, so a passed-in Activity is not held by
        // this singleton.
        appContext = context.applicationContext
    }

    fun getDefaultSound(soundType: SoundType): Uri {
        return when (soundType) {
            SoundType.Ringtones -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
            SoundType.Notifications -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
    }

    fun initSoundList() {
        ringtoneAppSoundList = listOf(
            uriFromRawSound(appContext, R.raw.ringtone1, "Ringtone 1"),
            uriFromRawSound(appContext, R.raw.ringtone2, "Ringtone 2"),
            uriFromRawSound(appContext, R.raw.ringtone3, "Ringtone 3"),
            uriFromRawSound(appContext, R.raw.ringtone4, "Ringtone 4"),
            uriFromRawSound(appContext, R.raw.ringtone5, "Ringtone 5")
        )

        notificationAppSoundList = listOf(
            uriFromRawSound(appContext, R.raw.notification_sound1, "Notification sound 1"),
            uriFromRawSound(appContext, R.raw.notification_sound2, "Notification sound 2"),
            uriFromRawSound(appContext, R.raw.notification_sound3, "Notification sound 3"),
            uriFromRawSound(appContext, R.raw.short_alert, "Notification sound 4")
        )
        // One "None" URI serves both sound types, so the view model compares against this single
        // value.
        noneRingtoneNotificationSound = uriFromRawSound(appContext, R.raw.none, "None")
    }
}

/*
 * Maps each sound type to its RingtoneManager type constant, for example Ringtones to
 * TYPE_RINGTONE.
 */
@file:JvmName("SoundTypeKt")

package com.dortevik.mobile2.ui.home.more.sounds

import android.media.RingtoneManager

fun SoundType.toRingtoneManagerType(): Int = when (this) {
    SoundType.Notifications -> RingtoneManager.TYPE_NOTIFICATION
    SoundType.Ringtones -> RingtoneManager.TYPE_RINGTONE
}

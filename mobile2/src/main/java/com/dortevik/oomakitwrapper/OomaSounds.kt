package com.dortevik.oomakitwrapper

/**
 * Interface for managing sound-related settings for call and notification sounds.
 * This includes the call and notification ringtones as well as the haptic feedback setting.
 */
interface OomaSounds {
    /**
     * Sets and retrieves the current ringtone for incoming calls.
     */
    var callRingtone: String

    /**
     * Sets and retrieves the current notification ringtone.
     */
    var notificationRingtone: String

    /**
     * Sets and retrieves the haptic feedback setting.
     */
    var hapticsSetting: Boolean

    /**
     * Retrieves the current sound and haptics settings.
     *
     * @param completion A callback that provides the current call ringtone, notification ringtone
     *                   and haptics setting.
     */
    fun getSoundsSettings(completion: (String, String, Boolean) -> Unit)
}

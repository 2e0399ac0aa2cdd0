/*
 * Backs the sound settings with native accessors from the corekit library, which loads once when
 * the class initializes; getSoundsSettings reads all three values.
 */
package com.dortevik.oomakitwrapper

internal class OomaSoundWrapper : OomaSounds {
    companion object {
        init {
            System.loadLibrary("corekit")
        }
    }

    override var callRingtone: String
        external get
        external set
    override var notificationRingtone: String
        external get
        external set
    override var hapticsSetting: Boolean
        external get
        external set

    /**
     * The completion runs synchronously on the caller's thread, before this returns.
     */
    override fun getSoundsSettings(completion: (String, String, Boolean) -> Unit) {
        completion(callRingtone, notificationRingtone, hapticsSetting)
    }
}

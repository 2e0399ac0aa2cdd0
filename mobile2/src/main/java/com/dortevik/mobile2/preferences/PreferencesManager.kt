package com.dortevik.mobile2.preferences

/**
 * init must run before any other call, or the lateinit access throws
 * UninitializedPropertyAccessException.
 */
object PreferencesManager {
    private lateinit var preferenceRepository: IPreferenceRepository

    fun init(preferenceRepository: IPreferenceRepository) {
        this.preferenceRepository = preferenceRepository
    }

    fun setPermissionShown(key: String, value: Boolean) {
        preferenceRepository.putBoolean(key, value)
    }

    fun isPermissionShown(key: String, defaultValue: Boolean): Boolean {
        return preferenceRepository.getBoolean(key, defaultValue)
    }

    fun setLastSelectedTabIndex(selectedTabIndex: Int) {
        preferenceRepository.putInt("last_selected_tab",
            selectedTabIndex
        )
    }

    /**
     * Returns 0 when no tab index has been saved yet.
     */
    fun getLastSelectedTabIndex(): Int {
        return preferenceRepository.getInt(
            "last_selected_tab", 0)
    }

    fun setDebugMode(value: Boolean) {
        preferenceRepository.putBoolean("debug_mode_on",
            value
        )
    }

    fun getDebugMode(defaultValue: Boolean): Boolean {
        return preferenceRepository.getBoolean("debug_mode_on",
            defaultValue
        )
    }

    fun setLastDialedNumber(phoneNumber: String) {
        preferenceRepository.putString("last_dialed_number",
            phoneNumber
        )
    }

    /**
     * Returns an empty string, not null, when nothing has been saved.
     */
    fun getLastDialedNumber(): String? {
        return preferenceRepository.getString("last_dialed_number")
    }

    fun setLastLoginNumber(phoneNumber: String) {
        preferenceRepository.putString("last_login_number",
            phoneNumber
        )
    }

    fun getLastLoginNumber(): String? {
        return preferenceRepository.getString("last_login_number")
    }

    /**
     * Returns -1 when "encryption_type" has never been written.
     */
    fun getEncryptionType(): Int {
        return preferenceRepository.getInt("encryption_type", -1)
    }

    /**
     * Ids of the notification channels made for the chosen ringtone and notification sound; null
     * until the sounds settings made one.
     */
    var incomingCallChannelId: String?
        get() = preferenceRepository.getString("incoming_call_channel_id")?.ifEmpty { null }
        set(value) = preferenceRepository.putString("incoming_call_channel_id", value ?: "")

    var missedCallNotificationChannelId: String?
        get() = preferenceRepository.getString("missed_call_channel_id")?.ifEmpty { null }
        set(value) = preferenceRepository.putString("missed_call_channel_id", value ?: "")

    var voicemailNotificationChannelId: String?
        get() = preferenceRepository.getString("voicemail_channel_id")?.ifEmpty { null }
        set(value) = preferenceRepository.putString("voicemail_channel_id", value ?: "")
}

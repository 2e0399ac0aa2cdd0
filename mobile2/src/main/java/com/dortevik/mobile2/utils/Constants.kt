/*
 * Holds the app-wide constant values that other code reads by name: preference and bundle keys,
 * fragment tags, tab indexes, notification channel, group and request identifiers, intent action
 * names, legal-page and local-asset URLs, and two input patterns. Everything sits in the companion
 * object, so callers write Constants.NAME without an instance. All members except the compiled
 * Pattern and the nested enum are compile-time constants, inlined at each use site.
 */
package com.dortevik.mobile2.utils

import java.util.regex.Pattern

class Constants {
    companion object {
        const val INIT_DAYS = 10
        const val MAX_DAYS = 90
        const val KEY_DEBUG_MODE_ON = "debug_mode_on"

        const val CONTINUOUS_RING_TREATMENT = "continuous_ring"
        const val VOICEMAIL_TREATMENT = "voicemail"
        const val BLOCKED_MESSAGE_TREATMENT = "blocked_message"
        const val DISCONNECTED_MESSAGE_TREATMENT = "disconnected_message"

        /**
         * The three legal-page URLs each carry an embed flag in their query strings, and the EULA
         * and privacy URLs also fix the language to English there, so changing the language means
         * editing each string.
         */
        const val URL_EULA = "https://www.voiceprovider.example/legal/end-user-license?is_embed=true&language=en"
        const val URL_PRIVACY_POLICY = "https://www.voiceprovider.example/legal/privacy-policy-embed?is_embed=true&language=en"
        const val URL_TERMS_OF_SERVICE = "https://www.voiceprovider.example/legal/terms-and-conditions-embed/?is_embed=true&language=en"

        const val VOICEMAIL_TAB_INDEX = 3
        const val KEY_VOICEMAIL_FRAGMENT = "voicemail_fragment"
        const val KEY_VOICEMAIL_FOLDER = "folder_name"
        const val KEY_VOICEMAIL_ID = "voicemail_id"
        const val TAG_VOICEMAIL_PLAYER_DETAILS = "VOICEMAIL_PLAYER_FRAGMENT_TAG"
        const val TAG_APP_RATING_DIALOG = "APP_RATING_DIALOG_TAG"

        const val URL_LOCAL_CELLULAR = "file:///android_asset/cellular.html"
        const val URL_LOCAL_VOIP = "file:///android_asset/voip.html"

        const val KEY_OUTBOUND = "outbound"
        const val KEY_INBOUND = "inbound"

        const val KEY_CURRENT_ENCRYPTION_TYPE = "encryption_type"

        const val KEY_LAST_SELECTED_TAB = "last_selected_tab"
        const val KEY_CALL_LOGS_FRAGMENT = "call_logs_fragment"

        const val CALL_TYPE_MOBILE = "mobile"

        const val DIALPAD_POUND = "#"
        const val DIALPAD_STAR = "*"

        const val CONTACT_TAB_INDEX = 1
        const val ALL_TAB_INDEX = 1

        const val KEY_REMOTE_NAME = "remote_name"
        const val KEY_REMOTE_NUMBER = "remote_number"
        const val KEY_CONTACT_ID = "contact_id"
        const val KEY_CALL_ID = "call_id"
        const val KEY_PHONE_NUMBER = "phone_number"
        const val KEY_PHONE_NUMBERS = "phone_numbers"

        const val TAG_SERVICE_LEVEL = "SERVICE_LEVEL_TAG"
        const val KEY_PERMISSION_SHOWN = "permission_shown"
        const val KEY_FULL_SCREEN_DENIED = "full_screen_denied"
        const val KEY_WITH_OLD_PROGRESS = "with_old_progress"
        const val PREFERENCE_NAME = "preference"
        const val KEY_SERVICE_LEVEL = "isCallingDirectionFromMore"
        const val KEY_LAST_DIALED_NUMBER = "last_dialed_number"
        const val KEY_LAST_LOGIN_NUMBER = "last_login_number"
        const val EMPTY_STRING = ""

        const val KEYPAD_TAB_INDEX = 2
        const val MORE_TAB_INDEX = 4

        /**
         * TIME_FORMAT takes minutes and seconds as two zero-padded integers, so 2 and 5 give
         * "02:05"; TIME_ZERO has the same shape for a zero duration.
         */
        const val TIME_FORMAT = "%02d:%02d"
        const val TIME_ZERO = "00:00"

        const val ACTION_NOTIFICATION_DISMISSED = "com.dortevik.mobile2.NOTIFICATION_DISMISSED"
        const val MISSED_CALL_CHANNEL_ID = "missed_call_channel"
        const val INCOMING_CALL_CHANNEL_ID = "incoming_call_channel"
        const val VOICEMAIL_CHANNEL_ID = "voicemail_channel"
        const val ACTIVE_CALL_CHANNEL_ID = "active_call_channel"
        const val GROUP_MISSED_CALLS = "GROUP_MISSED_CALLS"
        const val GROUP_VOICEMAILS = "GROUP_VOICEMAILS"
        /**
         * The missed-call range 301–400 and the voicemail range 601–700 overlap neither each other
         * nor the fixed IDs 101, 103, 104, 300 and 600; each range starts one above its group ID.
         */
        const val MISSED_CALL_COUNTER_MIN_VALUE = 301
        const val MISSED_CALL_COUNTER_MAX_VALUE = 400
        const val VOICEMAIL_COUNTER_MIN_VALUE = 601
        const val VOICEMAIL_COUNTER_MAX_VALUE = 700
        /**
         * The request codes 0, 3, 4, 986, 987, 996, 998 and 999 are all different from one
         * another.
         */
        const val MISSED_CALL_NOTIFICATION_REQUEST_CODE = 3
        const val VOICEMAIL_NOTIFICATION_REQUEST_CODE = 4
        const val VOICEMAIL_NOTIFICATION_ID = 103
        const val INCOMING_CALL_NOTIFICATION_ID = 101
        const val GROUP_ID_MISSED_CALLS = 300
        const val GROUP_ID_VOICEMAIL = 600
        const val INCOMING_CALL_NOTIFICATION_FULL_SCREEN_REQUEST_CODE = 0
        const val ACTIVE_CALL_NOTIFICATION_ID = 104
        const val ACTIVE_CALL_NOTIFICATION_REQUEST_CODE = 986
        const val ACTIVE_CALL_NOTIFICATION_END_REQUEST_CODE = 987
        const val INCOMING_CALL_NOTIFICATION_ACCEPT_REQUEST_CODE = 999
        const val INCOMING_CALL_NOTIFICATION_REJECT_REQUEST_CODE = 998
        const val INCOMING_CALL_NOTIFICATION_DELETE_CODE = 996
        /**
         * The action strings are prefixed with the app's package name so they stay apart from
         * other apps' actions; senders and receivers must use the identical text.
         */
        const val ACTION_ACCEPT_CALL = "com.dortevik.mobile2.ACCEPT_INCOMING_CALL_NOTIFICATION"
        const val ACTION_STOP_CALL_SERVICE = "com.dortevik.mobile2.STOP_SERVICE_CALL_SERVICE"
        const val ACTION_DECLINE_CALL = "com.dortevik.mobile2.DECLINE_INCOMING_CALL_NOTIFICATION"
        const val ACTION_END_ACTIVE_CALL = "com.dortevik.mobile2.END_ACTIVE_CALL_NOTIFICATION"

        /**
         * Two-letter ISO country codes.
         */
        const val CANADA_DIALPLAN = "CA"
        const val US_DIALPLAN = "US"

        const val RESEND_TIMEOUT = 300

        /**
         * Compiled once when the companion loads. It matches 0 to 32 characters drawn only from
         * ASCII letters, digits, apostrophe, period, hyphen and whitespace, so "O'Neil Jr."
         * matches and "a@b" does not; zero-length input matches as well.
         */
        val STRING_WITHOUT_SPECIAL_CHARACTER_PATTERN: Pattern =
            Pattern.compile("^[a-zA-Z0-9'.\\-\\s]{0,32}$")

        const val URL_NINE_ONE_ONE = "https://www.voiceprovider.example/legal/emergency-calling-notice?is_embed=true&emergency_number=911"

        /**
         * Kept as a raw String rather than a Pattern. It has no anchors, so a find on "code
         * 123456" captures the six digits in group 1, while a full match needs exactly six digits.
         */
        const val SIX_DIGITS_PATTERN = "([0-9]{6})"

        enum class DialogType {
            NINE_ONE_NINE, VOIP, CELLULAR
        }
    }
}

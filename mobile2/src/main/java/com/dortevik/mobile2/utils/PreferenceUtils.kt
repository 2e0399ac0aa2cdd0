/*
 * Holds the string keys that settings preferences are matched by, plus helpers and enums for
 * blocklist categories and call forwarding. getBlockListCategories and getCallForwardModeList turn
 * string resources into display arrays for a given Context. CallForwardMode pairs each mode's key
 * with the resource id of its label, and getCallForwardModeList is built from those ids.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import com.dortevik.sharedresources.R

class PreferenceUtils {
    companion object {
        /**
         * Each value is the key a preference is matched by, so changing a value changes which
         * entry the constant refers to. Names and values don't always match; for example,
         * CALL_DIRECTION_KEY holds "calling_direction_key".
         */
        const val NODE_KEY = "node_key"
        const val USERNAME_KEY = "username_key"
        const val BLOCKLIST_KEY = "blocklist_key"
        const val BLOCK_KEY = "block_key"
        /**
         * Stored in display format with parentheses, a space and a dash, not as digits only.
         */
        const val EXTERNAL_NUMBER = "(555) 555-0100"
        const val BLOCK_CONTACT_ARGS = "block_contact"
        const val PICK_UP_TIMEOUT_KEY = "pickup_timeout_key"
        const val HIDE_NUMBER_KEY = "hide_number_key"
        const val CALL_DIRECTION_KEY = "calling_direction_key"
        const val CALL_FORWARD_KEY = "calling_forward_key"
        const val MIN_DURATION_KEY = "min_duration_key"
        const val TREATMENT_KEY = "treatment_key"
        const val UPLOAD_CONTACTS_KEY = "upload_contact_preference_key"
        const val CALL_OOMA_SUPPORT_KEY = "call_ooma_support_key"
        /**
         * SEND_LOG_KEY ("send_log_key") and SEND_LOGS_KEY ("send_logs_key") are separate keys.
         */
        const val SEND_LOG_KEY = "send_log_key"
        const val PRIVACY_KEY = "privacy_key"

        const val PROFILE_KEY = "profile_key"
        const val NUMBER_KEY = "number_key"
        const val OOMA_NUMBER_KEY = "ooma_number_key"
        const val MOBILE_NUMBER_KEY = "mobile_number_key"
        const val EMAIL_KEY = "email_key"
        const val VOICEMAIL_MONITORING = "voicemail_monitoring_key"

        const val CALLING_SETTINGS_KEY = "calling_setting_key"
        const val CALLING_MODE_KEY = "calling_mode_key"
        const val DIALPLAN_KEY = "dialplan_key"
        const val VOICEMAIL_KEY = "voice_mail_key"
        const val CHANGE_PASSWORD_KEY = "change_password_key"
        const val SEND_LOGS_KEY = "send_logs_key"

        //block list settings

        const val PERSONAL_BLOCKLIST_CATEGORY_KEY = "personal_blocklist_category_key"
        /**
         * These personal blocklist keys are distinct from BLOCKLIST_KEY and BLOCK_KEY above.
         */
        const val PERSONAL_BLOCKLIST_SWITCH_KEY = "personal_blocklist_switch_key"
        const val PERSONAL_BLOCKLIST_TREATMENT_KEY = "personal_blocklist_treatment_key"
        const val PERSONAL_BLOCKLIST_KEY = "personal_blocklist_key"

        const val BLOCK_KNOW_SPAMMERS_CATEGORY_KEY = "block_know_spammers_category_key"
        const val BLOCK_KNOW_SPAMMERS_SWITCH_KEY = "block_know_spammers_switch_key"
        const val BLOCK_KNOW_TREATMENT_KEY = "block_know_treatment_key"

        const val BLOCK_SUSPECTED_SPAMMERS_CATEGORY_KEY = "block_suspected_spammers_category_key"
        const val BLOCK_SUSPECTED_SPAMMERS_SWITCH_KEY = "block_suspected_spammers_switch_key"
        const val BLOCK_SUSPECTED_SPAMMERS_TREATMENT_KEY = "block_suspected_spammers_treatment_key"


        const val LEGAL_KEY = "legal_key"
        const val EULA_KEY = "EULA_key"
        const val PRIVACY_POLICY_KEY = "privacy_policy_key"
        const val TERMS_OF_SERVICE_KEY = "terms_of_service_key"
        const val EMERGENCY_CALLING_NOTICE_KEY = "emergency_calling_notice_key"

        const val APP_VERSION_KEY = "app_version_key"
        const val REPORT_ISSUE_KEY = "report_issue_key"
        const val LOGOUT_KEY = "logout_key"
        const val TEST_VOIP_PUSH_KEY = "test_voip_push_key"
        const val TEST_APNS_PUSH_KEY = "test_apns_push_key"
        const val HELP_KEY = "help_key"
        const val SIMULATE_CRASH_KEY = "simulate_crash_kay"

        /**
         * Returns eight localized labels in fixed order, Unknown first and Other last; any use of
         * a label's position depends on this order.
         */
        fun getBlockListCategories(context: Context): Array<String> {
            return arrayOf(
                context.getString(R.string.UnknownLocalized),
                context.getString(R.string.PersonalLocalized),
                context.getString(R.string.TelemarketerLocalized),
                context.getString(R.string.PhoneSurveyorLocalized),
                context.getString(R.string.RobocallerLocalized),
                context.getString(R.string.PoliticalOrganizationLocalized),
                context.getString(R.string.CollectionAgencyLocalized),
                context.getString(R.string.OtherLocalized)

            )
        }

        /**
         * The first distinct() changes nothing, since enum values are already unique; the second
         * removes repeated label text. With the ids as declared, DISABLED, MULTI_RING and
         * NEST_FOLLOW_ME all use AlwaysLocalized, so four modes give two strings. As a result, a
         * string's index does not match a mode's ordinal.
         */
        fun getCallForwardModeList(context: Context): Array<String> {
            return CallForwardMode.values().distinct()
                .map { context.getString(it.value) }
                .distinct().toTypedArray()
        }
    }

        enum class CallForwardError {
            ONE_RING_DESTINATION_ENABLE,
            RING_ON_NETWORK_OUTAGE_ENABLED,
            RING_APP_INBOUND_CALL_ERROR,
            EXTERNAL_PHONE_NUMBER_ERROR,
            PRIVACY_NUMBER_ERROR
        }

        /**
         * key is the mode's string identifier and value is its label's resource id. value is a
         * var, so changing it at runtime changes that mode's label for every user, including
         * getCallForwardModeList.
         */
        enum class CallForwardMode(val key: String, var value: Int) {
            DISABLED("disabled", R.string.AlwaysLocalized),
            NETWORK_OUTAGE("network_outage", R.string.WhenMyTeloIsOfflineLocalized),
            MULTI_RING("multi_ring", R.string.AlwaysLocalized),
            NEST_FOLLOW_ME("nest_follow_me", R.string.AlwaysLocalized);

            /**
             * Resolves value with the given Context at call time, so it reflects any change made
             * to value.
             */
            fun getStringValue(context: Context): String {
                return context.getString(value)
            }
        }
}

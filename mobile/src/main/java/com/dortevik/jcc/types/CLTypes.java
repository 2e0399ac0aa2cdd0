/*
 * Defines the integer-valued enum types for log levels, screens, analytics categories, actions and
 * labels, issue categories and network status. Each enum stores its number in a private field, and
 * callers read it through getValue rather than through ordinal. LogLevel, IssueCategory and
 * NetworkStatus spell out their numbers. OomaScreen, GaCategory, GaAction and GaLabel instead draw
 * theirs from four private static counters on the outer class, which their constant initializers
 * pre-increment in declaration order. The numbering therefore depends on each counter's starting
 * value and on where a constant sits in its list.
 */
package com.dortevik.jcc.types;

/**
 * The outer class has no instance state; it only nests the enums and owns the four counters.
 * Reading a counter from an enum constant initializer triggers initialization of this class first,
 * so the counters hold their starting values before the first constant is built.
 */
public class CLTypes {
    /**
     * Numbers rise from -2 to 6, so callers comparing levels numerically get the declared order.
     */
    public enum LogLevel
    {
        /**
         * The two entries below CRITICAL have negative values, so a numeric threshold at 0 or
         * above never matches them.
         */
        LOG_LEVEL_INVALID (-2),
        LOG_LEVEL_DISABLED (-1),
        LOG_LEVEL_CRITICAL (0),
        LOG_LEVEL_ERROR (1),
        LOG_LEVEL_MANDATORY (2),
        LOG_LEVEL_WARINING (3),
        LOG_LEVEL_DEBUG (4),
        LOG_LEVEL_VERY_DETAILED (5),
        /**
         * MAX is 6, one above VERY_DETAILED.
         */
        LOG_LEVEL_MAX (6);
        /**
         * Runs once per constant while the enum class initializes; nothing in this class writes
         * value afterwards.
         */
        LogLevel(int val) {
            this.value = val;
        }
        /**
         * The returned number differs from ordinal; for example CRITICAL has ordinal 2 but returns
         * 0.
         */
        public int getValue() {
            return value;
        }

        private int value;
    }

    // Values are numbered in declaration order through the shared counters below
    public enum OomaScreen
    {
        /**
         * The first constant reads the counter without incrementing it, so INVALID gets the
         * starting value -1.
         */
        OOMA_SCREEN_INVALID(oomaScreenIndex),
        /**
         * Pre-increment moves the counter from -1 to 0 before it is passed in, so LOGIN is 0 and
         * each later screen is one higher than the screen before it.
         */
        OOMA_SCREEN_LOGIN(++oomaScreenIndex),
        OOMA_SCREEN_LOGIN_ERROR(++oomaScreenIndex),
        OOMA_SCREEN_RES_CALLING_MODE(++oomaScreenIndex),
        OOMA_SCREEN_PREMIER_TRIAL_OFFER(++oomaScreenIndex),
        OOMA_SCREEN_INBOUND_TERMS(++oomaScreenIndex),
        OOMA_SCREEN_OUTBOUND_TERMS(++oomaScreenIndex),
        OOMA_SCREEN_911_DISCLAIMER(++oomaScreenIndex),
        OOMA_SCREEN_MULTIRING_PROMPT(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_BLACKLIST(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_PRIVACY(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_UPLOAD_CONTACTS(++oomaScreenIndex),
        OOMA_SCREEN_TERMS_OF_SERVICE(++oomaScreenIndex),
        OOMA_SCREEN_COMPANY_DIRECTORY(++oomaScreenIndex),
        OOMA_SCREEN_CELLULAR_MODE_TUTORIAL(++oomaScreenIndex),
        OOMA_SCREEN_INCOMING_CALLER_ID(++oomaScreenIndex),
        OOMA_SCREEN_OUTGOUNG_CALLER_ID(++oomaScreenIndex),
        OOMA_SCREEN_CURRENT_CELLULAR_NUMBER(++oomaScreenIndex),
        OOMA_SCREEN_FAVORITES(++oomaScreenIndex),
        OOMA_SCREEN_FAVORITES_ADD_TO(++oomaScreenIndex),
        OOMA_SCREEN_CONTACTS(++oomaScreenIndex),
        OOMA_SCREEN_CONTACT_DETAILS(++oomaScreenIndex),
        OOMA_SCREEN_RECENTS(++oomaScreenIndex),
        OOMA_SCREEN_RECENT_DETAILS(++oomaScreenIndex),
        OOMA_SCREEN_DIALPAD(++oomaScreenIndex),
        OOMA_SCREEN_CALL_INBOUND(++oomaScreenIndex),
        OOMA_SCREEN_CALL_OUTBOUND(++oomaScreenIndex),
        OOMA_SCREEN_IN_CALL(++oomaScreenIndex),
        OOMA_SCREEN_IN_CALL_KEYPAD(++oomaScreenIndex),
        OOMA_SCREEN_RATE_CALL_PROMPT(++oomaScreenIndex),
        OOMA_SCREEN_REVIEW_PROMPT(++oomaScreenIndex),
        OOMA_SCREEN_VOICEMAILS(++oomaScreenIndex),
        OOMA_SCREEN_VOICEMAIL_DETAILS(++oomaScreenIndex),
        OOMA_SCREEN_VOICEMAIL_FOLDERS(++oomaScreenIndex),
        OOMA_SCREEN_MORE(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_VOICEMAIL(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_CALLFWD(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_DEVICE_SETTINGS(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_CALLING_MODE(++oomaScreenIndex),
        OOMA_SCREEN_PROFILE(++oomaScreenIndex),
        OOMA_SCREEN_CHANGE_PASSWORD(++oomaScreenIndex),
        OOMA_SCREEN_HELP(++oomaScreenIndex),
        OOMA_SCREEN_LEGAL(++oomaScreenIndex),
        OOMA_SCREEN_REPORT_ISSUE(++oomaScreenIndex),
        OOMA_SCREEN_CALL_OOMA_SUPPORT(++oomaScreenIndex),
        OOMA_SCREEN_PREFERENCES_OUTGOING_CALLER_ID(++oomaScreenIndex),
        OOMA_SCREEN_BLACKLIST_ADDRESSBOOK(++oomaScreenIndex),
        OOMA_SCREEN_BLACKLIST_ADD_TO(++oomaScreenIndex),
        OOMA_SCREEN_BLACKLIST_PERSONAL(++oomaScreenIndex),
        OOMA_SCREEN_BLACKLIST_SELECT_CONTACT_NUMBER(++oomaScreenIndex),
        OOMA_SCREEN_CALL_RATING(++oomaScreenIndex),
        OOMA_SCREEN_CALL_RATING_THANK_YOU(++oomaScreenIndex),
        OOMA_SCREEN_CALL_RATING_GET_FEEDBACK(++oomaScreenIndex),
        OOMA_SCREEN_CHANGE_EMAIL(++oomaScreenIndex),
        OOMA_SCREEN_CHANGE_CELLULAR_NUMBER(++oomaScreenIndex),
        OOMA_SCREEN_CHANGE_EXTERNAL_NUMBER(++oomaScreenIndex),
        OOMA_SCREEN_CELLPHONE_NUMBER(++oomaScreenIndex),
        OOMA_SCREEN_DEBUG(++oomaScreenIndex),
        OOMA_SCRREN_FORGOT_PASSWORD(++oomaScreenIndex),
        OOMA_SCREEN_SPLASH_ANIMATION(++oomaScreenIndex),
        OOMA_SCREEN_TRANSFER(++oomaScreenIndex),
        OOMA_SCREEN_WAITING_FOR_CALL(++oomaScreenIndex),
        OOMA_SCREEN_ACTIVE_CALL_INBOUND(++oomaScreenIndex),
        OOMA_SCREEN_ACTIVE_CALL_OUTBOUND(++oomaScreenIndex),
        OOMA_SCREEN_END_USER_LICENSE_AGREEMENT(++oomaScreenIndex),
        OOMA_SCREEN_MSG_THREAD_LIST(++oomaScreenIndex),
        OOMA_SCREEN_MSG_MSG_LIST(++oomaScreenIndex),
        OOMA_SCREEN_MSG_MSG_NOT_SUPPORTED(++oomaScreenIndex),
        OOMA_SCREEN_MSG_MSG_NOT_AVAILABLE(++oomaScreenIndex),
        OOMA_SCREEN_MSG_MSG_NOT_SELECTED(++oomaScreenIndex),
        OOMA_SCREEN_MSG_THREAD_DETAILS(++oomaScreenIndex),
        OOMA_SCREEN_ROAMING(++oomaScreenIndex),
        OOMA_SCREEN_SMS_VERIFICATION(++oomaScreenIndex),
        /**
         * MAX is the last increment, 72, which equals the number of screens from LOGIN through
         * SMS_VERIFICATION. Inserting a constant anywhere above renumbers every screen after it.
         */
        OOMA_SCREEN_MAX(++oomaScreenIndex);

        /**
         * Constants are constructed in declaration order, and that order is what makes the shared
         * counter produce consecutive numbers.
         */
        OomaScreen(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
        private int value;
    }

    /**
     * The category counter starts at 0, so SIGNUP is 0 and every value equals its ordinal.
     */
    public enum GaCategory {
       GA_CAT_SIGNUP(gaCategoryIndex),
       GA_CAT_USER_LOGIN(++gaCategoryIndex),
       GA_CAT_AUTO_LOGIN(++gaCategoryIndex),
       GA_CAT_OUT_CALL_ATTEMPT(++gaCategoryIndex),
       GA_CAT_INCOMING_CALL(++gaCategoryIndex),
       GA_CAT_TRANSFER(++gaCategoryIndex),
       GA_CAT_HOLD(++gaCategoryIndex),
       GA_CAT_CALL_ENDED(++gaCategoryIndex),
       GA_CAT_VOICEMAIL(++gaCategoryIndex),
       GA_CAT_PREFERENCES(++gaCategoryIndex),
       GA_CAT_PROFILE_EMAIL(++gaCategoryIndex),
       GA_CAT_PROFILE_PASSWORD(++gaCategoryIndex),
       GA_CAT_RATING(++gaCategoryIndex),
       GA_CAT_REPORT_ISSUE(++gaCategoryIndex),
       GA_CAT_USER_ACTIVITY(++gaCategoryIndex),
       GA_CAT_AUDIO_QUALITY(++gaCategoryIndex),
       GA_CAT_MSG_THREAD(++gaCategoryIndex),
       GA_CAT_MSG_THREAD_DETAILS(++gaCategoryIndex),
       GA_CAT_MSG_MESSAGE(++gaCategoryIndex),
       GA_CAT_MSG_NOTIFICATION(++gaCategoryIndex),
       GA_CAT_MSG_CONFIGURTION(++gaCategoryIndex),
       /**
        * The last category reaches 21, giving 22 categories.
        */
       GA_CAT_SMS_VERIFICATION(++gaCategoryIndex);

        GaCategory(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
        private int value;
    }

    /**
     * The action counter starts at 0 and every constant increments it exactly once after the
     * first, so values run 0 to 90 and match ordinals. The grouping comments do not affect
     * numbering.
     */
    public enum GaAction {
        /**
         * SIGNUP_BUTTON_CLICK takes the counter unincremented, so its value is 0.
         */
        GA_SIGNUP_BUTTON_CLICK(gaActionIndex),

        //User Login
        GA_USER_LOGIN_LOGIN_ATTEMPT(++gaActionIndex),
        GA_USER_LOGIN_LOGIN_SUCCESSFUL(++gaActionIndex),
        GA_USER_LOGIN_LOGIN_FAILURE(++gaActionIndex),
        GA_USER_LOGIN_MULTIPLE_LOGIN_FAILURE(++gaActionIndex),
        GA_USER_LOGIN_CALLING_MODE_RESPONS(++gaActionIndex),
        GA_USER_LOGIN_INBOUND_TERMS_OF_SERVICE_RESPONSE(++gaActionIndex),
        GA_USER_LOGIN_OUTBOUND_TERMS_OF_SERVICE_RESPONSE(++gaActionIndex),
        GA_USER_LOGIN_911_DISCLAIMER_RESPONSE(++gaActionIndex),
        GA_USER_LOGIN_PREMIERE_TRIAL_OFFER(++gaActionIndex),
        GA_USER_LOGIN_ENABLE_MULTI_RING_ACTION(++gaActionIndex),
        GA_USER_LOGIN_TERMS_OF_SERVICE_RESPONSE(++gaActionIndex),
        GA_USER_LOGIN_END_USER_LICENSE_AGREEMENT_RESPONSE(++gaActionIndex),

        //Auto Login
        GA_AUTOLOGIN(++gaActionIndex),

        //Outgoing Call Attempt
        GA_OUT_CALL_ATTEMPT_FROM_FAVORITE_SCREEN(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_CONTACT_SCREEN(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_RECENTS_LOG(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_RECENTS_LOG_DETAIL(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_KEYPAD_SCREEN(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_VOICEMAIL_DETAILS_SCREEN(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_COMPANY_SCREEN(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_FROM_PERSONAL_SCREEN(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_OUTGOING_CALL_FAILED(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_OUTGOING_CALL_CONNECTED(++gaActionIndex),
        GA_OUT_CALL_ATTEMPT_OUTGOING_CELLULAR_CALL_CONNECTED(++gaActionIndex),

        //Incoming Call
        GA_INCOMING_CALL_RINGING(++gaActionIndex),
        GA_INCOMING_CALL_USER_ACCEPTED(++gaActionIndex),
        GA_INCOMING_CALL_USER_REJECTED(++gaActionIndex),
        GA_INCOMING_CALL_NO_USER_ACTION(++gaActionIndex),

        //Transfer Call
        GA_TRANSFER_TO_AN_EXTENSION(++gaActionIndex),
        GA_TRANSFER_TO_MY_VOICEMAIL(++gaActionIndex),
        GA_TRANSFER_TO_ANOTHER_VOICEMAIL(++gaActionIndex),

        //Hold / Mute
        GA_HOLD_HOLD(++gaActionIndex),
        GA_HOLD_UNHOLD(++gaActionIndex),
        GA_HOLD_MUTE(++gaActionIndex),
        GA_HOLD_UNMUTE(++gaActionIndex),

        //Call Ended
        GA_CALL_ENDED_USER(++gaActionIndex),
        GA_CALL_ENDED_BYE_COMMAND(++gaActionIndex),
        GA_CALL_ENDED_CONNECTION_LOST(++gaActionIndex),

        //Voicemail
        GA_VOICEMAIL_OPEN(++gaActionIndex),
        GA_VOICEMAIL_PLAY(++gaActionIndex),
        GA_VOICEMAIL_MOVE(++gaActionIndex),
        GA_VOICEMAIL_DELETE(++gaActionIndex),

        //Preferences
        GA_PREFERENCES_VOICEMAIL_PREFERENCES_SAVED(++gaActionIndex),
        GA_PREFERENCES_BLACKLISTS_PREFERENCES_SAVED(++gaActionIndex),
        GA_PREFERENCES_CALL_FORWARDING_PREFERENCES_SAVED(++gaActionIndex),
        GA_PREFERENCES_PRIVACY_PREFERENCES_SAVED(++gaActionIndex),
        GA_PREFERENCES_DEVICE_SETTINGS_SAVED(++gaActionIndex),
        GA_PREFERENCES_TRANSPORT_SETTING_SAVED(++gaActionIndex),
        GA_PREFERENCES_CALLING_MODE_SETTINGS_SAVED(++gaActionIndex),
        GA_PREFERENCES_CONTACTS_UPLOADED_SUBMIT(++gaActionIndex),
        GA_PREFERENCES_CONTACTS_UPLOAD_SUCCESSFUL(++gaActionIndex),

        //Profile Screen
        GA_PROFILE_ATTEMPT(++gaActionIndex),
        GA_PROFILE_CHANGED(++gaActionIndex),
        GA_PROFILE_FAILED(++gaActionIndex),
        GA_PROFILE_ACCOUNT_LOGOUT(++gaActionIndex),

        //Rating Screen
        GA_RATING_CALL_RATING_SUBMITTED(++gaActionIndex),
        GA_RATING_NO_THANKS_RATING(++gaActionIndex),
        GA_RATING_DONT_ASK_AGAIN_RATING(++gaActionIndex),
        GA_RATING_WRITE_APP_STORE_REVIEW(++gaActionIndex),
        GA_RATING_NOT_NOW_REVIEW(++gaActionIndex),
        GA_RATING_DONT_ASK_AGAIN_REVIEW(++gaActionIndex),

        //Report iSSUE Screen
        GA_REPORT_ISSUE_USER_SUBMITS_REPORT(++gaActionIndex),

        //User Activity
        GA_USER_ACTIVITY_APP_BROUGHT_TO_FOREGROUND(++gaActionIndex),

        //Audio QOS
        GA_USER_ACTIVITY_POOR_UPSTREAM_AUDIO_DETECTED(++gaActionIndex),
        GA_USER_ACTIVITY_POOR_UPSTREAM_AND_VOICEDELAY_AUDIO_DETECTED(++gaActionIndex),
        GA_USER_ACTIVITY_POOR_UPSTREAM_AND_DOWNSTREAM_AND_VOICEDELAY_DETECTED(++gaActionIndex),
        GA_USER_ACTIVITY_POOR_DOWNSTREAM_AUDIO_DETECTED(++gaActionIndex),
        GA_USER_ACTIVITY_POOR_DOWNSTREAM_AND_UPSTREAM_AUDIO_DETECTED(++gaActionIndex),
        GA_USER_ACTIVITY_POOR_DOWNSTREAM_AND_VOICEDELAY_AUDIO_DETECTED(++gaActionIndex),
        GA_USER_ACTIVITY_POOR_VOICEDELAY_AUDIO_DETECTED(++gaActionIndex),

        //Calling Mode Screen Interaction
        GA_CALLING_MODE_CONTINUE(++gaActionIndex),
        GA_CALLING_MODE_SKIP(++gaActionIndex),

        //MSG
        GA_MSG_FROM_MSG_LIST_SCREEN(++gaActionIndex),
        GA_MSG_MESSAGING_INBOX_SAVED(++gaActionIndex),
        GA_MSG_MARK_READ(++gaActionIndex),
        GA_MSG_DELETE(++gaActionIndex),
        GA_MSG_SEND_ATTEMPT(++gaActionIndex),
        GA_MSG_DELETE_ATTEMPT(++gaActionIndex),
        GA_MSG_RETRY_SEND_ERROR(++gaActionIndex),
        GA_MSG_RETRY_SEND_PENDING(++gaActionIndex),
        GA_MSG_RETRY_DELETE_PENDING(++gaActionIndex),
        GA_MSG_SHOW(++gaActionIndex),
        GA_MSG_SELECTED(++gaActionIndex),
        GA_MSG_STATUS_UPDATED(++gaActionIndex),
        GA_MSG_ADD_PARTICIPANT_CLICK(++gaActionIndex),

        //Roaming
        GA_OUTGOING_CALL_IN_ROAMING(++gaActionIndex),

        //SMS Verification
        GA_SMS_CORRECT_VERIFICATION_CODE(++gaActionIndex),
        GA_SMS_INVALID_VERIFICATION_CODE(++gaActionIndex),
        GA_SMS_RESEND_CODE(++gaActionIndex),
        /**
         * GA_VERIFY_BY_PHONE is the final increment, 90.
         */
        GA_VERIFY_BY_PHONE(++gaActionIndex);

        /**
         * Values come from gaActionIndex, so reordering constants changes the numbers a caller
         * receives.
         */
        GaAction(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
        private int value;
    }

    /**
     * The label counter starts at -1, so label values are their ordinals minus one.
     */
    public enum GaLabel {
        // No Label
        EVENT_USER_NO_LABEL(gaLabelIndex),

        /**
         * Pre-increment makes the first real label 0; the login group spans 0 to 15.
         */
        EVENT_USER_LOGIN_FAILED_BAD_CREDENTALS(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_ACCOUNT_NOT_ENABLED(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_NETWORK_ERROR(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_DEVICE_NOT_ADDED(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_NON_PRIMARY(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_MAINTENANCE(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_INTERNAL_SERVER_ERROR(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_SERVER_IS_DOWN_OR_OVER_CAPACITY(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_BAD_SERVER_REQUEST(++gaLabelIndex),
        EVENT_USER_LOGIN_FAILED_API_NOT_FOUND(++gaLabelIndex),
        EVENT_USER_LOGIN_SUCCESSFUL_PRIMARY(++gaLabelIndex),
        EVENT_USER_LOGIN_MULTIPLY_LOGIN_HELP(++gaLabelIndex),
        EVENT_USER_LOGIN_MULTIPLY_LOGIN_CLOSE(++gaLabelIndex),
        EVENT_USER_LOGIN_CALLING_MODE_INBOUND_ONLY(++gaLabelIndex),
        EVENT_USER_LOGIN_CALLING_MODE_OUTBOUND_ONLY(++gaLabelIndex),
        EVENT_USER_LOGIN_CALLING_MODE_INBOUND_AND_OUTBOUND(++gaLabelIndex),

        /**
         * The accept, reject and decline labels follow at 16 through 20.
         */
        EVENT_USER_ACCEPTED(++gaLabelIndex),
        EVENT_USER_ACCEPTING(++gaLabelIndex),
        EVENT_USER_ACCEPTANCE_ERROR(++gaLabelIndex),
        EVENT_USER_REJECTED(++gaLabelIndex),
        EVENT_USER_DECLINED(++gaLabelIndex),

        /**
         * The call-type and network labels take 21 through 28.
         */
        EVENT_USER_DOMESTIC(++gaLabelIndex),
        EVENT_USER_INTERNATIONAL(++gaLabelIndex),
        EVENT_USER_EXTENSION(++gaLabelIndex),
        EVENT_USER_INVALID(++gaLabelIndex),
        EVENT_USER_WIFI(++gaLabelIndex),
        EVENT_USER_CELLULAR(++gaLabelIndex),
        EVENT_USER_CALLING_MODE_VOIP(++gaLabelIndex),
        EVENT_USER_CALLING_MODE_CELLULAR(++gaLabelIndex),

        /**
         * Ratings 1 to 5 map to 29 to 33, so a rating n has the value 28 plus n; for example,
         * rating 3 is 31.
         */
        EVENT_USER_CALL_RATING_1(++gaLabelIndex),
        EVENT_USER_CALL_RATING_2(++gaLabelIndex),
        EVENT_USER_CALL_RATING_3(++gaLabelIndex),
        EVENT_USER_CALL_RATING_4(++gaLabelIndex),
        EVENT_USER_CALL_RATING_5(++gaLabelIndex),

        /**
         * The messaging labels run from 34 (EVENT_MSG_ERROR) to 44.
         */
        EVENT_MSG_ERROR(++gaLabelIndex),
        EVENT_MSG_IN(++gaLabelIndex),
        EVENT_MSG_OUT(++gaLabelIndex),
        EVENT_MSG_TEXT_ONE_TO_ONE(++gaLabelIndex),
        EVENT_MSG_TEXT_GROUP(++gaLabelIndex),
        EVENT_MSG_MEDIA_ONE_TO_ONE(++gaLabelIndex),
        EVENT_MSG_MEDIA_GROUP(++gaLabelIndex),
        EVENT_MSG_NOT_AVAILABLE(++gaLabelIndex),
        EVENT_MSG_NOT_SUPPORTED(++gaLabelIndex),
        EVENT_MSG_NOT_SELECTED(++gaLabelIndex),
        /**
         * EVENT_MSG_SUCCESS ends the counter at 44.
         */
        EVENT_MSG_SUCCESS(++gaLabelIndex);

        /**
         * Assigns the counter value computed in the constant's argument, so each label's number is
         * fixed when GaLabel initializes.
         */
        GaLabel(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }
        private int value;
    }

    /**
     * Numbers are written out as 0 to 8 in declaration order, so here they coincide with ordinals.
     */
    public enum IssueCategory {
        IC_POOR_AUDIO_QUALITY (0),
        IC_CANNOT_PLACE_CALLS(1),
        IC_NOT_RECEIVING_CALLS(2),
        IC_ONE_WAY_AUDIO(3),
        IC_CALLS_DISCONNECTED(4),
        IC_APP_CRASHES(5),
        IC_LOGIN_ISSUE(6),
        IC_VOICEMAIL_ISSUE(7),
        IC_OTHER(8);

        /**
         * Unlike the counter-based enums, the number is a literal, so reordering these constants
         * leaves their values unchanged.
         */
        IssueCategory(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
        private int value;
    }

    /**
     * Explicit values 0 to 3; NOT_REACHABLE is 0 and the reachable states are positive, so a value
     * greater than zero means some network path is reported.
     */
    public enum NetworkStatus {
        NOT_REACHABLE(0),
        REACHABLE_VIA_WIFI(1),
        REACHABLE_VIA_WWAN(2),
        REACHABLE_VIA_IPV6(3);

        /**
         * The literal values mean this enum's numbers do not depend on any counter or on
         * declaration order.
         */
        NetworkStatus(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }
        private int value;
    }

    /**
     * Starts at -1 and is advanced only by the OomaScreen initializers; after OomaScreen
     * initializes, it holds 72, the value of MAX. Later changes to it do not alter constants
     * already built.
     */
    static private int oomaScreenIndex = -1;
    /**
     * Starts at -1 and finishes at 44 once GaLabel initializes.
     */
    static private int gaLabelIndex = -1;
    /**
     * Starts at 0 and finishes at 21 once GaCategory initializes; it is independent of the other
     * counters.
     */
    static private int gaCategoryIndex = 0;
    /**
     * Starts at 0 and finishes at 90 once GaAction initializes. Each enum class initializes once,
     * so its counter is stepped through its sequence once.
     */
    static private int gaActionIndex = 0;
}

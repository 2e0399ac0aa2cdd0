/*
 * Defines the fixed text labels the app writes to its logs for screens, dialogs, button presses,
 * failed API calls, call and push events, and network changes. Every entry is a String literal
 * declared as const val inside the companion object, so callers read it as CSLLogsConstants.NAME
 * without creating an instance. The compiler copies each literal into the code that uses it, so
 * there is no shared runtime state and no order in which anything must be called. A log line shows
 * only the value text, never the constant name, so searches must use the text.
 */
package com.dortevik.mobile2.utils

/**
 * The class body holds nothing except the companion object, so creating an instance gives no
 * usable members. Nothing here checks that values are distinct, so two names given the same text
 * would write identical log lines and could not be told apart.
 */
class CSLLogsConstants {
    /**
     * Because each entry is a const val in a companion object, Java code also sees it as a static
     * final field on CSLLogsConstants itself. Java callers therefore write
     * CSLLogsConstants.CALL_SCREEN, not go through Companion, and both languages inline the
     * literal at compile time.
     */
    companion object {
        // Constants for log TAGs
        const val SWIPE_LEFT_ON_CALL_LOG_ITEM =
            "Swipe left on call logs screen"
        /**
         * const val accepts only compile-time constants such as these literals, so a value built
         * from a function call or another runtime value would not compile here. "Call screen"
         * differs from CALLING_SCREEN's "Calling screen" by a single word, so pick the right one
         * when tagging a screen.
         */
        const val CALL_SCREEN = "Call screen"
        const val NO_CALL_HISTORY_RECENT_BUTTON_PRESSED =
            "No call history recent button pressed"
        /**
         * The logged text keeps its casing exactly as written. This value starts in lowercase
         * ("recent info…"), so a case-sensitive search for "Recent info" will not match it.
         */
        const val RECENT_INFO_BUTTON_PRESSED =
            "recent info button pressed"
        const val RECENT_LIST_ITEM_PRESSED =
            "recent list item pressed"
        /**
         * SWIPE_DISABLED_ON_CALL_LOG and the swipe constant above it differ in both name and text.
         * Searching logs for the word "Swipe" finds both entries.
         */
        const val SWIPE_DISABLED_ON_CALL_LOG =
            "Swipe disabled on call log"
        const val ALL_CALL_LOGS_SCREEN =
            "All call logs screen"
        const val MISSED_CALL_LOGS_SCREEN =
            "Missed call logs screen"
        /**
         * The add-from-recents, add-from-contacts and add-by-manual groups all follow a screen /
         * menu / item pattern. A flow that logs its screen and its presses needs one constant from
         * each row of its group.
         */
        const val ADD_FROM_RECENTS_ITEM_PRESSED =
            "Add from recents item pressed"
        const val ADD_FROM_RECENTS_MENU_PRESSED =
            "Add from recents menu pressed"
        const val ADD_FROM_RECENTS_MENU_SORT_PRESSED =
            "Add from recents menu sort pressed"
        const val ADD_FROM_RECENTS_SCREEN =
            "Add from recents screen"
        const val ADD_FROM_CONTACTS_ITEM_PRESSED =
            "Add from contacts item pressed"
        const val ADD_FROM_CONTACTS_MENU_PRESSED =
            "Add from contacts menu pressed"
        const val ADD_FROM_CONTACTS_SCREEN =
            "Add from contacts screen"
        const val ADD_BY_MANUAL_MENU_PRESSED =
            "Add by manual menu pressed"
        const val ADD_BY_MANUAL_MENU_ADD_PRESSED =
            "Add by manual menu add pressed"
        const val ADD_BY_MANUAL_SCREEN =
            "Add by manual screen"
        const val ADD_PERSONAL_CONTACT_MENU_ADD_PRESSED =
            "Add personal contact menu add pressed"
        const val ADD_PERSONAL_CONTACT_NUMBER_CHECKBOX_PRESSED =
            "Add personal contact number checkbox pressed"
        const val ADD_PERSONAL_CONTACT_SCREEN =
            "Add personal contact screen"
        /**
         * Both action-mode values begin in lowercase, unlike the capitalised values around them.
         * Searches for "action mode" must use that exact casing.
         */
        const val ACTION_MODE_DELETE_MENU_PRESSED =
            "action mode delete menu pressed"
        const val ACTION_MODE_THREE_DOT_MENU_PRESSED =
            "action mode three dot menu pressed"
        const val LOAD_MORE_BUTTON_PRESSED =
            "load more button pressed"
        const val CALL_DIRECTION_PRESSED =
            "Call direction pressed"
        /**
         * "Calling screen" is a separate label from CALL_SCREEN ("Call screen") and from
         * CALLING_MODE_SCREEN ("Calling mode screen"). Changing any one of them leaves the other
         * two unchanged.
         */
        const val CALLING_SCREEN =
            "Calling screen"

        /**
         * CALL_STARTED and CALL_ENDED are plain labels. Nothing in this file pairs them or makes
         * one depend on the other.
         */
        const val CALL_STARTED =
            "Call started"
        const val CALL_ENDED =
            "Call ended"

        const val CALL_HOLD_BUTTON_CLICKED =
            "Call hold button clicked"
        const val CALL_DIALPAD_BUTTON_CLICKED =
            "Call dialpad button clicked"
        const val CALL_MUTE_BUTTON_CLICKED =
            "Call mute button clicked"
        const val CALL_AUDIO_BUTTON_CLICKED =
            "Call audio button clicked"
        /**
         * The value adds an "In call" prefix that the name lacks: CALL_END_CALL_BUTTON_CLICKED
         * logs "In call end call button clicked". Searching for "Call end call" finds nothing.
         */
        const val CALL_END_CALL_BUTTON_CLICKED =
            "In call end call button clicked"
        /**
         * Like the end-call entry, this value starts with "In call", so the log reads "In call
         * close button clicked" rather than anything matching the name.
         */
        const val CALL_CLOSE_BUTTON_CLICKED =
            "In call close button clicked"

        /**
         * LOGOUT_BUTTON_PRESSED logs "Logout" as one word. It is separate from
         * LOGOUT_CALL_STATE_FAILED_401, which logs "Logout Call State Failed 401".
         */
        const val LOGOUT_BUTTON_PRESSED =
            "Logout button pressed"
        const val SIX_DIGITS_INDICATOR_LONG_PRESSED =
            "Six digits indicator long pressed"

        const val HOME_SCREEN =
            "Home screen"

        const val CONTACTS_TAB_SCREEN =
            "Contacts tab screen"
        const val CONTACTS_TAB_GO_TO_SETTINGS_BUTTON_PRESSED =
            "Contacts tab go to settings button pressed"
        const val CONTACTS_TAB_MENU_SEARCH_BUTTON_PRESSED =
            "Contacts tab menu search button pressed"

        /**
         * VOICEMAILS_SCREEN uses the plural "Voicemails". VOICEMAIL_PREFERENCE_SCREEN further down
         * uses the singular, so a search for "Voicemails " misses the preference screen.
         */
        const val VOICEMAILS_SCREEN =
            "Voicemails screen"
        const val VOICEMAILS_MENU_FOLDER_PRESSED =
            "Voicemails menu folder pressed"
        const val VOICEMAILS_NEW_FOLDER_BUTTON_PRESSED =
            "Voicemails new folder button pressed"
        const val VOICEMAILS_EDIT_FOLDER_BUTTON_PRESSED =
            "Voicemails edit folder button pressed"

        const val VOICEMAIL_PREFERENCE_SCREEN =
            "Voicemail preference screen"

        //region login screen
        const val LOGIN_SCREEN =
            "Login screen"
        /**
         * This and the label above sit inside a //region block, which only affects code folding in
         * the IDE. The strings compile the same with or without the markers.
         */
        const val LOGIN_PROGRESS_BUTTON_PRESSED =
            "Login progress button pressed"
        const val LOGIN_FORGOT_PASSWORD_BUTTON_PRESSED =
            "Login forgot password button pressed"
        //endregion

        //region forgot password screen
        const val FORGOT_PASSWORD_SCREEN =
            "Forgot password screen"
        /**
         * The value shortens the screen name to "Forgot continue button pressed". A search for
         * "Forgot password" finds the screen label but not this press.
         */
        const val FORGOT_CONTINUE_BUTTON_PRESSED =
            "Forgot continue button pressed"
        const val RESEND_CODE_BUTTON_PRESSED =
            "Resend code button pressed"
        const val VERIFY_BY_PHONE_BUTTON_PRESSED =
            "Verify by phone button pressed"

        const val OOMA_SERVICE_LEVEL_DIALOG =
            "Ooma service level dialog"
        /**
         * The three bottom-sheet values write "bottomsheet" as one word, while their names split
         * it into BOTTOM_SHEET. Log searches therefore need "bottomsheet".
         */
        const val SERVICE_LEVEL_BOTTOM_SHEET_CONTINUE_BUTTON_PRESSED =
            "Service level bottomsheet continue button pressed"
        const val SERVICE_LEVEL_BOTTOM_SHEET_CLOSE_BUTTON_PRESSED =
            "Service level bottomsheet close button pressedd"
        const val SERVICE_LEVEL_BOTTOM_SHEET_LATER_BUTTON_PRESSED =
            "Service level bottomsheet later button pressed"
        //endregion

        // Phone number formatting constants
        const val PHONE_NUMBER_FORMAT =
            "Phonenumber format"
        /**
         * Both phone-number values spell "Phonenumber" as one word. A search for "Phone number"
         * matches neither "Phonenumber format" nor "Phonenumber format exception".
         */
        const val PHONE_NUMBER_FORMAT_EXCEPTION =
            "Phonenumber format exception"

        /**
         * The upload-contacts labels come first, followed by a run of API failure labels for
         * folders and voicemails. Their order in this object has no effect on behaviour; only the
         * text matters.
         */
        const val UPLOAD_CONTACTS_SCREEN =
            "Upload contacts screen"
        const val UPLOAD_CONTACTS_MENU_DESELECT_ALL_PRESSED =
            "Upload contacts menu deselect all pressed"
        const val UPLOAD_CONTACTS_MENU_SELECT_ALL_PRESSED =
            "Upload contacts menu select all pressed"
        const val UPLOAD_CONTACT_LIST_ITEM_LONG_PRESSED =
            "Upload contact list item long pressed"
        const val UPLOAD_CONTACTS_MENU_THREE_DOTS_PRESSED =
            "Upload contacts menu three dots pressed"
        const val UPLOAD_CONTACTS_MENU_CONTACT_SEARCH_PRESSED =
            "Upload contacts menu contact search pressed"
        const val UPLOAD_CONTACT_LIST_ITEM_PRESSED =
            "Upload contact list item pressed"
        /**
         * The folder and voicemail API failure values all end in "api failed" in lowercase. A
         * search for "api failed" matches every one of them.
         */
        const val RENAME_FOLDER_API_FAILED =
            "Rename folder api failed"
        const val UPLOAD_CONTACTS_API_FAILED =
            "Upload contacts api failed"
        const val DELETE_FOLDER_API_FAILED =
            "Delete folder api failed"
        const val CREATE_NEW_FOLDER_API_FAILED =
            "Create new folder api failed"
        const val DELETE_VOICEMAILS_API_FAILED =
            "Delete voicemails api failed"
        const val MARK_VOICEMAILS_API_FAILED =
            "Mark voicemails api failed"
        /**
         * MARK_VOICEMAIL_API_FAILED ("mark voicemail api failed") and MARK_VOICEMAILS_API_FAILED
         * ("Mark voicemails api failed") differ in the plural s and in the first letter's case.
         * Each produces its own distinct line.
         */
        const val MARK_VOICEMAIL_API_FAILED =
            "mark voicemail api failed"
        const val MOVE_VOICEMAILS_TO_OTHER_FOLDER_API_FAILED =
            "Move voicemails to other folder api failed"
        const val GET_VOICEMAIL_LIST_OF_FOLDER_API_FAILED =
            "Get voicemail list of folder api failed"
        const val GET_FOLDER_LIST_API_FAILED =
            "Get folder list api failed"
        const val NEW_FOLDER_DIALOG_SAVE_BUTTON_PRESSED =
            "New folder dialog save button pressed"
        /**
         * The value reads "New folder cancel button pressed", without the word "dialog" that the
         * save-button value above includes. Searching "New folder dialog" finds only the save
         * press.
         */
        const val NEW_FOLDER_DIALOG_CANCEL_BUTTON_PRESSED =
            "New folder cancel button pressed"
        const val VOICEMAIL_EDIT_FOLDERS_SCREEN =
            "Voicemail edit folders screen"
        const val VOICEMAIL_EDIT_FOLDER_LIST_EDIT_BUTTON_PRESSED =
            "Voicemail edit folder list edit button pressed"
        const val VOICEMAIL_EDIT_FOLDER_LIST_DELETE_BUTTON_PRESSED =
            "Voicemail edit folder list delete button pressed"
        /**
         * These two labels cover the delete dialog opened from the voicemail player. They are
         * separate from DELETE_DIALOG_CANCEL_BUTTON_PRESSED and
         * DELETE_DIALOG_DELETE_BUTTON_PRESSED further down, whose values start in lowercase with
         * "delete dialog".
         */
        const val VOICEMAIL_PLAYER_DELETE_DIALOG_DELETE_BUTTON_PRESSED =
            "Voicemail player delete dialog delete button pressed"
        const val VOICEMAIL_PLAYER_DELETE_DIALOG_CANCEL_BUTTON_PRESSED =
            "Voicemail player delete dialog cancel button pressed"
        const val VOICEMAIL_MENU_MARK_AS_HEARD_BUTTON_PRESSED =
            "voicemail menu mark as heard button pressed"
        const val VOICEMAIL_MENU_MOVE_TO_ANOTHER_FOLDER_BUTTON_PRESSED =
            "voicemail menu move to another folder button pressed"
        const val VOICEMAIL_MENU_MARK_AS_UNHEARD_BUTTON_PRESSED =
            "voicemail menu mark as unheard button pressed"
        const val VOICEMAIL_MOVE_TO_OTHER_FOLDER_SCREEN =
            "Voicemail move to other folder screen"
        const val VOICEMAIL_MOVE_TO_OTHER_FOLDER_LIST_ITEM_PRESSED =
            "Voicemail move to other folder list item pressed"
        const val VOICEMAIL_FOLDERS_ITEM_PRESSED =
            "Voicemail folders item pressed"
        const val VOICEMAIL_RENAME_FOLDER_DIALOG_RENAME_BUTTON_PRESSED =
            "Voicemail rename folder dialog rename button pressed"

        const val VOICEMAIL_RENAME_FOLDER_DIALOG_CANCEL_BUTTON_PRESSED =
            "Voicemail rename folder dialog cancel button pressed"
        const val VOICEMAIL_LIST_ITEM_LONG_PRESSED =
            "Voicemail list long_item pressed"
        const val VOICEMAIL_LIST_ITEM_PRESSED =
            "Voicemail list item pressed"

        /**
         * The player-dialog button labels share the prefix "Voicemail player dialog".
         * VOICEMAIL_PLAYER_DIALOG further down holds exactly that prefix, so a prefix search
         * returns the dialog label and every one of these presses.
         */
        const val VOICEMAIL_PLAYER_DIALOG_SHARE_BUTTON_PRESSED =
            "Voicemail player dialog share button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_CALL_BUTTON_PRESSED =
            "Voicemail player dialog call button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_DELETE_BUTTON_PRESSED =
            "Voicemail player dialog delete button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_PROFILE_BUTTON_PRESSED =
            "Voicemail player dialog profile button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_MARK_BUTTON_PRESSED =
            "Voicemail player dialog mark button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_PLAYBACK_SPEED_BUTTON_PRESSED =
            "Voicemail player dialog playback speed button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_AUDIO_BUTTON_PRESSED =
            "Voicemail player dialog audio button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_CLOSE_BUTTON_PRESSED =
            "Voicemail player dialog close button pressed"
        const val VOICEMAIL_PLAYER_DIALOG_PLAY_BUTTON_PRESSED =
            "Voicemail player dialog play button pressed"
        /**
         * The mini-player labels share the prefix "Voicemail mini player dialog", which is also
         * the full text of VOICEMAIL_MINI_PLAYER_DIALOG.
         */
        const val VOICEMAIL_MINI_PLAYER_DIALOG_PRESSED =
            "Voicemail mini player dialog pressed"
        const val VOICEMAIL_MINI_PLAYER_DIALOG_CLOSE_BUTTON_PRESSED =
            "Voicemail mini player dialog close button pressed"

        /**
         * PRIVACY_SCREEN ("Privacy screen"), PRIVACY_TREATMENT_SCREEN and PRIVACY_NUMBER_SCREEN
         * all begin with "Privacy". A search for "Privacy screen" matches only the first, since
         * the others have words in between.
         */
        const val PRIVACY_SCREEN =
            "Privacy screen"
        const val PRIVACY_TREATMENT_SCREEN =
            "Privacy treatment screen"
        const val BLOCKLIST_TREATMENT_SCREEN =
            "Blocklist treatment screen"
        const val BLOCKLIST_SCREEN =
            "Blocklist screen"
        const val PERSONAL_BLOCKLIST_SCREEN =
            "Personal blocklist screen"
        const val PERSONAL_BLOCKLIST_TREATMENT_PRESSED =
            "Personal blocklist treatment pressed"
        const val PERSONAL_BLOCKLIST_REMOVE_BUTTON_PRESSED =
            "Personal blocklist remove button pressed"
        const val PERSONAL_BLOCKLIST_MENU_PLUS_PRESSED =
            "Personal blocklist menu plus pressed"
        /**
         * PICKUP_TIME_SCREEN pairs with PICKUP_TIME_ITEM_PRESSED and PICKUP_TIMEOUT_BUTTON_PRESSED
         * further down. Those two read "Pickup time item pressed" and "Pickup timeout button
         * pressed".
         */
        const val PICKUP_TIME_SCREEN =
            "Pickup time screen"
        const val MORE_HELP_PRESSED =
            "More help pressed"

        const val PROFILE_SCREEN =
            "Profile screen"
        const val PERMISSIONS_SCREEN =
            "Permissions screen"
        /**
         * PERMISSIONS_ALLOW_BUTTON_CLICKED says "clicked", as do the in-call button labels, while
         * most press labels here say "pressed". Searches must use the verb written in each value.
         */
        const val PERMISSIONS_ALLOW_BUTTON_CLICKED =
            "Permissions allow button clicked"
        const val LEGAL_SCREEN =
            "Legal screen"
        const val LEGAL_EMERGENCY_CALLING_NOTICE_PRESSED =
            "Legal emergency calling notice pressed"
        /**
         * The legal link values keep capitals inside the text ("EULA", "Privacy policy", "Terms of
         * service"), so case-sensitive searches must match that casing.
         */
        const val LEGAL_EULA_PRESSED =
            "Legal EULA pressed"
        const val LEGAL_PRIVACY_POLICY_PRESSED =
            "Legal Privacy policy pressed"
        const val LEGAL_TERMS_OF_SERVICE_PRESSED =
            "Legal Terms of service pressed"
        const val CONTACTS_SCREEN =
            "Contacts screen"
        const val CONTACTS_LIST_ITEM_PRESSED =
            "Contacts list item pressed"
        const val SEARCH_CONTACTS_SCREEN =
            "Search contacts screen"
        const val SEARCH_CONTACTS_LIST_ITEM_PRESSED =
            "Contacts list item pressed"
        const val CONTACTS_FAB_BUTTON_PRESSED =
            "Contacts fab button pressed"
        /**
         * CALL_FORWARD_PRESSED logs the entry press, CALL_FORWARD_SCREEN logs the screen itself,
         * and CONDITIONAL_FORWARD_SCREEN gets its own label. The three texts are distinct.
         */
        const val CALL_FORWARD_PRESSED =
            "Call forward pressed"
        const val CALL_FORWARD_SCREEN =
            "Call forward screen"
        const val CONDITIONAL_FORWARD_SCREEN =
            "Conditional forward screen"
        /**
         * The calling-mode labels name the specific control pressed: layout, radio button or info
         * image. CALLING_MODE_PRESSED and CALLING_MODE_SCREEN, further down, cover entry to the
         * screen.
         */
        const val CALLING_MODE_CELLULAR_NUMBER_LAYOUT_PRESSED =
            "Calling mode cellular number layout pressed"
        const val CALLING_MODE_CELLULAR_RADIO_BUTTON_PRESSED =
            "Calling mode cellular radio button pressed"
        const val CALLING_MODE_VOIP_RADIO_BUTTON_PRESSED =
            "Calling mode voip radio button pressed"
        const val CALLING_MODE_VOIP_INFO_IMAGE_PRESSED =
            "Calling mode voip info image pressed"
        const val CALLING_MODE_CELLULAR_INFO_IMAGE_PRESSED =
            "Calling mode cellular info image pressed"
        const val PRIVACY_PRESSED =
            "Privacy pressed"
        const val CALLING_MODE_REQUIRE_KEYPRESS_RADIO_BUTTON_PRESSED =
            "Calling mode require keypress radio button pressed"
        const val REQUIRE_KEYPRESS_PRESSED =
            "Require keypress pressed"
        const val BLOCK_SUSPECTED_SPAMMERS_TREATMENT_PRESSED =
            "Block suspected spammers treatment pressed"
        const val BLOCK_KNOW_TREATMENT_PRESSED =
            "Block know treatment pressed"
        const val PERSONAL_BLOCKLIST_PRESSED =
            "Personal blocklist pressed"
        const val MORE_BLOCKLIST_PRESSED =
            "More blocklist pressed"

        /**
         * The value says "Preferences" in the plural, while the name says PREFERENCE.
         * PREFERENCE_ADAPTER further down likewise logs "Preferences Adapter".
         */
        const val PREFERENCE_LIST_ITEM_PRESSED =
            "Preferences list item pressed"
        /**
         * The MORE_* press labels from here to MORE_PROFILE_PRESSED share the prefix "More", as do
         * MORE_BLOCKLIST_PRESSED, MORE_HELP_PRESSED and MORE_SCREEN elsewhere in the object.
         */
        const val MORE_CALLING_SETTING_PRESSED =
            "More calling setting pressed"
        const val MORE_VOICEMAIL_PRESSED =
            "More voicemail pressed"
        const val MORE_UPLOAD_CONTACTS_PRESSED =
            "More upload contacts pressed"
        const val MORE_LEGAL_PRESSED =
            "More legal pressed"
        const val RING_APP_PRESSED =
            "Ring app pressed"
        const val HOME_PHONE_PRESSED =
            "Home phone pressed"
        const val RING_EXTERNAL_NUMBER_PRESSED =
            "Ring external number pressed"
        const val PRIVACY_NUMBER_PRESSED =
            "Privacy number pressed"
        const val MORE_PROFILE_PRESSED =
            "More profile pressed"
        /**
         * From here the values switch to capitalised words such as "Cancel Notification" and "Call
         * Service". "CALL Notification" keeps the first word fully uppercase, which a
         * case-sensitive search must match.
         */
        const val CANCEL_NOTIFICATION =
            "Cancel Notification"
        const val CALL_SERVICE =
            "Call Service"
        const val CALL_NOTIFICATION =
            "CALL Notification"
        /**
         * The value is a single identifier-like word with no spaces, "TelephonyCallManagerImpl".
         * Its text has no connection to the words in the constant's name.
         */
        const val TELEPHONY_CALL_MANAGER =
            "TelephonyCallManagerImpl"
        const val SHOW_CALL_NOTIFICATION =
            "Show Call Notification Screen"
        const val MISSED_CALL_RECEIVED =
            "New Missed Call Received"
        const val VOICE_MAIL_RECEIVED =
            "New Voice Mail Received"
        /**
         * The value ends with a colon, so text joined after it reads as label then detail. For
         * example, joining "abc" gives "FCM message received:abc" with no space, because the
         * literal itself adds none.
         */
        const val FCM_MESSAGE_RECEIVED =
            "FCM message received:"
        /**
         * The token labels come in success and failure pairs for fetching and for deleting, four
         * values in total, each ending in "succeed" or "failed".
         */
        const val FCM_REGISTRATION_TOKEN_SUCCEED =
            "Fetching FCM registration token succeed"
        const val FCM_REGISTRATION_TOKEN_FAILED =
            "Fetching FCM registration token failed"
        const val FCM_DELETE_TOKEN_SUCCEED =
            "Deleting FCM token succeed"
        const val FCM_DELETE_TOKEN_FAILED =
            "Deleting FCM token failed"
        /**
         * The value is "Network changed, UPDATED" and does not contain "delayed" from the name.
         * The two labels below carry the Android callback names onAvailable and onLost in camel
         * case.
         */
        const val NETWORK_CHANGED_DELAYED_UPDATE =
            "Network changed, UPDATED"
        const val NETWORK_CHANGED_ON_AVAILABLE =
            "Network changed, onAvailable"
        const val NETWORK_CHANGED_ON_LOST =
            "Network changed, onLost"
        const val CONTACT_DETAILS_SCREEN =
            "Contact details screen"
        const val CONTACT_DETAILS_CALL_BUTTON_PRESSED =
            "Contact details call button pressed"
        /**
         * This value spells "favorite", but ADD_TO_FAVOURITE_SCREEN logs "Favourite" and the
         * failure labels use "fav". A single search term will not find all of them.
         */
        const val CONTACT_DETAILS_FAVORITE_BUTTON_PRESSED =
            "Contact details favorite button pressed"
        const val CONTACT_DETAILS_ADD_REMOVE_FAV_CONTACT_FAILURE =
            "Contact details add remove fav contact failure"
        const val CONTACT_DETAILS_UNBLOCK_PRESSED =
            "Contact details unblock pressed"
        const val ADD_FAV_CONTACT_FAILURE =
            "Add fav contact failure"
        const val CONTACT_DETAILS_EDIT_BUTTON_PRESSED =
            "Contact details edit button pressed"
        const val CONTACT_DETAILS_BLOCK_PRESSED =
            "Contact details block pressed"
        const val CONTACT_DETAILS_ADD_TO_BLOCKLIST_PRESSED =
            "Contact details add to blocklist pressed"
        const val CONTACT_DETAILS_ADD_TO_EXISTING_BUTTON_PRESSED =
            "Contact details add to existing button pressed"
        const val CONTACT_DETAILS_CREATE_BUTTON_PRESSED =
            "Contact details create button pressed"
        const val CONTACT_DETAILS_MORE_BUTTON_PRESSED =
            "Contact details more button pressed"
        const val CONTACT_DETAILS_BACK_BUTTON_PRESSED =
            "Contact details back button pressed"
        const val CONTACT_DETAILS_MENU_BUTTON_PRESSED =
            "Contact details menu button pressed"
        /**
         * The privacy, blocklist and contact API failure values end in "api failed", while
         * UPDATE_PREMIER_TRIAL_API_ERROR and GET_PROFILE_DATA_API_ERROR end in "api error". Search
         * both phrases to cover them all.
         */
        const val SAVE_PRIVACY_PREFERENCE_API_FAILED =
            "Save privacy preference api failed"
        const val SAVE_BLOCKLIST_PREFERENCES_API_FAILED =
            "Save blocklist preferences api failed"
        const val GET_PRIVACY_NUMBER_API_FAILED =
            "Get privacy number api failed"
        const val GET_CALLING_PRIVACY_API_FAILED =
            "Get calling privacy api failed"
        const val GET_BLOCKLIST_DATA_API_FAILED =
            "Get blocklist data api failed"
        const val ADD_CONTACT_TO_BLOCKLIST_API_FAILED =
            "Add contact to blocklist api failed"
        const val DELETE_BLOCKED_CONTACT_API_FAILED =
            "Delete blocked contact api failed"
        const val UPDATE_PREMIER_TRIAL_API_ERROR =
            "update premier trial api error"
        const val CHANGE_PASSWORD_SCREEN =
            "Change password screen"
        const val CHANGE_PASSWORD_BUTTON_PRESSED =
            "Change password button pressed"
        const val CHANGE_PASSWORD_MENU_SAVE_PRESSED =
            "Change password menu save pressed"
        const val PASTE_MENU_PASTE_BUTTON_PRESSED =
            "Paste menu paste button pressed"
        /**
         * The value starts with "ChangePasswordFragment: IllegalStateException:" and ends in a
         * colon. Any detail appended after it follows straight on with no added space.
         */
        const val CHANGE_PASSWORD_ILLEGAL_STATE_EXCEPTION =
            "ChangePasswordFragment: IllegalStateException:"
        const val REVIEW_DIALOG =
            "Review dialog"
        const val REVIEW_RATE_FIVE_STARS_BUTTON_PRESSED =
            "Review rate five stars button pressed"
        const val REVIEW_REPORT_ISSUES_BUTTON_PRESSED =
            "Review report issues button pressed"
        const val LEGAL_DIALOG =
            "Legal dialog"
        const val LEGAL_ACCEPT_BUTTON_PRESSED =
            "Legal accept button pressed"
        /**
         * The name says CLOSED, but the value logs "Legal close button pressed", so search by the
         * value's wording.
         */
        const val LEGAL_CLOSED_BUTTON_PRESSED =
            "Legal close button pressed"
        const val REVIEW_CLOSE_BUTTON_PRESSED =
            "Review close button pressed"
        const val DEBUG_SCREEN =
            "Debug screen"
        const val CALLING_MODE_PRESSED =
            "Calling mode pressed"
        const val CALLING_MODE_SCREEN =
            "Calling mode screen"
        const val DEBUG_SEND_LOG_PRESSED =
            "Debug send log pressed"
        const val VOICEMAIL_PLAYER_DIALOG =
            "Voicemail player dialog"
        const val VOICEMAIL_MINI_PLAYER_DIALOG =
            "Voicemail mini player dialog"
        const val PRIVACY_NUMBER_SCREEN =
            "Privacy number screen"
        const val HELP_SCREEN =
            "Help screen"
        /**
         * These five dialog labels all end in "button pressed" and name the dialog (call forward
         * error or enable forwarding) and the button (yes, no or ok).
         */
        const val CALL_FORWARD_ERROR_DIALOG_YES_BUTTON_PRESSED =
            "Call forward error dialog yes button pressed"
        const val CALL_FORWARD_ERROR_DIALOG_NO_BUTTON_PRESSED =
            "Call forward error dialog no button pressed"
        const val CALL_FORWARD_ERROR_DIALOG_OK_BUTTON_PRESSED =
            "Call forward error dialog ok button pressed"
        const val ENABLE_FORWARDING_DIALOG_NO_BUTTON_PRESSED =
            "Enable forwarding dialog no button pressed"
        const val ENABLE_FORWARDING_DIALOG_YES_BUTTON_PRESSED =
            "Enable forwarding dialog yes button pressed"
        const val GET_CALL_HISTORY_FAILED =
            "get call history failed"
        const val GET_CALL_FORWARD_API_FAILED =
            "Get call forward api failed"
        const val SAVE_CALL_FORWARD_API_FAILED =
            "Save call forward api failed"
        /**
         * This value also ends in a colon, so appending a token string "t1" produces "FCM new
         * token:t1".
         */
        const val FCM_NEW_TOKEN =
            "FCM new token:"
        const val CELLULAR_NUMBER_REQUEST_CODE_SCREEN =
            "Cellular number request code screen"
        const val CELLULAR_AND_EXTERNAL_NUMBER_SCREEN =
            "Cellular and external number screen"
        const val EXTERNAL_NUMBER_MENU_DONE_BUTTON_PRESSED =
            "External number menu done button pressed"
        const val EXTERNAL_NUMBER_ERROR_DIALOG_OK_BUTTON_PRESSED =
            "External number error dialog ok button pressed"
        const val UPDATE_PASSWORD_API_FAILED =
            "Update password api failed"
        const val GET_PROFILE_DATA_API_ERROR =
            "get profile data api error"
        const val CELLULAR_NUMBER_MENU_NEXT_BUTTON_PRESSED =
            "Cellular number menu next button pressed"
        const val HELP_CALL_OOMA_SUPPORT_BUTTON_PRESSED =
            "Help call ooma support button pressed"
        const val GET_CALL_HISTORY_OF_PHONE_NUMBERS_API_FAILED =
            "Get call history of phone numbers api failed"
        /**
         * The three webview values mention page started and page finished in plain words. The
         * dialog variant inserts "dialog" after "Links opener", keeping it distinct from the
         * screen variant.
         */
        const val LINKS_OPENER_WEBVIEW_ON_PAGE_STARTED =
            "Links opener webview on page started"
        const val LINKS_OPENER_DIALOG_WEBVIEW_ON_PAGE_FINISHED =
            "Links opener dialog webview on page finished"
        const val LINKS_OPENER_WEBVIEW_ON_PAGE_FINISHED =
            "Links opener webview on page finished"
        const val HELP_SEND_LOGS_BUTTON_PRESSED =
            "Help send logs button pressed"
        const val GET_VERIFICATION_CODE_API_FAILED =
            "Get verification code api failed"
        const val HELP_REPORT_ISSUE_BUTTON_PRESSED =
            "Help report issue button pressed"
        /**
         * The value reads "Active Call Notification Banner", not the name's words, so a search for
         * "Active call alert" finds nothing.
         */
        const val ACTIVE_CALL_ALERT =
            "Active Call Notification Banner"
        const val LINKS_OPENER_DIALOG =
            "Links opener dialog"
        const val LINKS_OPENER_SCREEN =
            "Links opener screen"
        const val LINKS_OPENER_BACK_BUTTON_PRESSED =
            "Links opener back button pressed"
        const val LINKS_OPENER_CLOSE_BUTTON_PRESSED =
            "Links opener close button pressed"
        const val LINKS_OPENER_ACCEPT_BUTTON_CLICKED =
            "Links opener accept button clicked"
        /**
         * The value begins with "Voicemail player", which the name GET_VOICEMAIL_AUDIO_URL_FAILED
         * lacks. It logs as "Voicemail player get voicemail audio url failed".
         */
        const val GET_VOICEMAIL_AUDIO_URL_FAILED =
            "Voicemail player get voicemail audio url failed"
        const val KEYPAD_ADD_CONTACT_BUTTON_PRESSED =
            "Keypad add contact button pressed"
        const val KEYPAD_SCREEN =
            "Keypad screen"
        const val KEYPAD_MENU_ADD_TO_EXISTING_CONTACT_PRESSED =
            "Keypad menu add to existing contact pressed"
        const val KEYPAD_MENU_CREATE_NEW_CONTACT_PRESSED =
            "Keypad menu create new contact pressed"
        const val KEYPAD_CALL_BUTTON_PRESSED =
            "Keypad call button pressed"
        const val LOGIN_AUTHORIZATION_FAILED =
            "Login authorization failed"
        const val KEYPAD_CONTACT_LIST_ITEM_PRESSED =
            "Keypad contact list item pressed"
        const val GET_PHONE_NUMBERS_API_FAILED =
            "Get phone numbers api failed"
        const val FCM_NOTIFICATION_SCREEN =
            "FCM Notification Screen"
        const val KEYPAD_POPUP_MENU_ERROR_SHOWING_MENU_ICONS =
            "Keypad popup menu error showing menu icons"
        /**
         * The calling-direction values here start in lowercase ("calling direction …"), while the
         * MORE_CALLING_DIRECTION_* values below start with "More Calling direction". A search for
         * "Calling direction" is case-sensitive and matches only the latter.
         */
        const val CALLING_DIRECTION_CONTINUE_BUTTON_PRESSED =
            "calling direction continue button pressed"
        const val SET_CALLING_DIRECTION_API_ERROR =
            "set calling direction api error"
        const val CALLING_DIRECTION_SCREEN =
            "calling direction screen"
        const val GET_CALLING_DIRECTION_API_ERROR =
            "get calling direction api error"
        const val PICKUP_TIME_ITEM_PRESSED =
            "Pickup time item pressed"
        const val DELETE_DIALOG_CANCEL_BUTTON_PRESSED =
            "delete dialog cancel button pressed"
        const val NOTIFICATION_RECEIVER =
            "Notification Receiver"
        const val PREFERENCE_ADAPTER =
            "Preferences Adapter"
        const val PICKUP_TIMEOUT_BUTTON_PRESSED =
            "Pickup timeout button pressed"
        const val MORE_CALLING_DIRECTION_SCREEN =
            "More Calling direction screen"
        const val MORE_CALLING_DIRECTION_ONLY_MAKE_CALLS_RADIO_BUTTON_PRESSED =
            "More Calling direction only make calls radio button pressed"
        const val MORE_CALLING_DIRECTION_OUTBOUND_ONLY_RADIO_BUTTON_PRESSED =
            "More Calling direction outbound only radio button pressed"
        const val MORE_CALLING_DIRECTION_MAKE_RECEIVE_CALLS_RADIO_BUTTON_PRESSED =
            "More Calling direction make and receive calls radio button pressed"
        /**
         * START_OUTGOING_CALL and START_INCOMING_CALL use Title Case ("Start Outgoing Call",
         * "Start Incoming Call") and differ only in their second word.
         */
        const val START_OUTGOING_CALL =
            "Start Outgoing Call"
        const val DELETE_DIALOG_DELETE_BUTTON_PRESSED =
            "delete dialog delete button pressed"
        const val ADD_TO_FAVOURITE_SCREEN =
            "Add To Favourite screen"
        const val GET_VOICEMAIL_SETTING_API_FAILED =
            "Get voicemail setting api failed"
        /**
         * The value keeps the digits from the name at its end: "Logout Call State Failed 401".
         */
        const val LOGOUT_CALL_STATE_FAILED_401 =
            "Logout Call State Failed 401"
        const val UPLOAD_CONTACTS_DISCLAIMER_SCREEN =
            "Upload contacts disclaimer screen"
        const val START_INCOMING_CALL =
            "Start Incoming Call"
        const val SET_CALLING_MODE_SETTING_API_FAILED =
            "Set Calling mode setting api failed"
        /**
         * The names say TEST, but the values say "Verification" for failures and "Verify" for
         * presses. The two VOIP labels and the two APNS labels below follow the same pattern.
         */
        const val TEST_VOIP_PUSH_FAILED =
            "Verification VOIP push failed"
        const val TEST_VOIP_PUSH_PRESSED =
            "Verify VOIP push pressed"
        const val GET_CALLING_MODE_SETTING_API_FAILED =
            "Get Calling mode setting api failed"
        const val TEST_APNS_PUSH_FAILED =
            "Verification APNS push failed"
        const val TEST_APNS_PUSH_PRESSED =
            "Verify APNS push pressed"
        /**
         * Unlike the short labels, this value is a whole sentence with commas. Searching part of
         * it, such as "need to sync data", still finds it.
         */
        const val FCM_ON_DELETED_MESSAGES =
            "On deleted messages, need to sync data, something has been skipped"
        /**
         * The value starts with "FirebaseMessageService:" and ends with a colon, so an appended
         * detail follows straight after the colon.
         */
        const val FCM_CAN_NOT_PARSE_PUSH_TIMESTAMP =
            "FirebaseMessageService: Can't parse push timestamp:"
        const val FCM_PROCESSING_FINISHED =
            "FCM processing finished"
        /**
         * MORE_SCREEN is the screen label for the "More" entry points whose press labels
         * (MORE_CALLING_SETTING_PRESSED, MORE_PROFILE_PRESSED and others) appear earlier in this
         * object.
         */
        const val MORE_SCREEN =
            "More screen"
    }
}

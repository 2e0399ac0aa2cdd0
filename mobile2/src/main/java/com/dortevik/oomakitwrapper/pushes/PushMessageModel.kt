/*
 * Holds the fields of one push message in mutable properties with defaults: false, null, zero, and
 * -1 for the timestamp. The companion object pairs these with string key constants, grouped by
 * message kind: base, inception, new message, call rating and log level.
 */
package com.dortevik.oomakitwrapper.pushes

class PushMessageModel {

    var callRatingMode = false
    var category: String? = null
    var data: String? = null
    var inceptionNumber: String? = null
    var localNumber: String? = null
    var logLevel: String? = null
    var newMsgs = 0
    var pushId: String? = null
    var remoteName: String? = null
    var remoteNumber: String? = null
    var savedMsgs = 0
    /**
     * UNDEFINED is an Int, so it is widened here and the timestamp starts as -1L until a value is
     * assigned.
     */
    var timestamp = UNDEFINED.toLong()

    companion object {
        //Map base properties
        const val PUSH_ID = "push_id"
        const val INCEPTION_NUMBER = "inception_number"
        const val TIMESTAMP = "time_stamp"


        //Inception Properties
        const val CATEGORY = "category"
        const val DATA = "data"
        const val UNDEFINED = -1

        const val REMOTE_NAME = "remote_name"
        const val REMOTE_NUMBER = "remote_number"
        const val LOCAL_NUMBER = "local_number"


        //NewMessage properties
        const val NEW_MSGS_OLD_FORMAT = "new_msgs"
        // This key differs from NEW_MSGS_OLD_FORMAT only by its capital N, so the two spellings
        // stay distinct keys.
        const val NEW_MSGS_NEW_FORMAT = "New_msgs"
        const val SAVED_MSGS = "saved_msgs"

        //CallRating Properties
        const val CALL_RATING_MODE = "call_quality_rating_mode"

        //LogLevel Properties
        const val LOG_LEVEL = "log_level"

    }


}

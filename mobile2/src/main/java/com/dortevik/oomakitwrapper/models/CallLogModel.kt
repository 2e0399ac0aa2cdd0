/*
 * Holds one call log entry; formatted_number and isBlocked have defaults, so callers may leave
 * them out.
 */
package com.dortevik.oomakitwrapper.models

import com.dortevik.oomakitwrapper.recents.AppearanceCallType

data class CallLogModel(
    var local_number: String,
    var remote_number: String,
    var formatted_number: String? = null,
    var isBlocked: Boolean = false,
    var type: String,
    var remote_name: String,
    var start_time: String,
    var duration: Int,
    var call_counts: Int,
    val appearanceCallType: AppearanceCallType,
    val call_type: String
){
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; starts null.
     */
    var contact: ContactModel? = null
}

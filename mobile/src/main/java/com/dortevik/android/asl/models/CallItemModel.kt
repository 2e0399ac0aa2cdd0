/*
 * Mixes read-only call facts (remote name, start date, type) with mutable fields (name, number,
 * matching numbers, contact ID, lookup key, label) that can be filled in after creation.
 */
package com.dortevik.android.asl.models

import java.util.ArrayList
import java.util.Date

/**
 *
 * Interface for Call information and
 * call info viewing holders
 *
 */
interface CallItemModel : ModelInterface {
    var name: String
    val remoteName: String
    var remoteNumber: String
    var associatedWithRemoteNumberList: ArrayList<NumberModel>
    val callStartDate: Date
    val type: String
    var contactID: Long
    var lookUpKey: String
    var label: String
    var labelType: CallLogItemModel.LabelType
}

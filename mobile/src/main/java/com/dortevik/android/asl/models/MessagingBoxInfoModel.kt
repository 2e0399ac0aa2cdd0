/*
 * Builds a flat model of one SMS box for a given device, copying the box fields and attaching the
 * box's position among all the boxes.
 */
package com.dortevik.android.asl.models

import com.dortevik.android.asl.models.webapi.SmsBox

data class MessagingBoxInfoModel(
        val id: String,
        val name: String?,
        val owner: String,
        val numbers: ArrayList<String>?,
        val isShared: Boolean,
        val users: ArrayList<String>?,
        var isMessageAlerts: Boolean?,
        var isCoworkersAlerts: Boolean?,
        val meta: BoxesMetaData
) {
    companion object {
        fun createMessagingBoxInfo(box: SmsBox, deviceId: String, index: Int, totalCount: Int, privateCount: Int): MessagingBoxInfoModel {
            // Both alert flags are looked up by deviceId in the box's alert preferences; if the
            // preferences, the devices entry or this device's entry is missing, they stay null.
            return MessagingBoxInfoModel(box.id,
                    box.name,
                    box.owner,
                    box.numbers,
                    box.isShared,
                    box.users,
                    box.alertPreferences?.devices?.get(deviceId)?.isSmsAlerts,
                    box.alertPreferences?.devices?.get(deviceId)?.isCoworkersAlerts,
                    BoxesMetaData(index, totalCount, privateCount)
            )
        }
    }
}

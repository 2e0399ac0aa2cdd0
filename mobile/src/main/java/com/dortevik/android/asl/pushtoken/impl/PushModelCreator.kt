/*
 * Contract for building the push-token model from a nullable token and a register flag, and for
 * building the push verification model.
 */
package com.dortevik.android.asl.pushtoken.impl

import com.dortevik.android.asl.models.PushTokenModel
import com.dortevik.android.asl.models.webapi.PushVerificationModel

interface PushModelCreator {
    fun createPushTokenModel(token: String?, isRegister: Boolean): PushTokenModel

    fun createPushVerificationModel(): PushVerificationModel
}

/*
 * Declares push token registration, deletion and update, plus a test push that reports through
 * callbacks.
 */
package com.dortevik.oomakitwrapper.pushes

interface PushInteractor {
    fun init(pushManager: PushManager)

    fun registerPushToken()

    fun deletePushToken()

    fun updatePushToken(token: String)

    fun sendTestPush(
        isAPNS: Boolean,
        success: () -> Unit,
        failure: (statusCode: Int) -> Unit
    )
}

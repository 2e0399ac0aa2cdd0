/*
 * Passes token fetch and delete calls straight through to the given PushTokenAPI.
 */
package com.dortevik.oomakitwrapper.pushes

class PushManager(private val pushTokenAPI: PushTokenAPI) {
    fun getPushToken(onTokenReceived: (String) -> Unit) = pushTokenAPI.getPushToken(onTokenReceived)

    fun deletePushToken() = pushTokenAPI.deleteToken()
}

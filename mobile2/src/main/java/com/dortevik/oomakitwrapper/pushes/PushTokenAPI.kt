package com.dortevik.oomakitwrapper.pushes

interface PushTokenAPI {

    /**
     * The token arrives through the callback.
     */
    fun getPushToken(onTokenReceived: (String) -> Unit)

    fun deleteToken()

}

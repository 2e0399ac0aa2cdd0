package com.dortevik.oomakitwrapper.pushes

interface PushTokenAPI {

    /**
     * The token arrives through the callback and may be null.
     */
    fun getPushToken(onTokenReceived: (String?) -> Unit)

    fun deleteToken()

}

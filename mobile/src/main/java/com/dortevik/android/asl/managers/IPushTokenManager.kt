package com.dortevik.android.asl.managers

import com.dortevik.android.asl.managers.interfaces.IManager
import com.dortevik.android.asl.utils.GoogleApiHelper

/**
 * Provides methods to manage registration of push tokens using WebAPI
 */
interface IPushTokenManager : IManager {

    /**
     * Checks whether push token is registered on the server side or not.
     *
     *
     * For most cases, if token is retrieved and push is registered,
     * [WebAPIManager.registerPushToken] should be called.
     * @return `true` if push token is registered, otherwise - `false`
     */
    val isTokenRegistered: Boolean

    /**
     * Retrieves push token and tries to register it with WebAPIManager.
     *
     *
     * Tries to register the token again and cancels PushProxy job to prevent
     * redundant registration attempts. If failed, PushProxy job will be started.
     */
    @Throws(GoogleApiHelper.GoogleApiException::class)
    fun updateTokenRegistration()

    /**
     * Unregisters push token on Server side.
     */
    fun cancelTokenRegistration()

    /**
     * Sends push verification request.
     */
    fun verifyTokenRegistration()
}

/*
 * Fetches the account profile as JSON from native code, starting on an IO-dispatcher coroutine,
 * and parses it with Gson into a Profile. On success it derives a normalized service level, caches
 * it in serviceLevel and then passes the profile to success; failure goes directly to native code.
 * serviceForAccount returns the cached value, which stays "Basic" until a fetch succeeds.
 */
package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OomaProfileWrapper : OomaProfile {

    companion object {
        init {
            System.loadLibrary("corekit")
        }
    }

    internal var serviceLevel: String = "Basic"
    internal val CONCIERGE = "concierge"
    internal val PREMIER = "premier"
    internal val BASIC = "basic"
    internal val CORE = "core"

    override fun getProfileData(
        fromWeb: Boolean,
        success: (Profile) -> Unit,
        failure: (Int) -> Unit,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            getProfileDataNative(
                fromWeb,
                { profileJSON ->
                    val profile: Profile = Gson().fromJson(profileJSON, Profile::class.java)
                    val service = profile.profile.service_level?.lowercase() ?: "Basic"
                    // Premier or concierge is checked before basic and core, so "Premier Plus" and
                    // "concierge" both map to "Premier", "core" maps to "Core", and a null or
                    // unrecognized level maps to "Basic".
                    serviceLevel = if (service.contains(PREMIER) || service.contains(CONCIERGE)) "Premier" else
                        if (service.contains(BASIC)) "Basic"
                        else if (service.contains(CORE)) "Core"
                        else "Basic"
                    success(profile)
                },
                failure
            )
        }
    }

    override val serviceForAccount: String
        get() = serviceLevel

    private external fun getProfileDataNative(
        fromWeb: Boolean,
        success: (String) -> Unit,
        failure: (Int) -> Unit,
    )
}

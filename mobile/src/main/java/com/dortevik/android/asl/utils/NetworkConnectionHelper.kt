package com.dortevik.android.asl.utils

import android.content.ContentResolver
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import com.dortevik.jcc.types.CLTypes

/**
 * Reads the device's network state for the web API, the SIP stack and the screens.
 */
object NetworkConnectionHelper {

    /**
     * Holds the quality type under the name its Java and Kotlin callers use,
     * NetworkConnectionHelper.Companion.ConnectionQuality.
     */
    object Companion {
        enum class ConnectionQuality {
            GOOD, NO_CONNECTION
        }
    }

    @Suppress("DEPRECATION")
    private fun activeNetworkInfo(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        @Suppress("DEPRECATION")
        return activeNetworkInfo(context)?.isConnected == true
    }

    @JvmStatic
    fun getConnectionQuality(context: Context): Companion.ConnectionQuality =
        if (isNetworkAvailable(context)) Companion.ConnectionQuality.GOOD else Companion.ConnectionQuality.NO_CONNECTION

    @JvmStatic
    fun isAirplaneModeEnabled(contentResolver: ContentResolver): Boolean =
        Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0

    /**
     * The type (ConnectivityManager.TYPE_*) of the connected network, -1 when there is none.
     */
    @JvmStatic
    fun getActiveNetworkType(context: Context): Int {
        @Suppress("DEPRECATION")
        return activeNetworkInfo(context)?.takeIf { it.isConnected }?.type ?: -1
    }

    @JvmStatic
    fun getNetworkStatus(context: Context): CLTypes.NetworkStatus? {
        @Suppress("DEPRECATION")
        return when (getActiveNetworkType(context)) {
            -1 -> CLTypes.NetworkStatus.NOT_REACHABLE
            ConnectivityManager.TYPE_MOBILE -> CLTypes.NetworkStatus.REACHABLE_VIA_WWAN
            else -> CLTypes.NetworkStatus.REACHABLE_VIA_WIFI
        }
    }
}

/*
 * Builds the signup address by copying an input URL and appending the app version code, the
 * advertising ID with its type and, when one is stored, the referrer. getUri does the work and
 * calls getADID for the device ID, and it reads the referrer from the preference manager obtained
 * through ServiceManager.
 */
package com.dortevik.mobile.utilities

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager
import com.dortevik.android.asl.utils.ASLog

import java.io.IOException

class SignupUriUtils {

    companion object {

        private const val VERSION_ID = "version_id"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_DEVICE_ID_TYPE = "device_id_type"
        private const val DEVICE_TYPE_ADID = "adid"
        private const val REFERRER = "referrer"

        @JvmStatic
        fun getUri(context: Context, url: String): Uri {
            val uri = Uri.parse(url)
            // Only the scheme, authority, path and encoded query are copied, so any fragment in
            // url is dropped. Existing query pairs stay ahead of the appended ones, so a=1 becomes
            // a=1&version_id=42&device_id=...&device_id_type=adid.
            val builder = Uri.Builder().apply {
                scheme(uri.scheme)
                authority(uri.authority)
                path(uri.path)
                encodedQuery(uri.encodedQuery)
            }
            // If the package can't be found, the version parameter is still added, with an empty
            // value.
            val versionId = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                ASLog.e("Cannot get versionId: ${e.message}")
                ""
            }
            builder.appendQueryParameter(VERSION_ID, versionId)
            builder.appendQueryParameter(KEY_DEVICE_ID, getADID(context))
            builder.appendQueryParameter(KEY_DEVICE_ID_TYPE, DEVICE_TYPE_ADID)

            val preferenceManager = ServiceManager.getInstance().getManager("preference") as IPreferenceManager
            val referrerValue = preferenceManager.getString("key_referrer", "")
            // A referrer that is missing or empty adds no parameter.
            if (!referrerValue.isNullOrEmpty()) {
                builder.appendQueryParameter(REFERRER, referrerValue)
            }

            return builder.build()
        }

        /**
         * getAdvertisingIdInfo blocks and throws when run on the main thread, so getUri has to be
         * called from a background thread.
         */
        private fun getADID(context: Context): String {
            // The result stays empty when Play services is unavailable or one of the caught
            // exceptions is thrown, and device_id is then sent with an empty value.
            var result = ""
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                try {
                    result = AdvertisingIdClient.getAdvertisingIdInfo(context)?.id.toString()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesRepairableException) {
                    e.printStackTrace()
                } catch (e: GooglePlayServicesNotAvailableException) {
                    e.printStackTrace()
                }

            }
            ASLog.d("ADID $result")
            return result
        }
    }
}

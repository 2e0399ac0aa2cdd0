/*
 * Provides static helpers that build display strings for the running app's version and the device
 * name. getAppVersion reads package info through an extension that picks the flags-object API on
 * Android 13 and later. getDeviceName joins manufacturer and model through capitalize.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

class SystemUtils {
    companion object{
        fun getAppVersion(context: Context):String{
            try {
                val pm: PackageManager = context.packageManager
                val packageInfo = pm.getPackageInfoCompat(context.packageName, 0)
                // Formats as versionName followed by the long version code in brackets, for
                // example "2.1 (45)".
                return "${packageInfo.versionName} (${packageInfo.longVersionCode})"
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                // An unknown package name yields an empty string instead of an exception.
                return ""
            }
        }

        private fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int = 0): PackageInfo {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
            } else {
                @Suppress("DEPRECATION")
                getPackageInfo(packageName, flags)
            }
        }

        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            // The prefix check is case-sensitive and avoids repeating the maker: maker "abc" with
            // model "abc X1" gives "Abc X1", and with model "Z9" it gives "Abc Z9".
            return if (model.startsWith(manufacturer)) {
                capitalize(model)
            } else {
                capitalize(manufacturer) + " " + model
            }
        }

        /**
         * Uppercases only the first character and returns an empty string for null input.
         */
        private fun capitalize(s: String?): String {
            if (s == null) {
                return ""
            }
            val first = s[0]
            return if (Character.isUpperCase(first)) {
                s
            } else {
                Character.toUpperCase(first).toString() + s.substring(1)
            }
        }
    }
}

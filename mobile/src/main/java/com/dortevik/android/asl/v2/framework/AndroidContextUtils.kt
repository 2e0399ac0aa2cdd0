/*
 * Builds a user-agent string from the service configuration, the installed app's version name and
 * the Android release. The version is looked up through the injected context provider on every
 * read of the property, so nothing is cached.
 */
package com.dortevik.android.asl.v2.framework

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.dortevik.android.asl.managers.ServiceManager
import java.util.Locale

class AndroidContextUtils(private val contextProvider: ContextProvider) {

    val userAgent: String
        get() {
            val serviceConfig = ServiceManager.getInstance().config
            // Only the MOBILE config yields "Mobile"; any other config value yields "Office".
            val platform = if (ServiceManager.ServiceConfig.MOBILE == serviceConfig) "Mobile" else "Office"

            val versionName = try {
                contextProvider.context.run {
                    packageManager.getPackageInfo(packageName, 0).versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A missing package is logged as a never-expected error, and the version name
                // becomes null.
                Log.wtf(AndroidContextUtils::class.java.name, "Cannot find registered package for running application.")
                null
            }

            return String.format(
                    Locale.US,
                    "Ooma-" + platform + "-%s-AndroidOS-%s",
                    versionName,
                    Build.VERSION.RELEASE
            )
        }


}

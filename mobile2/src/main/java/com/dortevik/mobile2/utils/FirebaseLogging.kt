/*
 * Writes breadcrumb lines to Firebase Crashlytics, each tagged DEBUG, ERROR, SCREEN, ALERT or TAP.
 * The tag is followed by the message and, where given, a file or screen name, all joined by single
 * spaces; debugLog("Loaded", "[Foo.kt:42]") logs "DEBUG: Loaded [Foo.kt:42]", the bracketed form
 * that FileInfo.info yields third. Crashlytics keeps these lines and attaches them to the next
 * crash or non-fatal report rather than sending them alone. Every method fetches the shared
 * instance on each call and holds no state.
 */
package com.dortevik.mobile2.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseLogging {
    companion object{
        fun debugLog(message: String, fileInfo: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            val keyValue = "DEBUG: $message $fileInfo"
            crashlytics.apply {
                log(keyValue)
            }
        }

        fun errorLog(message: String, fileInfo: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            val keyValue = "ERROR: $message $fileInfo"
            crashlytics.apply {
                log(keyValue)
            }
        }

        fun logUIScreen(message: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            val keyValue = "SCREEN: $message"
            crashlytics.apply {
                log(keyValue)
            }
        }

        fun logUIAlert(message: String, screenName: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            val keyValue = "ALERT: $message $screenName"
            crashlytics.apply {
                log(keyValue)
            }
        }
        fun logUITap(control: String, screenName: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            val keyValue = "TAP: $control $screenName"
            crashlytics.apply {
                log(keyValue)
            }
        }
    }
}

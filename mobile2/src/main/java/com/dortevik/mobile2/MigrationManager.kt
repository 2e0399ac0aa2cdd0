/*
 * Moves saved login credentials from an older local database into the core kit's login, then
 * deletes that database. The caller passes a callback to run once the attempt settles: after
 * authorization succeeds or fails, or right away when the credentials are blank or fail to
 * decrypt. The Boolean result tells the caller whether the old table existed. On false the
 * callback is never invoked, so the caller must carry on by itself.
 */
package com.dortevik.mobile2

import android.content.Context

import com.dortevik.mobile2.database.DatabaseHelper
import com.dortevik.mobile2.encryption.EncryptionManager
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.oomakitwrapper.OomaConfig
import com.dortevik.oomakitwrapper.OomaLogin

class MigrationManager {
    companion object {
        fun tryToMigrateFromOldApp(
            context: Context,
            loginInteractor: OomaLogin,
            config: OomaConfig,
            onMigrationDone: () -> Unit
        ): Boolean {

            val cslLogs = CoreKitHolder.coreKit.cslLogs

            val databaseHelper = DatabaseHelper(context)

            // With no old table there is nothing to migrate, so the method skips the callback and
            // falls through to return false.
            if (databaseHelper.isTableExists()) {
                val encryptionHelper = EncryptionManager(context)

                val credentials = databaseHelper.getUserCredentials()
                val userName = credentials.first
                val userSecret = credentials.second

                if (!userName.isNullOrEmpty() && !userSecret.isNullOrEmpty()) {
                    // The user name also serves as the second argument to decrypt. Inside apply,
                    // this is the decrypted secret that is handed on to authoruze.
                    encryptionHelper.decrypt(userSecret, userName).apply {
                        if (!this.isNullOrEmpty()) {

                            // Login uses the normalized number, but the success path stores the
                            // raw userName as the last login number.
                            loginInteractor.authoruze(
                                FormatPhoneNumberUtils.getNormalizedNumber(userName),
                                this,
                                {
                                    config.setCurrentDialplan(FormatPhoneNumberUtils.getCurrentRegion())
                                    PreferencesManager.setLastLoginNumber(userName)
                                    CoreKitHolder.coreKit.registerPushToken()
                                    onMigrationDone()

                                },
                                {
                                    val (clazzName, lineNumber, methodName) = FileInfo.info

                                    FirebaseLogging.errorLog("Login authorization failed",  methodName)

                                    cslLogs.errorLog(
                                        "Login authorization failed",
                                        "Login screen",
                                        clazzName,
                                        lineNumber
                                    )

                                    onMigrationDone()
                                }
                            )

                            // This runs as soon as authoruze returns and does not wait for either
                            // callback. The old database is therefore removed however the login
                            // later turns out.
                            databaseHelper.deleteDatabase()

                        } else {
                            onMigrationDone()
                        }
                    }
                } else {
                    onMigrationDone()
                }

                // This returns true even when the credentials were blank or failed to decrypt. In
                // those branches the callback has already run.
                return true
            }

            return false
        }
    }
}

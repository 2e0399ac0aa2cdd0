/*
 * Sets up the app process. onCreate initializes telecom, notifications, preferences, permissions
 * and the shared core kit, then registers for push and loads contacts. If no user is authorized,
 * it also tries to migrate old credentials. isCoreKitInitialized turns true once login state is
 * settled: immediately, or after the migration callback fires. Lifecycle callbacks count started
 * activities to log foreground and background transitions and session length. A logout handler
 * given to the core kit clears progress UI, notifications, the push token and any calls, then
 * opens the login screen.
 */
package com.dortevik.mobile2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.dortevik.mobile2.notification.NotificationHelper
import com.dortevik.mobile2.preferences.IPreferenceRepository
import com.dortevik.mobile2.preferences.PreferenceRepositoryImpl
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.pushes.impl.PushTokenAPIImpl
import com.dortevik.mobile2.telecom.TelephonyCallManagerImpl
import com.dortevik.mobile2.ui.home.voicemail.player.MediaPlayer
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.mobile2.ui.permission.IPermissionRepository
import com.dortevik.mobile2.ui.permission.PermissionManager
import com.dortevik.mobile2.ui.permission.PermissionRepositoryImpl
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.oomakitwrapper.sipkit.TelephonyCallManager
import com.dortevik.oomakitwrapper.sipkit.account.AccountManager
import com.dortevik.oomakitwrapper.sipkit.account.AccountManagerImpl

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResidentialApplication : Application() {
    /**
     * Number of activities started but not yet stopped. It reaches 0 when the app goes to the
     * background.
     */
    private var activityReferences = 0
    private var isActivityChangingConfigurations = false
    private val _isCoreKitInitialized = MutableLiveData(false)
    /**
     * Start of the current foreground session. It begins at object creation and is reset on each
     * return to the foreground.
     */
    private var appSessionTimeStamp = Date()

    val isCoreKitInitialized: LiveData<Boolean>
        get() = _isCoreKitInitialized

    /**
     * Handed to coreKit.initialize. It starts LoginActivity from the application context, which
     * needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK drops the existing back stack so earlier screens
     * are gone.
     */
    private var logOutHandler: () -> Unit = {
        CommonUtils.hideProgressDialog()
        CommonUtils.cancelAllNotification(this)
        CoreKitHolder.coreKit.deletePushToken()
        if (CommonUtils.hasCalls()) {
        CoreKitHolder.coreKit.sipKit.endAllCalls()
        }
        val intent = Intent(this.applicationContext, LoginActivity::class.java)
        intent.flags =
            (Intent.FLAG_ACTIVITY_CLEAR_TASK
                    or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreate() {
        super.onCreate()
        initTelecomManager()
        initNotificationHelper()
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        cslLogs.logSystemAppStart()

        // This must come before the migration below, because that migration calls
        // PreferencesManager.setLastLoginNumber.
        initPreferences()
        initPermissions()
        CoreKitHolder.coreKit.initialize(applicationContext, logOutHandler)

        CoreKitHolder.coreKit.initPushSystem(PushTokenAPIImpl())
        CoreKitHolder.coreKit.registerPushToken()

        loadContacts()

        // This makes exactly one of three paths post true: the migration callback, a failed
        // migration attempt (no old table), or an already authorized login.
        if (!CoreKitHolder.coreKit.login.isAuthorized()) {
            val tryToMigrate = MigrationManager.tryToMigrateFromOldApp(
                this,
                CoreKitHolder.coreKit.login,
                CoreKitHolder.coreKit.config) {
                _isCoreKitInitialized.postValue(true)
            }

            // False means no old table was found and the callback will never fire, so the value
            // must be posted here.
            if (!tryToMigrate) {
                _isCoreKitInitialized.postValue(true)
            }
        } else {
            _isCoreKitInitialized.postValue(true)
        }


        MediaPlayer.setup(applicationContext)
    }


    private fun initPreferences() {
        val dataSource: IPreferenceRepository = PreferenceRepositoryImpl(this)
        PreferencesManager.init(dataSource)
    }

    private fun initPermissions() {
        val dataSource: IPermissionRepository = PermissionRepositoryImpl(this)
        PermissionManager.init(dataSource)
    }

    private fun loadContacts() {
        if (ActivityPermissionHelper.hasPermissions(this, Permissions.Contacts.permissions)) {
            // Contacts load only when permission was already granted, otherwise this is skipped.
            // The fetch runs on the IO dispatcher in a new scope that is not bound to any
            // lifecycle.
            CoroutineScope(Dispatchers.IO).launch {
                CoreKitHolder.coreKit.contacts.getContacts()
            }
        }
    }

    private fun initTelecomManager() {
        val accountManager: AccountManager = AccountManagerImpl()
        val telephonyCallManager: TelephonyCallManager =
            TelephonyCallManagerImpl(this, accountManager)
        CoreKitHolder.coreKit.sipKit.setupTelecom(telephonyCallManager)
    }

    private fun initNotificationHelper() {
        NotificationHelper.getInstance().init(this)
    }

    private val lifecycleCallbacks: ActivityLifecycleCallbacks =
        object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                // The counter goes up on start and down on stop. Reaching 1 counts as coming to
                // the foreground, unless the last stop came from a configuration change such as
                // rotation.
                if (++activityReferences == 1 && !isActivityChangingConfigurations) {
                    cslLogs.logSystemAppFG()
                    appSessionTimeStamp = Date()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                cslLogs.logSystemAppActive()
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                // Saved here so the next start can tell a configuration restart from a real
                // return to the foreground.
                isActivityChangingConfigurations = activity.isChangingConfigurations
                if (--activityReferences == 0 && !isActivityChangingConfigurations) {
                    //send to backend app session
                    val appSessionTime = ((Date().time - appSessionTimeStamp.time) / 1000).toInt()

                    if (appSessionTime > 0) {
                        cslLogs.logAppSession(appSessionTime)
                    }
                    cslLogs.logSystemAppBG()
                    cslLogs.logSystemAppInactive()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        }

    override fun onLowMemory() {
        // Low memory is logged as both a low-memory event and an app stop.
        cslLogs.logSystemLowMemory()
        cslLogs.logSystemAppStop()
        super.onLowMemory()
    }
}

/*
 * Gives the app a single entry point to a native calling library. Loading the class loads the
 * native library, and constructing it builds one fixed wrapper object per feature, each exposed
 * through a read-only property. initialize(Context, handler) reads the package version and device
 * details and passes them, with the files directory and the logout handler, to the native
 * initialize. It then plugs Context-backed managers into the contacts, voicemail and
 * upload-contact wrappers, and only then marks the instance initialized. Push handling is set up
 * separately: initPushSystem hands the push interactor a PushManager, and registerPushToken
 * forwards only while the login wrapper reports an authorized user.
 */
package com.dortevik.oomakitwrapper

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.dortevik.oomakitwrapper.contact.ContactsManager
import com.dortevik.oomakitwrapper.contact.impl.ContactsRepositoryImpl
import com.dortevik.oomakitwrapper.pushes.PushInteractor
import com.dortevik.oomakitwrapper.pushes.PushInteractorImpl
import com.dortevik.oomakitwrapper.pushes.PushManager
import com.dortevik.oomakitwrapper.pushes.PushTokenAPI
import com.dortevik.oomakitwrapper.upload_contact.UploadContactManager
import com.dortevik.oomakitwrapper.upload_contact.impl.UploadContactRepositoryImpl
import com.dortevik.oomakitwrapper.voicemail.VoicemailManager
import com.dortevik.oomakitwrapper.voicemail.impl.VoicemailRepositoryImpl
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Entry point that loads and initializes the coreKit library.
 */
class OomaKitWrapper {

    /**
     * The companion's init block runs when the class is first loaded, so the native library is
     * bound before any instance can reach the external initialize; loading the same library name
     * again from another class is ignored by the runtime.
     */
    companion object {
        init {
            System.loadLibrary("corekit")
        }
    }

    /**
     * This becomes true only after native initialization and all three manager setups return; if
     * getPackageInfoCompat throws, initialize stops early and the flag stays false.
     */
    private val isInitialized = AtomicBoolean(false)
    fun isInitialized(): Boolean = isInitialized.get()

    /**
     * Each feature follows the same pattern: a private instance typed as its interface, created
     * once with this object, and a getter that returns that same instance on every read.
     */
    private val coreConfig: OomaConfig = OomaConfigWrapper()
    val config: OomaConfig get() = coreConfig

    private val coreLogin: OomaLogin = OomaLoginWrapper()
    val login: OomaLogin get() = coreLogin

    private val coreCallingMode: OomaCallingMode = OomaCallingModeWrapper()
    val callingMode: OomaCallingMode get() = coreCallingMode

    private val coreCallHistory: OomaCallHistory = OomaCallHistoryWrapper()
    val callHistory: OomaCallHistory get() = coreCallHistory

    private val coreContacts: OomaContacts = OomaContactsWrapper()
    val contacts: OomaContacts get() = coreContacts

    private val coreVoiceMail: OomaVoicemail = OomaVoicemailWrapper()
    val voiceMail: OomaVoicemail get() = coreVoiceMail

    private val coreBlocklist: OomaBlocklist = OomaBlocklistWrapper()
    val blocklist: OomaBlocklist get() = coreBlocklist

    private val coreVoicemailSetting: OomaVoicemailSetting = OomaVoicemailSettingWrapper()
    val voiceMailSetting: OomaVoicemailSetting get() = coreVoicemailSetting

    private val coreCallingModeSetting: OomaCallingModeSetting = OomaCallingModeSettingWrapper()
    val callingModeSetting: OomaCallingModeSetting get() = coreCallingModeSetting

    private val coreCallingPrivacy: OomaCallingPrivacy = OomaCallingPrivacyWrapper()
    val callingPrivacy: OomaCallingPrivacy get() = coreCallingPrivacy

    private val coreCallingForward: OomaCallingForward = OomaCallingForwardWrapper()
    val callingForward: OomaCallingForward get() = coreCallingForward

    private val coreUploadContact: OomaUploadContact = OomaUploadContactWrapper()
    val uploadContact: OomaUploadContact get() = coreUploadContact

    private val coreProfile: OomaProfile = OomaProfileWrapper()
    val profile: OomaProfile get() = coreProfile

    private val coreCSLLogs: OomaCSLLogs = OomaCSLLogsWrapper()
    val cslLogs: OomaCSLLogs get() = coreCSLLogs

    /**
     * This interactor gets its PushManager only when initPushSystem is called, not in initialize.
     */
    private val corePushInteractor: PushInteractor = PushInteractorImpl()
    val pushInteractor: PushInteractor get() = corePushInteractor

    private val coreAppRatingInteractor: OomaAppRating = OomaAppRatingWrapper()
    val appRatingInteractor: OomaAppRating get() = coreAppRatingInteractor

    private val coreSipKit: OomaSipKit = OomaSipKitWrapper()
    val sipKit: OomaSipKit get() = coreSipKit

    private val coreSounds: OomaSounds = OomaSoundWrapper()
    val sounds: OomaSounds get() = coreSounds

    private val coreQuietHours: OomaQuietHours = OomaQuietHoursWrapper()
    val quiteHoursInteractor: OomaQuietHours get() = coreQuietHours

    /**
     *  Initialize OomaKitWrapper using this function, on call you can pass Context and logOutHandler for OomaKitWrapper to handle logout.
     */
    fun initialize(context: Context, logOutHandler: () -> Unit) {
        val pm: PackageManager = context.packageManager
        val packageName: String = context.packageName

        val info: PackageInfo = getPackageInfoCompat(pm, packageName)

        // The build number is the package's version code as a decimal string, for example 42
        // becomes "42".
        val appBuild: () -> String = {
            (info.longVersionCode.toInt()).toString()
        }

        // For example, versionName "2.3.1" with code 42 gives "2.3.1(42)"; a null versionName
        // gives "test(42)".
        val appVersion: () -> String = {
            (info.versionName ?: "test") + "(" + appBuild.invoke() + ")"
        }

        val deviceId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val deviceModel = android.os.Build.MODEL
        val deviceName = android.os.Build.MODEL
        val deviceManufacturer = android.os.Build.MANUFACTURER
        val osName = "android"
        val osVersion = android.os.Build.VERSION.RELEASE
        // displayLanguage returns the language's display name in the default locale, such as
        // "English", rather than a code like "en".
        val osLocaleLanguage = Locale.getDefault().displayLanguage
        // The app id sent to native code is this fixed value, not context.packageName.
        val appId = "com.dortevik.home"

        // This resolves to the private external overload below; the native side receives the
        // logout handler and uses filesDir's absolute path as its working directory.
        initialize(
            deviceId,
            deviceModel,
            deviceName,
            deviceManufacturer,
            osName,
            osVersion,
            osLocaleLanguage,
            appId,
            appVersion.invoke(),
            context.filesDir.absolutePath,
            logOutHandler
        )

        // These run after the native call, and each one builds a manager over a repository given
        // this Context.
        initContacts(context)
        initVoicemails(context)
        initUploadContacts(context)
        isInitialized.set(true)
    }

    private fun initContacts(context: Context) {
        coreContacts.init(ContactsManager(ContactsRepositoryImpl(context)))
    }

    private fun initVoicemails(context: Context) {
        coreVoiceMail.init(VoicemailManager(VoicemailRepositoryImpl(context)))
    }

    private fun initUploadContacts(context: Context) {
        coreUploadContact.init(UploadContactManager(UploadContactRepositoryImpl(context)))
    }

    /**
     * Uses the flags-object overload on API 33+; a missing package throws NameNotFoundException.
     */
    private fun getPackageInfoCompat(
        pm: PackageManager,
        packageName: String,
        flags: Int = 0
    ): PackageInfo = when {
        // TIRAMISU is API 33, where getPackageInfo takes a PackageInfoFlags object, so the Int
        // flags are widened to Long for PackageInfoFlags.of.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            pm.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(flags.toLong())
            )
        }
        else -> @Suppress("DEPRECATION")
        // Below API 33 only the Int-flags overload exists; it is deprecated on newer levels, hence
        // the suppression.
        pm.getPackageInfo(packageName, flags)
    }

    /**
     * This can be called independently of initialize; the caller's token API is wrapped in a
     * PushManager and handed to the interactor.
     */
    fun initPushSystem(pushTokenAPIImpl: PushTokenAPI) {
        corePushInteractor.init(PushManager(pushTokenAPIImpl))
    }

    /**
     *  push token would be registered only if a user logged in.
     */
    fun registerPushToken() {
        // Authorization is checked at call time, so calling this while logged out does nothing and
        // nothing is queued for later.
        if (coreLogin.isAuthorized()) {
            corePushInteractor.registerPushToken()
        }
    }
    
    /**
     * Unlike registerPushToken, deletion is forwarded without an authorization check.
     */
    fun deletePushToken() = corePushInteractor.deletePushToken()

    /**
     * This is implemented in the native library loaded by the companion; the native binding
     * depends on this name and on the order and types of the parameters, so changing them breaks
     * the link at call time.
     */
    private external fun initialize(
        devID: String,
        devModel: String,
        devName: String,
        devManufacturer: String,
        osName: String,
        osVersion: String,
        osLocale: String,
        appID: String,
        appVersion: String,
        workingDirectory: String,
        logOutHandler: () -> Unit
    )

}

/*
 * Builds the request models for push token registration or unregistration and for push
 * verification, and fills in the app and OS constants. Each model is named after the current
 * account's login, which is looked up again on every call, so a model reflects the account that is
 * current when it is built.
 */
package com.dortevik.android.asl.pushtoken.impl

import android.icu.util.Calendar
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.IAccountManager
import com.dortevik.android.asl.models.PushTokenModel
import com.dortevik.android.asl.models.webapi.PushVerificationModel
import com.dortevik.android.asl.utils.PhoneNumberFormatter
import com.dortevik.android.asl.utils.SystemUtils

class PushModelCreatorImpl : PushModelCreator {

    override fun createPushTokenModel(token: String?, isRegister: Boolean): PushTokenModel {
        val model = PushTokenModel()
        model.setName(credentialLocalName)
        model.setToken(token)
        model.setOs(OS_NAME)
        // Overwrite is set to true for both register and unregister requests.
        model.setOverwrite(true)
        // Both flags follow isRegister.
        model.setDedicatedFb(isRegister)
        // An unregister request always sends production=false.
        model.setProduction(if (isRegister) SystemUtils.isRelease() else false)
        model.setAppName(APP_NAME)
        return model
    }

    override fun createPushVerificationModel(): PushVerificationModel {
        val model = PushVerificationModel()
        model.setName(credentialLocalName)
        model.setAppName(APP_NAME)

        val payload = PushVerificationModel.Payload()
        // The same local name goes into both the outer model's name and the payload's local
        // number.
        payload.setLocalNumber(credentialLocalName)
        // Milliseconds since the epoch, sent as decimal text.
        payload.setTimeStamp(Calendar.getInstance().getTimeInMillis().toString())
        model.setPayload(payload)

        return model
    }

    /**
     * Read again on every access, so it follows account switches. It is an empty string when no
     * account is current.
     */
    private val credentialLocalName: String
        get() {
            val acm = ServiceManager.getInstance().getManager("account") as IAccountManager
            val currentAccount = acm.currentAccount
            // A null result from cutNumberIfNeeded makes the !! throw NullPointerException instead
            // of returning a name.
            return if (currentAccount == null) "" else PhoneNumberFormatter.cutNumberIfNeeded(currentAccount.login)!!
        }

    companion object {
        private const val APP_NAME = "com.dortevik.home.voip"
        /**
         * Visible outside the class, unlike APP_NAME.
         */
        const val OS_NAME = "Android"
    }
}

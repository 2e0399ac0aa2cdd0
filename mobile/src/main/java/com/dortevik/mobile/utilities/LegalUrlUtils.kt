/*
 * Chooses the address of a legal document from the account tenant, the name of the current
 * dialplan and the language of the locale. getUrl sends REGUS tenants to their own table and all
 * other tenants to tables keyed by dialplan, and both paths build the emergency notice the same
 * way.
 */
package com.dortevik.mobile.utilities

import com.dortevik.android.asl.managers.interfaces.IAccountManager
import com.dortevik.android.asl.managers.interfaces.ILocalizationManager
import com.dortevik.android.asl.models.AccountModel

class LegalUrlUtils(private val localizationManager: ILocalizationManager, accountManager: IAccountManager) {

    /**
     * Language, dialplan and tenant are read once at construction, so an instance built before a
     * locale or account change keeps returning the old addresses.
     */
    private val language = localizationManager.currentLocale.language
    private val dialpan = localizationManager.currentDialplan.name
    private val tenant = accountManager.currentAccount.tenant

    fun getUrl(type: LegalType): String =
            when (tenant) {
                AccountModel.Tenant.REGUS -> getRegusUrl(type)
                else -> getOrdinaryUrl(type)
            }

    /**
     * For REGUS, Privacy has no case and yields an empty string, while Terms and Eula append the
     * bare language code, so "de" gives a base address ending in language=de.
     */
    private fun getRegusUrl(type: LegalType): String =
            when (type) {
                LegalType.Terms -> "$URL_REGUS_ToC$language"
                LegalType.Eula -> "$URL_REGUS_EULA$language"
                LegalType.Emergency -> getEmergencyUrl()
                else -> ""
            }

    private fun getOrdinaryUrl(type: LegalType): String =
        when (type) {
            LegalType.Terms -> getTermsUrl()
            LegalType.Privacy -> getPrivacyUrl()
            LegalType.Eula -> getEulaUrl()
            LegalType.Emergency -> getEmergencyUrl()
        }

    private fun getTermsUrl(): String =
        when (dialpan) {
            "US" -> URL_ToC_US
            "CA" -> URL_ToC_CA
            "GB" -> URL_ToC_UK
            "FR" -> URL_ToC_FR
            "ES" -> URL_ToC_ES
            else -> URL_ToC_US
        }

    /**
     * There is no ES case here, so an ES dialplan gets the US privacy page, while Terms and Eula
     * have their own ES pages.
     */
    private fun getPrivacyUrl(): String =
            when (dialpan) {
                "US" -> URL_PRIVACY_US
                "CA" -> URL_PRIVACY_CA
                "GB" -> URL_PRIVACY_UK
                "FR" -> URL_PRIVACY_FR
                else -> URL_PRIVACY_US
            }

    private fun getEulaUrl(): String  =
            when (dialpan) {
                "US" -> URL_EULA_US
                "CA" -> URL_EULA_CA
                "GB" -> URL_EULA_UK
                "FR" -> URL_EULA_FR
                "ES" -> URL_EULA_ES
                else -> URL_EULA_US
            }

    private fun getEmergencyUrl(): String {
        val languageQuery = "&language=$language"
        val emergencyNumbers = localizationManager.currentDialplan.emergencyNumbers?.joinToString(",")
        // With language en and the numbers 911 and 112 this appends
        // &language=en&emergency_number=911,112, and a null or empty number list leaves only the
        // language parameter.
        return URL_EMERGENCY + languageQuery + (if (emergencyNumbers.isNullOrEmpty()) "" else "&emergency_number=$emergencyNumbers")
    }
}

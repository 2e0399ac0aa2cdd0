package com.dortevik.oomakitwrapper

/**
 * Implemented by OomaConfigWrapper, where every member is a native function.
 */
interface OomaConfig {
    /**
     * Check that phone number is emergency
     * @param phoneNumber The phone number string
     */
    fun isEmergencyNumber(phoneNumber: String): Boolean

    fun getDebugMenuSecretCombination(): String

    fun getMultilineFeatureEnabled(): Boolean

    fun getNodes(): Array<String>

    /**
     * Takes an index, unlike setCurrentDialplan, which takes a string.
     */
    fun setCurrentNode(index: Int)

    fun getCurrentNode(): String

    fun getCurrentDialplan(): String

    fun setCurrentDialplan(dialPlan: String)

    fun getSupportEmail(): String

    fun getUSSupportContact(): String

    fun getCanadaSupportContact(): String

    fun getAppOutageText(): String
}

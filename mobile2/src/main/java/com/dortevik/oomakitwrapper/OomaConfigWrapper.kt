/*
 * Implements OomaConfig entirely through JNI: every method is external, with its body in the
 * native corekit library, so this class only binds the Kotlin signatures to native symbols.
 */
package com.dortevik.oomakitwrapper

class OomaConfigWrapper: OomaConfig {

    companion object {
        /**
         * This runs during the class's static initialization, so corekit is loaded before any
         * external method is called; if the library is missing, loading throws
         * UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("corekit")
        }
    }
    /**
     * Check that phone number is emergency
     * @param phoneNumber The phone number string
     */
    external override fun isEmergencyNumber(phoneNumber: String): Boolean

    external override fun getDebugMenuSecretCombination(): String

    external override fun getMultilineFeatureEnabled(): Boolean

    external override fun getNodes(): Array<String>

    external override fun setCurrentNode(index: Int)

    external override fun getCurrentNode(): String

    external override fun getCurrentDialplan(): String

    external override fun setCurrentDialplan(dialPlan: String)

    external override fun getSupportEmail(): String

    external override fun getUSSupportContact(): String

    external override fun getCanadaSupportContact(): String

    external override fun getAppOutageText(): String

}

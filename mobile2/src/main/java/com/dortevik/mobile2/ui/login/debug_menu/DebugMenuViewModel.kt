/*
 * Wraps the config object for node selection and PreferencesManager for the debug-mode flag, and
 * requests a full log upload through cslLogs. The no-argument constructor takes the config from
 * CoreKitHolder, while the other accepts one directly.
 */
package com.dortevik.mobile2.ui.login.debug_menu

import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.oomakitwrapper.OomaConfig

class DebugMenuViewModel : ViewModel {

    private var configInteractor: OomaConfig

    constructor() : super() {
        configInteractor = CoreKitHolder.coreKit.config
    }

    constructor(configInteractor: OomaConfig) : super() {
        this.configInteractor = configInteractor
    }

    val nodes: Array<String>
        get() = configInteractor.getNodes()

    val currentNode: String
        get() = configInteractor.getCurrentNode()

    /**
     * The node is stored as its position in a freshly fetched nodes array, so a name not in that
     * array gives index -1.
     */
    fun setNode(node: String) = configInteractor.setCurrentNode(nodes.indexOf(node))

    fun getDebugMode(): Boolean {
        return PreferencesManager.getDebugMode(false)
    }

    fun setDebugMode(isDebugModeOn: Boolean) {
        PreferencesManager.setDebugMode(isDebugModeOn)
    }

    fun onSendLog() {
        CoreKitHolder.coreKit.cslLogs.setNeedsUploadAll()
    }

}

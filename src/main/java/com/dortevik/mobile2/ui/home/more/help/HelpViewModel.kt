package com.dortevik.mobile2.ui.home.more.help

import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.OomaConfig

class HelpViewModel : ViewModel() {

    private val configInteractor: OomaConfig = CoreKitHolder.coreKit.config

    /**
     * Each getter reads the config on every access, so callers see current values rather than a
     * snapshot.
     */
    val supportEmail: String
        get() = configInteractor.supportEmail

    val uSSupportContact: String
        get() = configInteractor.uSSupportContact

    val canadaSupportContact: String
        get() = configInteractor.canadaSupportContact

}

/*
 * Hands HelpActivity the support email and the US and Canada support numbers; each getter reads
 * the config again on every access, so nothing is cached here.
 */
package com.dortevik.mobile2.ui.home.more.help

import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.OomaConfig

class HelpViewModel : ViewModel() {

    private val configInteractor: OomaConfig = CoreKitHolder.coreKit.config

    val supportEmail: String
        get() = configInteractor.getSupportEmail()

    val uSSupportContact: String
        get() = configInteractor.getUSSupportContact()

    val canadaSupportContact: String
        get() = configInteractor.getCanadaSupportContact()

}

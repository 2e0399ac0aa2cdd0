/*
 * Thin ViewModel that passes outage-text lookup and contacts observer calls to config and contacts
 * interactors. It takes these from CoreKitHolder.coreKit once, at creation, and BaseActivity gets
 * one instance per activity through viewModels().
 */
package com.dortevik.mobile2.ui

import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.oomakitwrapper.OomaConfig
import com.dortevik.oomakitwrapper.OomaContacts

class BaseViewModel : ViewModel() {
    private val configInteractor: OomaConfig = CoreKitHolder.coreKit.config
    private val contactsInteractor: OomaContacts = CoreKitHolder.coreKit.contacts

    fun getAppOutageText(): String = configInteractor.getAppOutageText()
    fun notifyContactChange() = contactsInteractor.notifyContactChange()
    fun registerContactsChangesObserver() = contactsInteractor.registerContactsChangesObserver()
}

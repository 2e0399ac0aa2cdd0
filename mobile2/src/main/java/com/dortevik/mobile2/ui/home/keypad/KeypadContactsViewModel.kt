/*
 * Finds contacts with a phone number containing the digits typed on the keypad and publishes one
 * row per matching number through contactsLiveData. Each call to getContactNumberList cancels the
 * previous lookup and starts a new one on the IO dispatcher. makeCall passes the number to the
 * CallHelper it is given.
 */
package com.dortevik.mobile2.ui.home.keypad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.oomakitwrapper.OomaContacts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class KeypadContactsViewModel(
    private val contactsManager: OomaContacts
) : ViewModel() {
    constructor() : this(CoreKitHolder.coreKit.contacts)

    private val _contactsLiveData = MutableLiveData<List<KeypadContactUIModel>>()
    val contactsLiveData: LiveData<List<KeypadContactUIModel>> = _contactsLiveData

    private var lookupJob: Job? = null

    fun getContactNumberList(enteredNumber: String) {
        val contactList: ArrayList<KeypadContactUIModel> = ArrayList()
        // Cancelling the earlier job stops results for older, shorter input from overwriting newer
        // ones.
        lookupJob?.cancel()
        lookupJob = viewModelScope.launch(Dispatchers.IO) {
            // Empty input posts an empty list, which clears the rows shown.
            if (enteredNumber.isEmpty()) {
                _contactsLiveData.postValue(contactList)
            } else {
                contactsManager.getContactsWithNumber(enteredNumber)?.forEach { contact ->
                    contact.numbers.forEach {
                        // Each of a contact's numbers is checked separately, so a contact with two
                        // matching numbers yields two rows. enteredNumber becomes boldNumber for
                        // highlighting.
                        if (it.normalizedNumber.contains(enteredNumber)) {
                            val name = contact.name
                            val formattedNumber = it.formattedNumber
                            contactList.add(
                                KeypadContactUIModel(
                                    name,
                                    formattedNumber,
                                    enteredNumber,
                                    contact.avatar?.toString() ?: ""
                                )
                            )
                        }
                    }
                }
                // Cancellation is cooperative and this loop never suspends, so a cancelled job can
                // still get here; the check keeps its results from being posted.
                if (isActive) _contactsLiveData.postValue(contactList)
            }
        }

    }

    fun makeCall(phoneNumber: String, callHelper: CallHelper) {
        callHelper.makeCall(phoneNumber)
    }
}

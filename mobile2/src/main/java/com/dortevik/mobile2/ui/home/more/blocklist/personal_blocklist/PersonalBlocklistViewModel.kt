/*
 * Backs the personal blocklist screen. It keeps the blocked-contact list current by collecting the
 * blocklist flow and by one-shot fetches, adds each contact's saved name and a formatted number,
 * and publishes the result through LiveData. It also adds and removes blocklist entries and
 * validates the add form. For picking a number from recent calls, getRecentCallLogs must run
 * before either sort method or makeBlocklistContactUIModel, because those read the lateinit
 * callLogs list.
 */
package com.dortevik.mobile2.ui.home.more.blocklist.personal_blocklist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel
import com.dortevik.mobile2.ui.home.more.blocklist.ContactNumberModel
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaBlocklist
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallHistory
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.utils.PhoneNumberFormatterUtils

import kotlinx.coroutines.launch

class PersonalBlocklistViewModel : ViewModel {

    /**
     * Pulls all four interactors from CoreKitHolder.coreKit; the second constructor lets them be
     * passed in directly.
     */
    constructor() : this(
        CoreKitHolder.coreKit.blocklist,
        CoreKitHolder.coreKit.callHistory,
        CoreKitHolder.coreKit.contacts,
        CoreKitHolder.coreKit.cslLogs
    )

    constructor(
        blockListInteractor: OomaBlocklist,
        callHistoryInteractor: OomaCallHistory,
        contactsInteractor: OomaContacts,
        cslLogs: OomaCSLLogs
    ) : super() {

        // Fields are assigned before the collector is launched, because updateBlockList reads
        // contactsInteractor.
        this.blockListInteractor = blockListInteractor
        this.contactsInteractor = contactsInteractor
        this.callHistoryInteractor = callHistoryInteractor
        this.cslLogs = cslLogs

        // Refresh the blocklist whenever the shared flow emits a new one
        viewModelScope.launch {
            // collect suspends for the life of viewModelScope, and each emitted list is enriched
            // in its own coroutine.
            blockListInteractor.getBlockListFlow().collect {
                updateBlockList(it)
            }
        }
    }

    private val _isDataValid = MutableLiveData<Boolean>()
    val isDataValid: LiveData<Boolean>
        get() = _isDataValid

    private val _callLogsLiveData = MutableLiveData<List<CallLogModel>>()
    val callLogsLiveData: LiveData<List<CallLogModel>>
        get() = _callLogsLiveData

    /**
     * Carries only the outcome of addContactToBlocklist: Success(Unit) or Error.
     */
    private val _blockedContactsLiveData = MutableLiveData<Result<Any>>()
    val blockedContactsLiveData: LiveData<Result<Any>>
        get() = _blockedContactsLiveData

    /**
     * Carries the enriched list as Success(ArrayList<BlockedContact>), and also delete failures as
     * Error, so its observers must handle both.
     */
    private val _personalBlocklistLiveData = MutableLiveData<Result<Any>>()
    val personalBlocklistLiveData: LiveData<Result<Any>>
        get() = _personalBlocklistLiveData

    private lateinit var blockListInteractor: OomaBlocklist
    private lateinit var contactsInteractor: OomaContacts
    private lateinit var callHistoryInteractor: OomaCallHistory
    private lateinit var cslLogs: OomaCSLLogs
    /**
     * Set by getRecentCallLogs; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var callLogs: List<CallLogModel>
    /**
     * Fires once per successful unblock and carries no data.
     */
    val unblockActionLiveData: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Of these flags, this class sets only isNumberBlocked (on add success) and isNumberUnblocked
     * (on delete success).
     */
    var isNumberChecked = false
    var isNumberBlocked = false
    var isNumberUnblocked = false
    var isCategorySelected = false
    var contactNumber = ""


    /**
     * A one-shot fetch that ends in the same enrichment path as the flow.
     */
    fun getPersonalBlocklist() {
        blockListInteractor.getBlockList {
            updateBlockList(it)
        }
    }

    fun deleteBlockedContact(contactNumber: String) {
        // The parameter shadows the contactNumber property. The number is converted to
        // international form before the delete call.
        blockListInteractor.deleteBlocklistContact(FormatPhoneNumberUtils.getInternationalNumber(contactNumber), {
            isNumberUnblocked = true
            unblockActionLiveData.postValue(Unit)
        }, {
            cslLogs.errorLog(
                "Delete blocked contact api failed",
                "Blocklist screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            FirebaseLogging.errorLog("Delete blocked contact api failed", FileInfo.info.third)
            _personalBlocklistLiveData.postValue(Result.Error(it))
        })
    }

    private fun updateBlockList(blockedContactList: List<BlockedContact>) {
        viewModelScope.launch {
            // The list is copied, but its elements are the same objects, so the name and
            // formatted-number writes also change the entries in blockedContactList.
            val contactList = ArrayList<BlockedContact>(blockedContactList)
            contactList.forEach {
                // The lookup uses the normalized number. When no contact matches, caller_name
                // keeps whatever value it already had.
                val contactModel = contactsInteractor.getContactByNumber(
                    PhoneNumberFormatterUtils.getNormalizedNumber(
                        it.number
                    )
                )
                if (contactModel != null) {
                    it.caller_name = contactModel.name
                }
                it.formatted_number =
                    FormatPhoneNumberUtils.formatPhoneNumber(it.number)
            }
            // Posted only after every entry has been looked up.
            _personalBlocklistLiveData.postValue(Result.Success(contactList))
        }
    }

    fun addContactToBlocklist(
        isFromContactDetail: Boolean, blockedContact: BlockedContact
    ) {
        blockedContact.internationalNumber =
            FormatPhoneNumberUtils.getInternationalNumber(blockedContact.number)
        // A caller_name that looks like a phone number is stored in normalized form; a real name
        // is kept as is.
        blockedContact.caller_name =
            if (FormatPhoneNumberUtils.isKindOfPhoneNumber(blockedContact.caller_name)) FormatPhoneNumberUtils.getNormalizedNumber(
                blockedContact.caller_name
            ) else blockedContact.caller_name

        blockListInteractor.addContactToBlocklist(blockedContact, {
            // Reflects only the latest successful add, so an add that does not come from contact
            // detail sets it back to false.
            isNumberBlocked = isFromContactDetail
            _blockedContactsLiveData.postValue(
                Result.Success(
                    Unit
                )
            )
        }, {
            cslLogs.errorLog(
                "Add contact to blocklist api failed",
                "Blocklist screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            FirebaseLogging.errorLog("Add contact to blocklist api failed", FileInfo.info.third)
            _blockedContactsLiveData.postValue(Result.Error(it))
        })
    }


    fun contactDataChanged(
        contactNumber: String,
        contactName: String,
        contactCategory: String
    ) {
        // The data is valid only when the number passes both checks and the name and category are
        // both non-empty; && stops at the first failure.
        if (isContactNumberValid(contactNumber) && isContactNameValid(contactName) && isContactCategorySelected(
                contactCategory
            )
        ) {
            _isDataValid.postValue(true)
        } else {
            _isDataValid.postValue(false)
        }
    }

    private fun isContactNumberValid(
        contactNumber: String
    ): Boolean {
        return contactNumber.isNotEmpty() && CommonUtils.isValidPhoneNumber(contactNumber)
    }

    private fun isContactCategorySelected(
        contactCategory: String
    ): Boolean {
        return contactCategory.isNotEmpty()
    }

    private fun isContactNameValid(contactName: String): Boolean {
        return contactName.isNotEmpty()
    }

    fun getRecentCallLogs() {
        // The contact lookups run in a launched coroutine, so this line gets back the same list
        // right away and contact may still be null on entries when the filter runs. The filter
        // keeps the same objects, so later lookups still reach them.
        callLogs = updateContactInCallLog(callHistoryInteractor.getCallLogsForBlockedContact())
        callLogs = callLogs.filter {
            FormatPhoneNumberUtils.isKindOfPhoneNumber(
                it.remote_number
            )
        }
    }

    fun sortCallLogsByDate() {
        // Sorts newest first. Replacing callLogs also changes which entry a clicked position
        // refers to in makeBlocklistContactUIModel.
        callLogs = callLogs.sortedByDescending { it.start_time }.toCollection(ArrayList())
        postCallLogsFormattedData(callLogs)
    }

    fun sortCallLogsByCallFrequency() {
        // Sorts by highest call_counts first, so an entry with 7 calls comes before one with 2.
        callLogs = callLogs.sortedByDescending { it.call_counts }.toCollection(ArrayList())
        postCallLogsFormattedData(callLogs)
    }

    private fun postCallLogsFormattedData(callLogsData: List<CallLogModel>) {
        // formatted_number is written here before posting, and makeBlocklistContactUIModel falls
        // back to it for the name.
        for (callLog in callLogsData) {
            callLog.formatted_number =
                FormatPhoneNumberUtils.formatPhoneNumber(callLog.remote_number)
        }
        _callLogsLiveData.postValue(callLogsData)
    }

    private fun updateContactInCallLog(callLogs: List<CallLogModel>): List<CallLogModel> {
        viewModelScope.launch {
            callLogs.forEach {
                it.contact = contactsInteractor.getContactByNumber(
                    it.remote_number
                )
            }
        }
        return callLogs
    }

    fun makeBlocklistContactUIModel(clickedContactPosition: Int): BlocklistContactUIModel {
        // The position must be a valid index into callLogs in its most recent order.
        val callLog = callLogs[clickedContactPosition]
        // Name priority is the saved contact name, then remote_name, then formatted_number. For
        // example, a remote_name of "5551234567" that equals remote_number is skipped and the
        // formatted number is used.
        val name = when {
            !callLog.contact?.name.isNullOrEmpty() -> callLog.contact?.name!!
            callLog.remote_name.isNotEmpty() && !FormatPhoneNumberUtils.isKindOfPhoneNumber(callLog.remote_name) && callLog.remote_name != callLog.remote_number -> callLog.remote_name
            else -> callLog.formatted_number
        }
        return BlocklistContactUIModel(name!!, true).apply {
            val formatted_number = FormatPhoneNumberUtils.formatPhoneNumber(callLog.remote_number)
            val number = FormatPhoneNumberUtils.getNormalizedNumber(callLog.remote_number)
            // Yields a single number entry holding the display form, the normalized form, and an
            // empty third field.
            this.numbers = listOf(ContactNumberModel(formatted_number, number, ""))

        }
    }
}

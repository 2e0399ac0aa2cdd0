/*
 * Backs a contact details screen. It resolves one contact, keeps it in step with changes in the
 * contact store and, for Premier accounts, with the blocklist, and loads call history for the
 * contact's numbers. loadContactInfo sets the shared lateinit `contact` and then starts the change
 * subscriptions, so any method that reads `contact` needs it to have run first. Ongoing state
 * reaches the screen as Result values in LiveData, while one-shot outcomes use SingleLiveEvent.
 * Blocked status is worked out per number by comparing normalized numbers from the blocklist with
 * the contact's own.
 */
package com.dortevik.mobile2.ui.home.contact_card

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel
import com.dortevik.mobile2.ui.home.more.blocklist.ContactNumberModel
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.mobile2.utils.viewModelUtils.notify
import com.dortevik.oomakitwrapper.OomaBlocklist
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallHistory
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.OomaProfile
import com.dortevik.oomakitwrapper.ServiceLevel
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.ContactModel
import com.dortevik.oomakitwrapper.models.PhoneNumberModel
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes all collaborators through the constructor, so a test can pass its own interactors and
 * profile.
 */
class ContactDetailsViewModel(
        private val contactsInteractor: OomaContacts,
        private val blocklistInteractor: OomaBlocklist,
        private val callHistoryInteractor: OomaCallHistory,
        private val cslLogsInteractor: OomaCSLLogs,
        private var profile: OomaProfile
) : ViewModel() {

    /**
     * Takes every dependency from CoreKitHolder.coreKit, for callers that build the view model
     * with no arguments.
     */
    constructor() : this(CoreKitHolder.coreKit.contacts, CoreKitHolder.coreKit.blocklist, CoreKitHolder.coreKit.callHistory, CoreKitHolder.coreKit.cslLogs, CoreKitHolder.coreKit.profile)

    private val _contactDetailsLiveData = MutableLiveData<Result<Any>>()
    val contactDetailsLiveData: LiveData<Result<Any>>
        get() = _contactDetailsLiveData

    /**
     * Receives the favorite flag, which addRemoveFavContact reads back from the store after a
     * toggle succeeds.
     */
    private val _isFavoriteContactLiveData = MutableLiveData<Boolean>()
    val isFavoriteContactLiveData = _isFavoriteContactLiveData

    private val _callHistoryLiveData = MutableLiveData<Result<Any>>()
    val callHistoryLiveData: LiveData<Result<Any>>
        get() = _callHistoryLiveData

    private val _blockListLiveData = MutableLiveData<Result<Any>>()
    val blockListLiveData: LiveData<Result<Any>>
        get() = _blockListLiveData

    /**
     * These events fire once per post and are not replayed to a new observer, unlike the LiveData
     * fields above.
     */
    val onBlockListEnabled = SingleLiveEvent<Unit>()
    val isProfileDataLoadedEvent = SingleLiveEvent<Result<Any>>()
    val contactDeleted = SingleLiveEvent<Unit>()
    val unblockActionLiveData = SingleLiveEvent<Unit>()

    /**
     * Holds the page size from the latest call history reply, whether it succeeded or failed.
     */
    var period: Int = 0

    lateinit var contact: ContactModel

    /**
     * The profile request starts as soon as the view model is built, and its outcome arrives only
     * through isProfileDataLoadedEvent.
     */
    init {
        getProfileData()
    }

    private fun getProfileData() {
        profile.getProfileData(
                false,
                { isProfileDataLoadedEvent.postValue(Result.Success(true)) },
                { errorType -> isProfileDataLoadedEvent.postValue(Result.Error(errorType)) })
    }

    /**
     * Starts two collectors in viewModelScope, and both stop when the view model is cleared. Each
     * contact-list change looks the contact up again. An empty id marks an unknown contact, whose
     * name holds the raw remote number, so that case searches by number instead. A null result
     * means the contact is gone and raises contactDeleted. Otherwise the numbers are normalized
     * again, the blocklist or details are refreshed, and call history is requested again for the
     * new numbers.
     */
    internal fun subscribeToGetUpdatedContact() {
        viewModelScope.launch {
            contactsInteractor
                    .getChangedContactListFlow()
                    ?.collect {
                        val newContact = when {
                            contact.id.isNotEmpty() -> getContactByContactId(contact.id)
                            else -> getContactByNumber(contact.name)
                        }

                        if (newContact == null) {
                            contactDeleted.notify()
                        } else {
                            updateContactWith(newContact)

                            if (isPremierLevel()) {
                                updateContactWithBlockListData()
                            } else {
                                _contactDetailsLiveData.postValue(Result.Success(contact))
                            }

                            getCallHistoryOfPhoneNumbers(contact.numbers.map { it.normalizedNumber }.toTypedArray())

                            _contactDetailsLiveData.postValue(Result.Success(contact))
                        }
                    }
        }

        // The blocklist collector is attached only if the account is Premier at the time of this
        // call. Each emission first normalizes the blocked numbers in place, and only then can
        // they match the contact's numbers.
        if (isPremierLevel()) {
            viewModelScope.launch {
                blocklistInteractor
                        .getBlockListFlow()
                        .collect { blockedContactList ->
                            updateBlockedContactsInternNumbers(blockedContactList)
                            getFilteredBlockedUnblockedContact(blockedContactList)
                        }
            }
        }
    }

    /**
     * The call history request starts right away with the numbers the caller passes, without
     * waiting for the contact lookup. For Premier accounts the details are not posted here. They
     * are posted when the blocklist collector marks blocked numbers, or as an error if the refresh
     * fails.
     */
    fun loadContactInfo(contactId: String, remoteNumber: String, phoneNumbers: Array<String>) {
        viewModelScope.launch {
            val foundContact = when {
                contactId.isNotEmpty() -> getContactByContactId(contactId)
                else -> getContactByNumber(remoteNumber)
            }

            // A contact that cannot be found is replaced by a synthetic one built from the remote
            // number, so `contact` is always set after this line.
            updateContactWith(foundContact ?: makeUnknownContact(remoteNumber))

            // This must follow updateContactWith, because the collectors read `contact` as soon as
            // they receive data.
            subscribeToGetUpdatedContact()

            if (isPremierLevel()) {
                updateContactWithBlockListData()
            } else {
                _contactDetailsLiveData.postValue(Result.Success(contact))
            }
        }

        getCallHistoryOfPhoneNumbers(phoneNumbers)
    }

    /**
     * Changes the PhoneNumberModel objects in place. Only entries whose formatted text looks like
     * a phone number are touched. Their normalized form is recomputed, and the display form is
     * rebuilt from it, so the two stay consistent.
     */
    internal fun updateContactWith(newContact: ContactModel) {
        contact = newContact

        contact.numbers.forEach {

            if (FormatPhoneNumberUtils.isKindOfPhoneNumber(it.formattedNumber)) {
                it.normalizedNumber = FormatPhoneNumberUtils.getNormalizedNumber(it.normalizedNumber)
                it.formattedNumber = FormatPhoneNumberUtils.formatPhoneNumber(it.normalizedNumber)
            }
        }
    }

    /**
     * Runs on the IO dispatcher and normalizes the number before the lookup, so differently
     * formatted inputs reach the store in the same form.
     */
    internal suspend fun getContactByNumber(remoteNumber: String) = withContext(Dispatchers.IO) {
        contactsInteractor.getContactByNumber(FormatPhoneNumberUtils.getNormalizedNumber(remoteNumber))
    }

    /**
     * Unlike the number lookup, this runs on the caller's dispatcher.
     */
    internal fun getContactByContactId(contactId: String) = contactsInteractor.getContactById(contactId)

    /**
     * The single entry has an empty type, because no label is known for a bare number.
     */
    fun makeUnknownContactPhoneList(remoteNumber: String): ArrayList<PhoneNumberModel> {
        return arrayListOf(
                PhoneNumberModel(
                        formattedNumber = FormatPhoneNumberUtils.formatPhoneNumber(remoteNumber),
                        normalizedNumber = FormatPhoneNumberUtils.getNormalizedNumber(remoteNumber),
                        type = ""
                )
        )
    }

    /**
     * The empty id is what later makes subscribeToGetUpdatedContact look this contact up by
     * number.
     */
    internal fun makeUnknownContact(remoteNumber: String)
            : ContactModel = ContactModel(
            id = "",
            name = remoteNumber).apply {
        numbers = makeUnknownContactPhoneList(remoteNumber)
    }

    fun addRemoveFavContact() {
        // Captures the current contact, so the callback updates the instance that was toggled even
        // if `contact` is replaced meanwhile.
        val contact = contact

        contactsInteractor.addRemoveFavContact(
                contactId = contact.id,
                isFav = !contact.isFavorite,
                success = {
                    contact.isFavorite = contactsInteractor.getContactById(contact.id)?.isFavorite!!
                    _isFavoriteContactLiveData.postValue(contact.isFavorite)
                },
                failure = {
                    cslLogsInteractor.logUIAlert("Contact details add remove fav contact failure")
                }
        )
    }

    fun enableBlockListIfDisabled() {
        blocklistInteractor.enablePersonalBlockList(
                success = { onBlockListEnabled.postValue(Unit) },
                failure = { errorType ->
                    cslLogsInteractor.logUIAlert("Save blocklist preferences api failed")
                    _blockListLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Error(errorType))
                })
    }

    /**
     * Only failure is reported here. On success this method posts nothing itself.
     */
    internal fun updateContactWithBlockListData() {
        blocklistInteractor.refreshBlocklistData(
                success = {
                },
                failure = { errorType ->
                    _contactDetailsLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Error(errorType))
                }
        )
    }

    /**
     * For example, "15551234567" becomes "5551234567", while "5551234567" is kept unchanged.
     * replaceFirst removes only the first "1", which the startsWith check guarantees is the
     * leading one.
     */
    internal fun updateBlockedContactsInternNumbers(blockedContacts: List<BlockedContact>) {
        for (contact in blockedContacts) {
            contact.normalizedNumber = contact.number
            // Drop a leading "1" country code so numbers match the contact's normalized form
            if (contact.normalizedNumber!!.startsWith("1")) {
                contact.normalizedNumber = contact.normalizedNumber!!.replaceFirst("1", "")
            }
        }
    }

    internal fun getFilteredBlockedUnblockedContact(blockedContactList: List<BlockedContact>) {
        // Iterates over a copy of the numbers list. A number counts as blocked when any blocked
        // entry has an equal normalized number, and it is unblocked otherwise, so stale flags are
        // cleared.
        contact.numbers.toList().forEach {
            val foundBlockedContact = blockedContactList.firstOrNull { contact -> contact.normalizedNumber == it.normalizedNumber }
            setBlockedUnblockedStatus(foundBlockedContact, it)
        }
        _contactDetailsLiveData.postValue(Result.Success(contact))
    }

    private fun setBlockedUnblockedStatus(blockContact: BlockedContact?, numberModel: PhoneNumberModel) {
        if (blockContact != null) {
            numberModel.isBlocked = true
        } else {
            numberModel.isBlocked = false
        }
    }

    /**
     * The number is converted to international form before deletion. On success, the blocklist
     * data is refreshed so the blocked flags can be recomputed.
     */
    fun unblockContacts(number: String) {
        blocklistInteractor.deleteBlocklistContact(
                contactNumber = FormatPhoneNumberUtils.getInternationalNumber(number),
                success = {
                    unblockActionLiveData.postValue(Unit)
                    updateContactWithBlockListData()
                },
                failure = { errorType ->
                    cslLogsInteractor.logUIAlert("Delete blocked contact api failed")
                    _contactDetailsLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Error(errorType))
                })
    }

    /**
     * Copies each number's display form, type and blocked flag. normalizedNumber is left empty in
     * this model.
     */
    fun makeBlocklistContactUIModelFromContact(action: ContactBlockUnblockAction): BlocklistContactUIModel {
        val unknownContactBlocklist = BlocklistContactUIModel(
                name = contact.name,
                isFromRecent = false).apply {
            isFromContactDetail = true
            this.action = action
        }

        val blockedNumbers = ArrayList<ContactNumberModel>()
        contact.numbers.forEach {
            blockedNumbers.add(ContactNumberModel(
                    number = it.formattedNumber,
                    normalizedNumber = "",
                    type = it.type
            ).apply { isBlocked = it.isBlocked })
        }

        unknownContactBlocklist.numbers = blockedNumbers
        return unknownContactBlocklist
    }

    fun showMultipleNumberScreenToUnBlock(): Boolean {
        // Returns true only when at least two numbers are blocked. For example, three numbers with
        // one blocked gives false, and two blocked gives true.
        if (contact.numbers.size > 1 && contact.numbers.filter { it.isBlocked }.size > 1) {
            return true
        }
        return false
    }

    fun isPremierLevel(): Boolean {
        // Compares the account's service string with the enum constant's name, ignoring case.
        return profile.serviceForAccount.equals(ServiceLevel.Premier.name, ignoreCase = true)
    }

    /**
     * Every number is normalized before the request. Both callbacks store the reported page size
     * in period before posting.
     */
    internal fun getCallHistoryOfPhoneNumbers(phoneNumbers: Array<String>) {
        val tempNumbers = phoneNumbers.map { phoneNumber ->
            FormatPhoneNumberUtils.getNormalizedNumber(phoneNumber)
        }

        callHistoryInteractor.getCallHistoryOfPhoneNumbers(
                phoneNumbers = tempNumbers.toTypedArray(),
                success = { pageSize, callHistoryList ->
                    period = pageSize
                    _callHistoryLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Success(callHistoryList as Any))
                },
                failure = { pageSize, errorType ->
                    cslLogsInteractor.logUIAlert("Get call history of phone numbers api failed")
                    period = pageSize
                    _callHistoryLiveData.postValue(Result.Error(errorType))
                }
        )
    }

    fun makeCall(phoneNumber: String, callHelper: CallHelper) {
        callHelper.makeCall(phoneNumber)
    }

    fun notifyContactChange() {
        contactsInteractor.notifyContactChange()
    }

}

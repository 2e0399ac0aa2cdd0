/*
 * Keeps the recents screen's full call history and its missed-call subset, and publishes both
 * through LiveData with a footer state for each tab. A load from the call-history interactor
 * replaces callLogs, enriches every entry with a formatted number, contact and blocked flag,
 * derives missedCallLogs, and then posts lists and footers. The same enrich, derive and post
 * sequence runs again whenever the block-list flow or the changed-contacts flow emits, and a mutex
 * keeps those enrichments from overlapping. updateMissedCalls must run after callLogs changes and
 * before refreshUIStates, because the missed list is a separate list that refreshUIStates posts as
 * it is. Block and unblock actions report through SingleLiveEvents, and end-of-call events are
 * relayed as LiveData.
 */
package com.dortevik.mobile2.ui.home.recents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel
import com.dortevik.mobile2.ui.home.more.blocklist.ContactNumberModel
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallHistory
import com.dortevik.oomakitwrapper.OomaConfig
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.CallLogModel
import com.dortevik.oomakitwrapper.utils.ContactBlockUnblockAction
import com.dortevik.oomakitwrapper.utils.PhoneNumberFormatterUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RecentsViewModel(
    private val contactsInteractor: OomaContacts,
    private val callHistoryInteractor: OomaCallHistory,
    private val cslLogs: OomaCSLLogs,
    private val config: OomaConfig,
) : ViewModel() {

    /**
     * The no-argument constructor takes all four interactors from CoreKitHolder.coreKit.
     */
    constructor() : this(
        CoreKitHolder.coreKit.contacts,
        CoreKitHolder.coreKit.callHistory,
        CoreKitHolder.coreKit.cslLogs,
        CoreKitHolder.coreKit.config
    )

    /**
     * Must be assigned before makeBlocklistContactUIModelFromCallLog runs; reading this lateinit
     * property while unset throws UninitializedPropertyAccessException.
     */
    lateinit var callLogOnSwipe: CallLogModel

    sealed class FooterViewState {
        object InitialCallLog : FooterViewState()
        object EmptyCallLog : FooterViewState()
        object EmptyMissedCallLog : FooterViewState()
        object AllRecordsDownloaded : FooterViewState()
        data class DisplayCallLog(val period: Int) : FooterViewState()
    }

    /**
     * Set by each successful getCallHistory callback, and both footer functions branch on it; it
     * stays 0 until the first load succeeds.
     */
    var period: Int = 0

    private val _recentCallsLiveData = MutableLiveData<Result<Any>>()
    val recentCallsLiveData: LiveData<Result<Any>> = _recentCallsLiveData

    /**
     * Replaced as a whole on each load and read from IO coroutines, so access goes through
     * synchronized(callLogs).
     */
    private val callLogs = ArrayList<CallLogModel>()
    /**
     * Each update swaps in a new list, and refreshUIStates posts that same instance.
     */
    var missedCallLogs = ArrayList<CallLogModel>()
    private val _missedCallsLiveData = MutableLiveData<ArrayList<CallLogModel>>()
    val missedCallsLiveData: LiveData<ArrayList<CallLogModel>> = _missedCallsLiveData

    private val _footerViewState = MutableLiveData<FooterViewState>()
    internal val footerViewState: LiveData<FooterViewState> = _footerViewState
    private val _missedFooterViewState = MutableLiveData<FooterViewState>()
    internal val missedFooterViewState: LiveData<FooterViewState> = _missedFooterViewState

    // Posted whenever a call ends
    internal val _isCallEndedLiveData = MutableLiveData<Unit>()
    private val isCallEndedLiveData: MutableLiveData<Unit> = _isCallEndedLiveData
    /**
     * Carries unblockContact results and also enableBlockListIfDisabled failures, so an Error here
     * can come from either call.
     */
    private val unblockCallLogLiveData = SingleLiveEvent<Result<Any>>()

    private val sipKit = CoreKitHolder.coreKit.sipKit
    private val blocklistInteractor = CoreKitHolder.coreKit.blocklist

    internal var blockContactList = listOf<BlockedContact>()

    private val onBlockListEnabled = SingleLiveEvent<Unit>()

    /**
     * Keeps updateContactInCallLog runs sequential when a load, a block-list emission and a
     * contact change start it at the same time.
     */
    private val callLogMutex = Mutex()

    init {
        refreshBlockList()
        updateCallHistory(false)
        // The first load fills callLogs later, inside an IO coroutine, so this call may still see
        // an empty list; the load pipeline recomputes the missed calls itself.
        updateMissedCalls()
        subscribeContactUpdatedChanges()
        subscribeEndCall()
        subscribeToBlockList()
    }

    /**
     * With loadNewRecords false nothing is fetched, and the lists and footers already held are
     * posted again.
     */
    fun updateCallHistory(more: Boolean, loadNewRecords: Boolean = true) {
        if (loadNewRecords) loadCallHistory(more)
        else refreshUIStates()
    }

    fun loadCallHistory(more: Boolean) {
        callHistoryInteractor.getCallHistory(
            more,
            getCurrentDialPlan(),
            { period, recentsCallList ->
                this.period = period
                // The work moves to IO because enrichment looks up a contact for each entry; the
                // four steps must stay in this order so the posted lists reflect the new page.
                viewModelScope.launch(Dispatchers.IO) {
                    updateAllCalls(recentsCallList)
                    updateContactInCallLog()
                    updateMissedCalls()
                    refreshUIStates()
                }
            },
            { errorCode ->
                _recentCallsLiveData.postValue(Result.Error(errorCode))
                FirebaseLogging.errorLog("get call history failed", FileInfo.info.third)
                cslLogs.errorLog("get call history failed", "RecentViewModel", FileInfo.info.first, FileInfo.info.second)
            }
        )
    }

    private fun updateAllCalls(recentsCallList: ArrayList<CallLogModel>) {
        synchronized(callLogs) {
            callLogs.clear()
            callLogs.addAll(recentsCallList)
        }
    }

    /**
     * Each footer update posts to its own LiveData: the call-log footer to footerViewState, the
     * missed-calls footer to missedFooterViewState, so neither tab shows the other's footer.
     */
    private fun refreshUIStates() {
        // Posts a copy taken under the lock, so a later load that clears callLogs does not change
        // the list observers hold.
        _recentCallsLiveData.postValue(Result.Success(synchronized(callLogs) { ArrayList(callLogs) }))
        updateCallLogsFooter()
        _missedCallsLiveData.postValue(missedCallLogs)
        updateMissedCallsFooter()
    }

    fun updateMissedCalls() {
        // For example, entry types [missed, outgoing, missed] give a two-entry list; nulls are
        // dropped and only the exact type "missed" is kept.
        missedCallLogs = ArrayList(synchronized(callLogs) { callLogs.toList() }.filterNotNull().filter { it.type == "missed" })
    }

    fun makeCall(number: String, callHelper: CallHelper) {
        callHelper.makeCall(number)
    }

    private suspend fun updateContactInCallLog() {
        callLogMutex.withLock {
            // The snapshot is a new list holding the same CallLogModel objects, so the edits below
            // also appear in callLogs and missedCallLogs.
            val callList = synchronized(callLogs) { callLogs.toList() }.filterNotNull()
            // The block-list collector can replace blockContactList during this loop; the copy
            // keeps one version for the whole run.
            val packageBlockContact = blockContactList.toList()
            // formatted_number comes from remote_number before that is normalized; on later runs
            // remote_number is already normalized.
            callList.forEach { callLogModel ->
                callLogModel.formatted_number =
                    FormatPhoneNumberUtils.formatPhoneNumber(callLogModel.remote_number)
                callLogModel.remote_number =
                    FormatPhoneNumberUtils.getNormalizedNumber(callLogModel.remote_number)
                callLogModel.contact =
                    contactsInteractor.getContactByNumber(callLogModel.remote_number)
                // Reset first so a number taken off the block list shows as unblocked; any match
                // on the normalized number sets it back to true.
                callLogModel.isBlocked = false
                packageBlockContact.forEach { blockContact ->
                    if (PhoneNumberFormatterUtils.getNormalizedNumber(blockContact.number) == callLogModel.remote_number) {
                        callLogModel.isBlocked = true
                    }
                }
            }
            // Gives the enriched list back to the call-history interactor.
            callHistoryInteractor.setCallLogsForBlockedStatus(
                callList
            )
        }
    }

    private fun updateCallLogsFooter() {
        // For example, period 30 gives DisplayCallLog(30), and period 90 gives EmptyCallLog when
        // no calls are held, otherwise AllRecordsDownloaded.
        when (period) {
            90 -> {
                when (callLogs.isEmpty()) {
                    true -> _footerViewState.postValue(FooterViewState.EmptyCallLog)
                    else -> _footerViewState.postValue(FooterViewState.AllRecordsDownloaded)
                }
            }
            0 -> {
                _footerViewState.postValue(FooterViewState.EmptyCallLog)
            }
            10 -> {
                _footerViewState.postValue(FooterViewState.InitialCallLog)
            }
            else -> _footerViewState.postValue(FooterViewState.DisplayCallLog(period))
        }
    }

    private fun updateMissedCallsFooter() {
        // Same mapping as the call-log footer, but it uses EmptyMissedCallLog and has no case for
        // 10, so period 10 gives DisplayCallLog(10) here.
        when (period) {
            90 -> {
                when (missedCallLogs.isEmpty()) {
                    true -> _missedFooterViewState.postValue(FooterViewState.EmptyMissedCallLog)
                    else -> _missedFooterViewState.postValue(FooterViewState.AllRecordsDownloaded)
                }
            }
            0 -> {
                _missedFooterViewState.postValue(FooterViewState.EmptyMissedCallLog)
            }
            else -> _missedFooterViewState.postValue(FooterViewState.DisplayCallLog(period))
        }
    }

    fun getCurrentDialPlan() = config.getCurrentDialplan()

    private fun subscribeEndCall() {
        // Runs on viewModelScope and stops when the view model is cleared; each endCallFlow
        // emission posts one Unit.
        viewModelScope.launch {
            sipKit.endCallFlow.collect {
                _isCallEndedLiveData.postValue(Unit)
            }
        }
    }

    private fun subscribeToBlockList() {
        viewModelScope.launch {
            blocklistInteractor.getBlockListFlow().collect {
                blockContactList = it
                // Runs in its own IO scope, so the collector can take the next list without
                // waiting for enrichment; the mutex keeps those runs in sequence.
                CoroutineScope(Dispatchers.IO).launch {
                    updateContactInCallLog()
                    updateMissedCalls()
                    refreshUIStates()
                }
            }
        }
    }

    fun getUnblockCallLogLiveData() = unblockCallLogLiveData

    private fun subscribeContactUpdatedChanges() {
        // Cancelled together with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            // A null flow means no subscription. Collection runs on IO because enrichment looks
            // up contacts for every entry.
            contactsInteractor.getChangedContactListFlow()?.collect {
                updateContactInCallLog()
                updateMissedCalls()
                refreshUIStates()
            }
        }
    }

    private fun refreshBlockList() {
        // Both outcomes are ignored here.
        blocklistInteractor.refreshBlocklistData(
            success = { },
            failure = { })
    }

    /**
     * Returns the same object as _isCallEndedLiveData, still typed as mutable.
     */
    fun isCallEndedLiveData(): MutableLiveData<Unit> {
        return isCallEndedLiveData
    }

    /**
     * Success is posted on onBlockListEnabled, while failure is logged and posted as an Error on
     * the unblock event.
     */
    fun enableBlockListIfDisabled() {
        blocklistInteractor.enablePersonalBlockList(
            success = {
                onBlockListEnabled.postValue(Unit)
            },
            failure = { errorCode ->
                cslLogs.logUIAlert("Save blocklist preferences api failed")
                unblockCallLogLiveData.postValue(Result.Error(errorCode))
            })
    }

    fun unblockContact(callLogModel: CallLogModel) {
        // The call log holds the number in normalized form, and the delete request sends its
        // international form.
        blocklistInteractor.deleteBlocklistContact(
            contactNumber = FormatPhoneNumberUtils.getInternationalNumber(callLogModel.remote_number),
            success = {
                unblockCallLogLiveData.postValue(Result.Success(true))
            },
            failure = { errorCode ->
                cslLogs.logUIAlert("Delete blocked contact api failed")
                unblockCallLogLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    fun getOnBlockListEnabled(): SingleLiveEvent<Unit> {
        return onBlockListEnabled
    }

    /**
     * A non-empty contact name is used first; otherwise remote_name is used if it is non-empty,
     * not number-like and different from remote_number; otherwise formatted_number is used. For
     * example, with no contact and remote_name equal to remote_number, the name falls through to
     * formatted_number.
     */
    fun makeBlocklistContactUIModelFromCallLog(blockUnblockAction: ContactBlockUnblockAction): BlocklistContactUIModel {
        return BlocklistContactUIModel(callLogOnSwipe.remote_name, false).apply {
            isFromContactDetail = true
            this.action = blockUnblockAction
            name = when {
                callLogOnSwipe.contact?.name.isNullOrEmpty() -> {
                    when {
                        ((callLogOnSwipe.remote_name.isNotEmpty() && !FormatPhoneNumberUtils.isKindOfPhoneNumber(
                            callLogOnSwipe.remote_name
                        )) && (callLogOnSwipe.remote_name != callLogOnSwipe.remote_number)) -> {
                            callLogOnSwipe.remote_name
                        }
                        else -> {
                            callLogOnSwipe.formatted_number.toString()
                        }
                    }
                }
                else -> callLogOnSwipe.contact?.name!!
            }
            val numberList = ArrayList<ContactNumberModel>()
            // The single entry holds the formatted number, an empty second field and the call's
            // type, and it takes the call's blocked flag below.
            val remoteNumber = callLogOnSwipe.formatted_number?.run {
                ContactNumberModel(this, "", callLogOnSwipe.type)
            }
            remoteNumber?.isBlocked = callLogOnSwipe.isBlocked
            // numbers are only replaced when the call log has a formatted number
            remoteNumber?.let {
                numbers = numberList
                numberList.add(it)
            }
        }
    }
}

/*
 * Drives the voicemail screen by passing folder lists, voicemail messages, unread counts and the
 * outcomes of folder and message actions from the voicemail and contacts interactors into LiveData
 * for the UI. On construction it starts several flow collectors in viewModelScope and requests the
 * folder list, and a successful folder request then loads the selected folder's first page. The
 * mutable folderName chooses which folder's messages are published from the folder-map flow and is
 * passed to page loading; rename and delete keep it in step. foldersList and the cached
 * voicemailList and hasMore flag are shared between the collectors and the callbacks. Failed
 * actions log to both loggers and post Result.Error to either a screen-wide LiveData or one tied
 * to that action.
 */
package com.dortevik.mobile2.ui.home.voicemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.mobile2.utils.viewModelUtils.notify
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaContacts
import com.dortevik.oomakitwrapper.OomaVoicemail
import com.dortevik.oomakitwrapper.models.VoicemailFolder
import com.dortevik.oomakitwrapper.models.VoicemailMessage

import kotlinx.coroutines.launch

/**
 * The defaults resolve from CoreKitHolder.coreKit when the view model is built. Passing other
 * instances replaces them for every call and flow below.
 */
class VoicemailViewModel(
    private val voicemailInteractor: OomaVoicemail = CoreKitHolder.coreKit.voiceMail,
    private val contactsInteractor: OomaContacts = CoreKitHolder.coreKit.contacts,
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
) : ViewModel() {
    /**
     * Footer below the list. Only getVoicemailsListOfFolder chooses it, based on the page result.
     */
    sealed class FooterViewState {

        /**
         * Holds the size of the last page received, not a folder total. For example, a page of 20
         * with more pages remaining gives DisplayVoicemail(20).
         */
        data class DisplayVoicemail(
            val voicemailCount: Int
        ) : FooterViewState()

        data object EmptyVoicemails : FooterViewState()

        data object AllRecordsDownloaded : FooterViewState()
    }

    /**
     * first is the message list and second is whether the folder has more pages. Only the
     * folder-map collector and the contact-change collector post it.
     */
    private val _voicemailsListLiveData = MutableLiveData<Pair<List<VoicemailMessage>, Boolean>>()
    val voicemailsListLiveData: LiveData<Pair<List<VoicemailMessage>, Boolean>> get() = _voicemailsListLiveData

    private val _voicemailsMarkedLiveData = MutableLiveData<Unit>()
    /**
     * Posted after markVoicemails succeeds.
     */
    val voicemailMarkedAsHeardEvent: MutableLiveData<Unit> get() = _voicemailsMarkedLiveData

    /**
     * Fired through notify once deleteVoicemails succeeds.
     */
    val voicemailsDeletedLiveData = SingleLiveEvent<Unit>()

    private val _isVoicemailsMovedLiveData = SingleLiveEvent<Result<Any>>()
    val isVoicemailsMovedLiveData: SingleLiveEvent<Result<Any>>
        get() = _isVoicemailsMovedLiveData

    /**
     * On success, observers receive foldersList itself. Both update paths clear and refill that
     * same list.
     */
    private val _foldersListLiveData = MutableLiveData<Result<Any>>()
    val foldersListLiveData: LiveData<Result<Any>> get() = _foldersListLiveData

    private val _folderRenamedLiveData = MutableLiveData<Unit>()
    val folderRenamedLiveData: LiveData<Unit> get() = _folderRenamedLiveData

    val folderDeletedLiveData = SingleLiveEvent<Result<Any>>()

    private val _unreadVoicemailCountLiveData = MutableLiveData<Int>()
    val unreadVoicemailCountLiveData: LiveData<Int> get() = _unreadVoicemailCountLiveData

    private val _unreadVoicemailCountOfUnselectedFoldersLiveData = MutableLiveData<Int>()
    val unreadVoicemailCountOfUnselectedFoldersLiveData: LiveData<Int>
        get() = _unreadVoicemailCountOfUnselectedFoldersLiveData

    /**
     * Carries the selected folder's newVoicemails value from the folder-map flow.
     */
    private val _readVoicemailCountOfSelectedFoldersLiveData = MutableLiveData<Int>()
    val readVoicemailCountOfSelectedFoldersLiveData: LiveData<Int>
        get() = _readVoicemailCountOfSelectedFoldersLiveData

    /**
     * Receives failures from page loading, folder creation, deletion and marking.
     */
    val errorLiveData = SingleLiveEvent<Result<Any>>()
    /**
     * Receives only rename failures.
     */
    val uniqueFolderErrorLiveData = SingleLiveEvent<Result<Any>>()

    private val _footerViewState = MutableLiveData<FooterViewState>()
    val footerViewState: LiveData<FooterViewState> get() = _footerViewState

    /**
     * Its contents are replaced by the folder-map collector and by updateFoldersList.
     * filterCurrentFolderFromFoldersList reads it.
     */
    var foldersList = mutableListOf<VoicemailFolder>()
    /**
     * Caches the selected folder's list and hasMore from the last flow emission, so the
     * contact-change collector can republish them.
     */
    private var voicemailList: List<VoicemailMessage> = ArrayList()
    private var voicemailListHasMore = false

    /**
     * Serves both as the key into the folder map and as the folder to page through. It starts at
     * INBOX, the UI can set it, and rename or delete can change it.
     */
    var folderName = "INBOX"

    /**
     * Each subscribe call only launches a coroutine and returns. updateFoldersList issues its
     * request between the launches.
     */
    init {
        subscribeToVoicemails()
        updateFoldersList()
        subscribeToUnreadVoicemailCount()
        subscribeToUnreadVoicemailCountOfUnselectedFolders()
        subscribeToGetUpdatedContact()
    }

    private fun subscribeToVoicemails() {
        viewModelScope.launch {
            voicemailInteractor.getVoicemailFolderListFlow().collect { folderListMap ->
                if (folderListMap.values.isNotEmpty()) {
                    with(foldersList) {
                        clear()
                        // The folder list is copied from the interactor's foldersList property,
                        // not from the map's entries.
                        addAll(voicemailInteractor.foldersList)
                    }
                    // If the map has no entry under folderName, the list and count LiveData keep
                    // their old values, but the folder list is still posted.
                    val folder = folderListMap[folderName]
                    folder?.let {
                        // The cache is stored before posting so that a later contact change
                        // republishes this same list.
                        voicemailList = it.voicemailList
                        voicemailListHasMore = it.hasMore
                        _voicemailsListLiveData.postValue(
                            Pair(
                                updateContactInVoicemailsList(it.voicemailList),
                                it.hasMore
                            )
                        )
                        _readVoicemailCountOfSelectedFoldersLiveData.postValue(it.newVoicemails)
                    }
                    _foldersListLiveData.postValue(Result.Success(foldersList))
                } else {
                    _voicemailsListLiveData.postValue(
                        Pair(updateContactInVoicemailsList(emptyList()), false)
                    )
                }
            }
        }
    }

    /**
     * On success, this refreshes the shared folder list and then loads the first page (more =
     * false) of the selected folder.
     */
    fun updateFoldersList() {
        this.voicemailInteractor.getVoicemailFolderList(
            success = { folders ->
                with(foldersList) {
                    this.clear()
                    this.addAll(folders)
                }
                _foldersListLiveData.postValue(Result.Success(foldersList))

                getVoicemailsListOfFolder(false)
            },
            failure = { errorCode ->
                cslLogs.errorLog(
                    "Get folder list api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Get folder list api failed", FileInfo.info.third)
                _foldersListLiveData.postValue(Result.Error(errorCode))
            }
        )

    }

    /**
     * more = true asks for the next page and false asks for the first. The success callback only
     * sets the footer, because the list LiveData is posted only by the collectors.
     */
    fun getVoicemailsListOfFolder(more: Boolean) {
        this.voicemailInteractor.getVoicemailsListOfFolder(
            folderName = folderName,
            more = more,
            success = { voicemails, hasMoreVoicemails ->
                if (voicemails.isEmpty()) {
                    _footerViewState.postValue(FooterViewState.EmptyVoicemails)
                } else {
                    if (hasMoreVoicemails) {
                        _footerViewState.postValue(
                            FooterViewState.DisplayVoicemail(voicemails.size)
                        )
                    } else {
                        _footerViewState.postValue(FooterViewState.AllRecordsDownloaded)
                    }
                }
            },
            failure = { errorCode ->
                cslLogs.errorLog(
                    "Get voicemail list of folder api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Get voicemail list of folder api failed", FileInfo.info.third)
                errorLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    /**
     * The parameter shadows the folderName property, so creating a folder never changes the
     * selected folder.
     */
    fun createNewFolder(folderName: String) {
        this.voicemailInteractor.createVoicemailFolder(
            folderName = folderName,
            success = {
            },
            failure = { errorCode ->
                cslLogs.errorLog(
                    "Create new folder api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Create new folder api failed", FileInfo.info.third)
                errorLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    // Contact details are filled in asynchronously; the same list is returned right away.
    private fun updateContactInVoicemailsList(voicemails: List<VoicemailMessage>): List<VoicemailMessage> {
        viewModelScope.launch {
            // This iterates over a copy of the list, but the message objects are shared and are
            // changed in place.
            ArrayList(voicemails).forEach { voicemailMessage ->
                val num = voicemailMessage.remote_number
                val contactInfo = this@VoicemailViewModel.contactsInteractor.getContactByNumber(num)
                if (contactInfo != null) {
                    voicemailMessage.remote_name = contactInfo.name
                    voicemailMessage.contactId = contactInfo.id
                    // A matched contact keeps the caller's own number, so the formatted number
                    // follows the number that actually called.
                    voicemailMessage.formatted_number =
                        FormatPhoneNumberUtils.formatPhoneNumber(num)
                    // For a matched contact, this stores every normalized number of that contact,
                    // not just the calling number.
                    voicemailMessage.contactNumbers = contactInfo.numbers.map { number ->
                        number.normalizedNumber
                    }.toTypedArray<String>()
                } else {
                    // Clearing the name and id removes a match left from an earlier lookup.
                    // contactNumbers then holds only the raw calling number.
                    voicemailMessage.remote_name = ""
                    voicemailMessage.contactId = ""
                    voicemailMessage.contactNumbers = arrayOf(voicemailMessage.remote_number)
                    voicemailMessage.formatted_number =
                        FormatPhoneNumberUtils.formatPhoneNumber(voicemailMessage.remote_number)
                }
            }
        }
        return voicemails
    }

    fun deleteVoicemails(
        currentFolderName: String,
        selectedVoicemails: ArrayList<VoicemailMessage>
    ) {
        // Only the ids are announced; the delete request receives the full message objects.
        val voicemailIds = selectedVoicemails.map {
            it.id
        }
        // The ids are announced before the delete request starts, so listeners see them even if
        // the delete later fails.
        voicemailInteractor.emitSelectedVoicemailsToDelete(voicemailIds)
        this.voicemailInteractor.deleteVoicemails(
            currentFolderName,
            selectedVoicemails,
            { _ ->
                voicemailsDeletedLiveData.notify()
            },
            { errorCode ->
                cslLogs.errorLog(
                    "Delete voicemails api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Delete voicemails api failed", FileInfo.info.third)
                errorLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    /**
     * The folderName parameter shadows the property. The marking applies to the folder passed in,
     * which may differ from the selected one.
     */
    fun markVoicemails(
        selectedVoicemails: ArrayList<VoicemailMessage>,
        isRead: Boolean,
        folderName: String
    ) {
        this.voicemailInteractor.markVoicemail(
            selectedVoicemails,
            isRead,
            folderName,
            { _ ->
                _voicemailsMarkedLiveData.postValue(Unit)
            },
            { errorCode ->
                cslLogs.errorLog(
                    "Mark voicemails api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Mark voicemails api failed", FileInfo.info.third)
                errorLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    /**
     * The comparison ignores case, so trash and TRASH also count.
     */
    fun isTrashFolderSelected(): Boolean = folderName.equals("Trash", true)

    /**
     * The match is exact and case-sensitive. For example, folders INBOX, Work and Trash with
     * current Work yield INBOX and Trash.
     */
    fun filterCurrentFolderFromFoldersList(currentFolderName: String): List<VoicemailFolder> =
        foldersList.filterNot {
            it.name == currentFolderName
        }

    fun moveVoicemailsToOtherFolder(
        voicemailIds: List<String>,
        currentFolderName: String,
        toFolderName: String,
        isMoveToTrash: Boolean
    ) {
        // The announcement runs in its own coroutine and only for moves to trash. The move request
        // below is issued as soon as launch returns.
        viewModelScope.launch {
            if (isMoveToTrash)
                voicemailInteractor.emitSelectedVoicemailsToDelete(voicemailIds)
        }
        this.voicemailInteractor.moveVoicemailsToOtherFolder(
            voicemailIds,
            currentFolderName,
            toFolderName,
            success = {
                _isVoicemailsMovedLiveData.postValue(Result.Success(Unit))
            },
            failure = { errorCode ->
                cslLogs.errorLog(
                    "Move voicemails to other folder api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog(
                    "Move voicemails to other folder api failed",
                    FileInfo.info.third
                )
                _isVoicemailsMovedLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    /**
     * folderName and the event change only when the selected folder is the one renamed. Renaming
     * another folder posts nothing on success.
     */
    fun renameFolder(folderToBeRenamed: String, newName: String) {
        this.voicemailInteractor.renameVoicemailFolder(
            folderToBeRenamed,
            newName,
            { _ ->
                if (folderName == folderToBeRenamed) {
                    folderName = newName
                    _folderRenamedLiveData.postValue(Unit)
                }
            },
            { errorCode ->
                cslLogs.errorLog(
                    "Rename folder api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Rename folder api failed", FileInfo.info.third)
                uniqueFolderErrorLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    /**
     * The selected folder is passed along as currentFolderName.
     */
    fun deleteFolder(folderToBeDeleted: String) {
        this.voicemailInteractor.deleteVoicemailFolder(
            deleteFolderName = folderToBeDeleted,
            currentFolderName = folderName,
            success = {
                if (folderName == folderToBeDeleted) {
                    // Deleting the selected folder falls back to INBOX and reloads its first page.
                    // Success is posted either way.
                    folderName = "INBOX"
                    getVoicemailsListOfFolder(false)
                }
                folderDeletedLiveData.postValue(Result.Success(Unit))
            },
            failure = { errorCode ->
                cslLogs.errorLog(
                    "Delete folder api failed",
                    "Voicemails screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog("Delete folder api failed", FileInfo.info.third)
                folderDeletedLiveData.postValue(Result.Error(errorCode))
            }
        )
    }

    private fun subscribeToUnreadVoicemailCount() {
        viewModelScope.launch {
            // Relays each emitted total unread count unchanged.
            voicemailInteractor.getUnreadVoicemailCountFlow().collect { unreadVoicemailsCount ->
                this@VoicemailViewModel._unreadVoicemailCountLiveData.postValue(
                    unreadVoicemailsCount
                )
            }
        }
    }

    private fun subscribeToUnreadVoicemailCountOfUnselectedFolders() {
        viewModelScope.launch {
            // Relays the unread count for folders other than the selected one, as emitted.
            voicemailInteractor.getUnreadVoicemailCountOfUnslectedFoldersFlow().collect { unreadVoicemailCount ->
                this@VoicemailViewModel._unreadVoicemailCountOfUnselectedFoldersLiveData.postValue(
                    unreadVoicemailCount
                )
            }
        }
    }

    private fun subscribeToGetUpdatedContact() {
        viewModelScope.launch {
            // If the interactor returns no flow, the safe call skips collection and this coroutine
            // ends without reacting to contact changes.
            contactsInteractor.getChangedContactListFlow()?.collect {
                updateContactInVoicemailsList(voicemailList)
                // This posts the list right away, before the new contact lookup finishes, and it
                // sends the selected folder's last hasMore flag.
                _voicemailsListLiveData.postValue(Pair(voicemailList, voicemailListHasMore))
            }
        }
    }
}

package com.dortevik.oomakitwrapper

import com.google.gson.Gson
import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import com.dortevik.oomakitwrapper.models.BlocklistPreferenceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Wraps the corekit native blocklist calls and keeps an in-memory copy of the personal blocklist
 * and the settings. Every backend call runs in a new IO coroutine and reports through callbacks.
 */
class OomaBlocklistWrapper: OomaBlocklist {

    companion object {
        init {
            // The external functions below only resolve once corekit is loaded, so this runs when
            // the class is first initialized.
            System.loadLibrary("corekit")
        }
    }

    /**
     * Null until the first successful refresh. While it is null, the change methods do nothing and
     * getBlockListPreferences throws.
     */
    internal var blockListPreference: BlocklistPreference? = null
    internal val personalBlocklist: MutableList<BlockedContact> = mutableListOf()
    /**
     * No replay and no buffer, so a collector that starts later gets no earlier list, and emit
     * waits for the current collectors.
     */
    private val blockListFlow = MutableSharedFlow<List<BlockedContact>>()

    /* - REFRESH BLOCKLIST DATA - */
    /**
     * Refresh the blocklist contacts and settings from the data-server
     * @param success called when the blocklist contacts have been successfully fetched
     * @param failure called when fetching the blocklist fails
     */
    override fun refreshBlocklistData(success: () -> Unit, failure: (Int) -> Unit) {
        val context = CoroutineScope(Dispatchers.IO)
        context.launch {

            // Local state is replaced only on success. On failure, the list and the settings keep
            // their previous values.
            getBlocklistNative( success = { jsonString ->
                val blacklist = Gson().fromJson(jsonString, Blacklist::class.java).blacklist
                val contacts: List<BlockedContact> = blacklist.entries
                // Contacts without an international number fall back to their plain number
                contacts.forEach {
                    // Empty strings count too. This way deleteBlocklistContact, which matches on
                    // internationalNumber, can also find these contacts.
                    if(it.internationalNumber.isNullOrEmpty())
                        it.internationalNumber = it.number
                }


                synchronized(personalBlocklist) {
                    personalBlocklist.clear()
                    personalBlocklist.addAll(contacts)
                }
                blockListPreference = blacklist.settings

                updateBlockListFlow()
                success()

            }, failure = { error ->
                failure(error)
            })
        }
    }

    /* - PERSONAL BLOCKLIST - */

    /**
     * Enables the blocklist
     * @param success  called when the personal blocklist has been updated to enabled, or right away if it is already enabled
     * @param failure  called when failed to call the data-server, or with -1 when no blocklist settings are available
     */
    override fun enablePersonalBlockList(success: () -> Unit, failure: (Int) -> Unit) {
        // Refreshes first so the check uses the server's current settings. A failed refresh passes
        // its error code straight through.
        refreshBlocklistData(
            {
                if(blockListPreference != null) {
                    if(!blockListPreference!!.personal_blacklist.enabled) {
                        if(blockListPreference != null) {
                            // Only the enabled flag changes. The existing treatment and the other
                            // two items are copied unchanged.
                            val personalBLPref = blockListPreference?.copy(personal_blacklist = BlocklistPreferenceItem(true, blockListPreference!!.personal_blacklist.treatment))
                            saveBlocklistPreferences(personalBLPref!!, {
                                blockListPreference = personalBLPref
                                success()
                            }, { failure(it) })
                        }
                    } else {
                        success()
                    }
                } else {
                    // -1 means the refresh succeeded but the response carried no settings.
                    failure(-1)
                }
            },
            failure
        )
    }


    /**
     * @return the current blocklist settings in the system
     */
    override fun getBlockListPreferences(): BlocklistPreference {
        // Throws NullPointerException if called before a refresh has set the settings.
        return blockListPreference!!
    }

    /**
     * Changes the state of the personal blocklist and updates the backend data-server
     * @param isEnabled  the new enabled state of the personal blocklist after updating the backend
     * @param treatment the treatment to apply when blocking with the personal blocklist
     * @param success  returns the new state of the personal BL after updating
     * @param failure  If the update failed
     */
    override fun changePersonalBlockList(isEnabled: Boolean, treatment: String, success: (BlocklistPreference) -> Unit, failure: (Int) -> Unit) {
        // With no settings loaded, neither success nor failure is called.
        if(blockListPreference != null) {
            // community_blacklist and nomorobo_blacklist are carried over. Only personal_blacklist is replaced.
            val personalBLPref = blockListPreference?.copy(personal_blacklist = BlocklistPreferenceItem(isEnabled, treatment))
            saveBlocklistPreferences(personalBLPref!!, {
                // The cached settings change only after the backend accepts the new value.
                blockListPreference = personalBLPref
                success(personalBLPref)
            }, { failure(it) })
        }
    }

    /**
     * Changes the state of the known spammer blocklist and updates the backend data-server
     * @param isEnabled  the new enabled state of the known spammer blocklist after updating the backend
     * @param treatment the treatment to apply when blocking known spammers
     * @param success  returns the new blocklist settings after updating
     * @param failure  If the update failed
     */
    override fun changeBlockKnownSpammers(isEnabled: Boolean, treatment: String, success: (BlocklistPreference) -> Unit, failure: (Int) -> Unit) {
        if(blockListPreference != null) {
            val knownSpammerPref = blockListPreference?.copy(community_blacklist = BlocklistPreferenceItem(isEnabled, treatment))
            saveBlocklistPreferences(knownSpammerPref!!, {
                blockListPreference = knownSpammerPref
                success(knownSpammerPref)
            }, { failure(it) })
        }
    }

    /**
     * Changes the state of the suspected spammer blocklist and updates the backend data-server
     * @param isEnabled  the new enabled state of the suspected spammer blocklist after updating the backend
     * @param treatment the treatment to apply when blocking suspected spammers
     * @param success  returns the new blocklist settings after updating
     * @param failure  If the update failed
     */
    override fun changeBlockSuspected(isEnabled: Boolean, treatment: String, success: (BlocklistPreference) -> Unit, failure: (Int) -> Unit) {
        if(blockListPreference != null) {
            val blockSuspectedPref = blockListPreference?.copy(nomorobo_blacklist = BlocklistPreferenceItem(isEnabled, treatment))
            saveBlocklistPreferences(blockSuspectedPref!!, {
                blockListPreference = blockSuspectedPref
                success(blockSuspectedPref)
            }, {failure(it)})
        }
    }

    /**
     * @param success Returns the current blocklist in the system
     */
    override fun getBlockList(success: (List<BlockedContact>) -> Unit) {
        // Passes personalBlocklist itself, so later changes show through the same list.
        success(personalBlocklist)
    }

    internal fun updateBlockListFlow() {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // Emits a snapshot of the list taken at emit time.
            blockListFlow.emit(synchronized(personalBlocklist) { personalBlocklist.toList() })
        }
    }


    /* - PRIVATE METHODS - */
    // Save the blocklist settings to the data-server
    private fun saveBlocklistPreferences(preference: BlocklistPreference, success: () -> Unit, failure: (Int) -> Unit) {
        // Serialized before the coroutine starts, so the value sent is fixed at call time.
        val blocklistPrefString = Gson().toJson(preference)
        val context = CoroutineScope(Dispatchers.IO)
        context.launch {
            // The string the native success callback passes is dropped.
            saveBlocklistPreferencesNative(blocklistPrefString, success = { success() }, failure = { failure(it) })
        }
    }

    /* - CONTACTS BLOCKLIST - */

    /**
     * @param contactData adds a new contact to the contact blocklist
     * @param success when the contact was successfully saved to the backend
     * @param failure when the contact failed to be saved
     */
    override fun addContactToBlocklist(
        contactData: BlockedContact,
        success: () -> Unit,
        failure: (errorCode: Int) -> Unit
    ) {
        val context = CoroutineScope(Dispatchers.IO)
        context.launch {
            // A contact without an international number falls back to its plain number, as in
            // refreshBlocklistData.
            if(contactData.internationalNumber.isNullOrEmpty())
                contactData.internationalNumber = contactData.number
            addContactToBlocklistNative(
                contactData.internationalNumber!!,
                contactData.caller_name,
                contactData.category,
                contactData.comments,
                contactData.created_at,
                success = {
                    synchronized(personalBlocklist) { personalBlocklist.add(contactData) }
                    updateBlockListFlow()
                    success()
                },
                failure = { failure (it) }
            )
        }
    }

    /**
     * Deletes a contact from the blocklist
     * @param contactNumber  delete a contact with this contact number
     * @param success call when the contact was successfully deleted  from the backend data-server
     * @param failure call when there was an error
     */
    override fun deleteBlocklistContact(
        contactNumber: String,
        success: () -> Unit,
        failure: (Int) -> Unit) {

        val context = CoroutineScope(Dispatchers.IO)
        context.launch {
            // The local list changes only after the backend confirms. Only the first contact whose
            // internationalNumber matches is removed, and the flow is emitted even when none
            // matched.
            deleteBlocklistContactNative(
                contactNumber,
                success = {
                    synchronized(personalBlocklist) {
                        val contact = personalBlocklist.firstOrNull { it.internationalNumber == contactNumber }
                        if(contact != null)
                            personalBlocklist.remove(contact)
                    }
                    updateBlockListFlow()
                    success()
                },
                failure = {
                    failure(it)
                }
            )
        }
    }

    /**
     * @return A Flow of the blocklist so when the blocklist changes an event can be propagated to listeners
     */
    override fun getBlockListFlow(): SharedFlow<List<BlockedContact>> {
        return blockListFlow
    }


    // Native method for adding contact to the block list
    private external fun addContactToBlocklistNative(
        contactNumber: String,
        contactName: String?,
        category: String,
        comments: String?,
        createdAt: String,
        success: () -> Unit,
        failure: (errorCode: Int) -> Unit
    )


    private external fun deleteBlocklistContactNative(
        contactNumber: String,
        success: () -> Unit,
        failure: (errorCode: Int) -> Unit)


    // Fetch the blocklist as a JSON string
    private external fun getBlocklistNative(
        success: (String) -> Unit,
        failure: (errorCode:Int) -> Unit
    )

    // Save the blocklist settings by calling the data server
    private external fun saveBlocklistPreferencesNative(preference: String, success: (String) -> Unit, failure: (errorCode: Int) -> Unit)
}

package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.BlocklistPreference
import kotlinx.coroutines.flow.SharedFlow

/**
 * Ooma Blocklist Interface.
 */
interface OomaBlocklist {
    /**
     * Subscribe for blocklist data changed
     * @return SharedFlow<List<BlockedContact>>
     */
    fun getBlockListFlow(): SharedFlow<List<BlockedContact>>

    /**
     * This method will return Personal and Ooma Blocklist filter preference
     * @return BlocklistPreference
     */
    fun getBlockListPreferences(): BlocklistPreference

    /**
     * Fetches Blocklist Contacts
     * @param success (List<BlockedContact>) -> Unit
     */
    fun getBlockList(success: (List<BlockedContact>) -> Unit)

    /**
     * Update Personal Blocklist
     * @param isEnabled Boolean
     * @param treatment String
     * @param success (BlocklistPreference) -> Unit
     * @param failure (Int) -> Unit
     *
     */
    fun changePersonalBlockList(
        isEnabled: Boolean,
        treatment: String,
        success: (BlocklistPreference) -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * Update Block Known Spammers
     * @param isEnabled Boolean
     * @param treatment String
     * @param success (BlocklistPreference) -> Unit
     * @param failure (Int) -> Unit
     *
     */
    fun changeBlockKnownSpammers(
        isEnabled: Boolean,
        treatment: String,
        success: (BlocklistPreference) -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * Update Block Suspected Spammers
     * @param isEnabled Boolean
     * @param treatment String
     * @param success (BlocklistPreference) -> Unit
     * @param failure (Int) -> Unit
     *
     */
    fun changeBlockSuspected(
        isEnabled: Boolean,
        treatment: String,
        success: (BlocklistPreference) -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * Enable Personal Blocklist
     * @param success Unit
     * @param failure Int
     *
     */
    fun enablePersonalBlockList(success: () -> Unit, failure: (Int) -> Unit)

    /**
     * Add Contact to Blocklist
     * @param contactData BlockedContact
     * @param success Unit
     * @param failure Int
     *
     */
    fun addContactToBlocklist(
        contactData: BlockedContact,
        success: () -> Unit,
        failure: (Int) -> Unit,
    )

    /**
     * Delete Contact from Blocklist
     * @param contactNumber String
     * @param success Unit
     * @param failure Int
     *
     */
    fun deleteBlocklistContact(contactNumber: String, success: () -> Unit, failure: (Int) -> Unit)

    /**
     * Refresh Blocklist data
     * @param success Unit
     * @param failure Int
     *
     */
    fun refreshBlocklistData(success: () -> Unit, failure: (Int) -> Unit)
}

package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.BlockedContact
import com.dortevik.oomakitwrapper.models.BlocklistPreference

/**
 * Settings and entries can be replaced later.
 */
internal data class BlocklistModel(
    val status: Long,
    var settings: BlocklistPreference,
    var entries: List<BlockedContact>,
    val entries_str: List<Any?>,

)

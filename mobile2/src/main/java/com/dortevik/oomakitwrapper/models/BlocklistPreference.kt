package com.dortevik.oomakitwrapper.models

/** Represents all supported blocklist preferences. */
data class BlocklistPreference(
    /** Community list preference.
     *
     * */
    val community_blacklist: BlocklistPreferenceItem,

    /**
    Personal list preference.  */
    val personal_blacklist: BlocklistPreferenceItem,

    /**
    Nomorobo list preference.  */
    val nomorobo_blacklist: BlocklistPreferenceItem,

    /**
    Block anonymous calls preference.  */
    val block_anonymous_calls: BlocklistPreferenceItem,

    /**
    Whitelist calls preference.  */
    val whitelist: BlocklistPreferenceItem
)

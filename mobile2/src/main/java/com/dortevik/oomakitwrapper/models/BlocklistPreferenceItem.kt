package com.dortevik.oomakitwrapper.models

/** Represents a single blocklist preference item. */
data class BlocklistPreferenceItem(
    /** `enabled = true` or `enabled = false`. */
    val enabled: Boolean,

    /** The treatment applied. */
    val treatment: String
)

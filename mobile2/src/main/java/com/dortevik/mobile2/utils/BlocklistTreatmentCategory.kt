package com.dortevik.mobile2.utils

/**
 * The blocklist filter whose treatment the treatment screen edits.
 */
enum class BlocklistTreatmentCategory {
    Personal,
    Known,
    Suspected
}

package com.dortevik.oomakitwrapper.models

/**
 * Not a data class, so equality is by reference. The three alternate number forms may be null.
 */
class BlockedContact(
    /** A formatted form of the number. */
    var formatted_number: String? = null,

    var internationalNumber: String? = null,

    var normalizedNumber: String? = null,
    /** A blocked "from" phone number. */
    val number: String,

    /**
     * A block category.*/
    val category: String,

    /**
     * A caller name.
     */
    var caller_name: String,

    /**
     * Comments; empty by default.
     */
    val comments: String = "",
    /** When the contact was blocked. */
    val created_at: String
)

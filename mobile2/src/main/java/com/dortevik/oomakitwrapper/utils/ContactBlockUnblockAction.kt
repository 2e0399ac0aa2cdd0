/*
 * Three values naming a contact action: block, unblock or default.
 */
package com.dortevik.oomakitwrapper.utils

enum class ContactBlockUnblockAction {
    BLOCK,
    UNBLOCK,
    DEFAULT
}

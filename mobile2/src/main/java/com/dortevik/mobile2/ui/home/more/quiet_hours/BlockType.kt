/*
 * Two choices: block incoming only, or block both incoming and outgoing.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

enum class BlockType {
    INCOMING,
    INCOMING_OUTGOING
}

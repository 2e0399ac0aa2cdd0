/*
 * Lists five call kinds: incoming, outgoing, missed, the combined INCOMING_OUTGOING, and INVALID.
 */
package com.dortevik.oomakitwrapper.recents

enum class AppearanceCallType {

    INCOMING,
    OUTGOING,
    MISSED,
    INCOMING_OUTGOING,
    INVALID

}

/*
 * String constants for the outgoing, incoming and missed type values, reachable without an
 * instance.
 */
package com.dortevik.oomakitwrapper.utils

class Constants {
    companion object {
        const val TYPE_OUTGOING: String = "outgoing"
        const val TYPE_INCOMING: String = "incoming"
        const val TYPE_MISSED: String = "missed"
    }
}

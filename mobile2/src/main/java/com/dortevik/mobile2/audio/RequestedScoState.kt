/*
 * SCO change last asked for, cleared to NONE once a broadcast settles it.
 */
package com.dortevik.mobile2.audio

enum class RequestedScoState {
    CONNECTED,
    DISCONNECTED,
    NONE
}

/*
 * Names the connection stages a call can be set to on the telephony side.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class CallConnectionState {
    DIALING,
    RINGING,
    ACTIVE,
    ON_HOLD
}

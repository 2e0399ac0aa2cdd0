/*
 * Lists where call audio can be played, with INVALID meaning no usable route.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class CallAudioRoute {
    ROUTE_BLUETOOTH,
    ROUTE_EARPIECE,
    ROUTE_WIRED_HEADSET,
    ROUTE_WIRED_OR_EARPIECE,
    ROUTE_SPEAKER,
    INVALID
}

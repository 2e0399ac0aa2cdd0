/*
 * SCO link state, mapped from the platform's SCO broadcast values.
 */
package com.dortevik.mobile2.audio

enum class ScoAudioState {
    STARTING,
    CONNECTED,
    DISCONNECTED,
    UNKNOWN
}

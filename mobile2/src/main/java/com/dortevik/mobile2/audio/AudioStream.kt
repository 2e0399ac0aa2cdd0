/*
 * Stream kinds: NONE tears audio down, and PLAYER starts it.
 */
package com.dortevik.mobile2.audio

enum class AudioStream {
    STREAM_NONE, STREAM_PLAYER
}

/*
 * The audio routes that the controllers and helpers switch between; OUTPUT_NONE means no explicit
 * route.
 */
package com.dortevik.mobile2.audio

enum class AudioOutput {
    OUTPUT_NONE,
    OUTPUT_PHONE,
    OUTPUT_SPEAKER,
    OUTPUT_BLUETOOTH_HEADSET,
    OUTPUT_WIRE_HEADSET
}

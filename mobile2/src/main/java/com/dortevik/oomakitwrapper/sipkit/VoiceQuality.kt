/*
 * Decodes voice quality codes 0 to 2; unknown values such as 5 fall back to GOOD.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class VoiceQuality(val value: Int) {
  GOOD(0),
  POOR(1),
  BAD(2);

  companion object {
    fun fromValue(value: Int) = when (value) {
      GOOD.value -> GOOD
      POOR.value -> POOR
      BAD.value -> BAD
      else -> GOOD
    }
  }
}

/*
 * Hold status codes: 0 and 1 decode to UNHOLD and HOLD, and any other value to PROCESSING.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class HoldState(val value: Int) {

  UNHOLD(0),
  HOLD(1),
  PROCESSING(2);

  companion object {
    fun fromValue(value: Int) = when (value) {
      0 -> UNHOLD
      1 -> HOLD
      else -> PROCESSING
    }
  }
}

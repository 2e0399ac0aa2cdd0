/*
 * Maps numeric call state codes to names; the codes run from 0 to 8, plus 100 for
 * PENDING_CONNECTED.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class CallState(val value: Int) {
  NEW(0),
  CONNECTING(1),
  CONNECTED(2),
  DISCONNECTING(3),
  DISCONNECTED(4),
  FAILED(5),
  NOT_FOUND(6),
  FAILED_401(7),
  INVALID(8),
  PENDING_CONNECTED(100);

  companion object {
    /**
     * Unknown codes fall to INVALID, so 8 and 42 both give INVALID, while 100 gives
     * PENDING_CONNECTED.
     */
    fun fromValue(value: Int) = when (value) {
      NEW.value -> NEW
      CONNECTING.value -> CONNECTING
      CONNECTED.value -> CONNECTED
      DISCONNECTING.value -> DISCONNECTING
      DISCONNECTED.value -> DISCONNECTED
      FAILED.value -> FAILED
      NOT_FOUND.value -> NOT_FOUND
      FAILED_401.value -> FAILED_401
      PENDING_CONNECTED.value -> PENDING_CONNECTED
      else -> INVALID
    }
  }
}

/*
 * Decodes call direction: 1 and 2 give INCOMING and OUTGOING, and 0 or any other value gives
 * INVALID.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class CallType(val value: Int) {
  INVALID(0),
  INCOMING(1),
  OUTGOING(2);

  companion object {
    fun fromValue(value: Int): CallType {
      return when (value) {
        INCOMING.value -> INCOMING
        OUTGOING.value -> OUTGOING
        else -> INVALID
      }
    }
  }
}

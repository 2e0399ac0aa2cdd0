/*
 * Gives the reasons passed to endCall, where REJECTED is the default.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class EndCallReason {
  REJECTED, LOCAL, REMOTE, ERROR
}

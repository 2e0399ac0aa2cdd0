/*
 * Tells ConnectionListener.onDisconnect how a call's connection ended.
 */
package com.dortevik.oomakitwrapper.sipkit

enum class DisconnectType(){
  DISCONNECT,
  REJECT,
  ABORT
}

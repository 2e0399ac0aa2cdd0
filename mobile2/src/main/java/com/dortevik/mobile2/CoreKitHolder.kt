/*
 * Holds one process-wide OomaKitWrapper instance that the whole app shares.
 */
package com.dortevik.mobile2

import com.dortevik.oomakitwrapper.OomaKitWrapper

object CoreKitHolder {
    val coreKit = OomaKitWrapper()
}

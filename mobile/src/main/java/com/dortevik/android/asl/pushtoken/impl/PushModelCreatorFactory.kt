/*
 * Holds one shared PushModelCreatorImpl, which is made once when the object is first used.
 */
package com.dortevik.android.asl.pushtoken.impl

object PushModelCreatorFactory {
    val creator: PushModelCreator = PushModelCreatorImpl()
}

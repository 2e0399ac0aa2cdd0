/*
 * Builds the mode-restoring helper by API level. On API 31 and later it returns a listener-backed
 * implementation. Below that it returns an object that only stores the flag.
 */
package com.dortevik.mobile2.audio

import android.content.Context
import android.os.Build

interface AudioModeChangedHelper {
    var needToRestoreModeInCommunicationMode: Boolean

    companion object Factory {
        fun create(context: Context): AudioModeChangedHelper =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AudioModeChangedHelperAtLeastApi31(context)
            } else {
                object : AudioModeChangedHelper {
                    override var needToRestoreModeInCommunicationMode = false
                }
            }
    }

}

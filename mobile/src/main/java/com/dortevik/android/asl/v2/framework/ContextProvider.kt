package com.dortevik.android.asl.v2.framework

import android.content.Context

/**
 * Gives ASL access to an Android context.
 */
interface ContextProvider {
    /**
     * Read on each use; the implementation decides which context is returned.
     */
    val context: Context
}

/*
 * Declares the configuration contract that supplies a list of Update values.
 */
package com.dortevik.android.asl

import com.dortevik.android.asl.managers.Update

interface AppConfig {
    val updatesAfterRestart: List<Update>
}

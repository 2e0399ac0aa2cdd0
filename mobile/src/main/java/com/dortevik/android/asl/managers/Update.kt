/*
 * Defines a single executable step that UpdateManager runs after restart.
 */
package com.dortevik.android.asl.managers

interface Update {
    fun execute()
}

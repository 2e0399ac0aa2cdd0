/*
 * Wraps an Int failure handler so the handler runs on the main dispatcher.
 */
package com.dortevik.oomakitwrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RenameFailureCallback(private val failure: (Int) -> Unit) : (Int) -> Unit {

    override operator fun invoke(value: Int) {
        // A new scope is launched on each call, so invoke returns without waiting for the handler.
        CoroutineScope(Dispatchers.Main).launch {
            failure(value)
        }
    }
}

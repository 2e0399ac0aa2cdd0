/*
 * Adds a shortcut for firing a SingleLiveEvent that carries no data.
 */
package com.dortevik.mobile.viewmodelutils

import com.dortevik.mobile.ui.base.SingleLiveEvent

fun SingleLiveEvent<Unit>.notify() {
    // Unit has no payload, so assigning it is the whole signal.
    value = Unit
}

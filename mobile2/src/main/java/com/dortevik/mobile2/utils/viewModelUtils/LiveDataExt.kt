/*
 * Fires a SingleLiveEvent that carries no payload by setting its value to Unit.
 */
package com.dortevik.mobile2.utils.viewModelUtils

fun SingleLiveEvent<Unit>.notify() {
    value = Unit
}

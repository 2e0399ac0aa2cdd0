/*
 * Pairs the list of call forwarding entries with a mutable hub_device flag.
 */
package com.dortevik.oomakitwrapper.models

data class CallingForwardListDataModel(
    var call_forwarding: List<CallForward>,
    var hub_device: Boolean,
)

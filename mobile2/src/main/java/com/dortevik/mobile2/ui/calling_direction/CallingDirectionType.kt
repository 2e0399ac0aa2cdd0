/*
 * Four states: each direction alone, both, or neither.
 */
package com.dortevik.mobile2.ui.calling_direction

enum class CallingDirectionType {
    Inbound,
    Outbound,
    Both,
    None
}

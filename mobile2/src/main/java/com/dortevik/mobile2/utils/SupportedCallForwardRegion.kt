/*
 * Enumerates two region values, US and CA, for call forwarding.
 */
package com.dortevik.mobile2.utils

enum class SupportedCallForwardRegion {
    US,
    CA
}

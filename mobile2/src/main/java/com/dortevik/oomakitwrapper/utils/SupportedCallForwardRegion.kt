package com.dortevik.oomakitwrapper.utils

/**
 * Two-value enumeration of region codes: US and CA.
 */
enum class SupportedCallForwardRegion {
    US, CA
}

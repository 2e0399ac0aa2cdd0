package com.dortevik.mobile2.utils

/**
 * Private at top level, so visible only inside this file.
 */
private enum class ToastPosition {
    Top,
    Bottom
}

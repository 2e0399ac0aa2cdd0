/*
 * Names the two placements a toast can take: Top and Bottom.
 */
package com.dortevik.mobile2.utils

enum class ToastPosition {
    Top,
    Bottom
}

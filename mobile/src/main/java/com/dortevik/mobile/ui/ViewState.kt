/*
 * Which of two panels a permission-aware screen currently shows.
 */
package com.dortevik.mobile.ui

enum class ViewState {
    PERMISSION_REQUEST,
    CONTENT_VIEW
}

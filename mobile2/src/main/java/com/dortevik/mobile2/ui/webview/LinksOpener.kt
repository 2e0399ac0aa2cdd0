/*
 * Holds the title, URL and accept-button flag for one dialog type.
 */
package com.dortevik.mobile2.ui.webview

data class LinksOpener(
    val termsTitle: String,
    val termsUrl: String,
    val showAcceptButton: Boolean
)

/*
 * Holds a finished request's URL, type, status, header and body text.
 */
package com.dortevik.oomakitwrapper.utils

data class HTTPResponse(
    val url: String,
    val type: RequestType,
    val status: Int,
    val headers: RequestHeader,
    val data: String
) {
    /**
     * Only statuses 200 to 299 count as success.
     */
    val isSuccess: Boolean
        get() = when (status) {
            in 200..299 -> true
            else -> false
        }
}

/*
 * Describes a request: URL, method type, parameters, headers and optional body.
 */
package com.dortevik.oomakitwrapper.utils

data class HTTPRequest(
    val url: String,
    val type: RequestType,
    val parameters: Map<String, String> = mapOf(),
    val headers: RequestHeader,
    val body: Any? = null
)

/*
 * Sealed header type whose only variant, ContentType, wraps a raw string.
 */
package com.dortevik.oomakitwrapper.utils

sealed class RequestHeader(val value: String) {
    class ContentType(value: String) : RequestHeader(value)
}

package com.dortevik.oomakitwrapper.utils

/**
 * Enumerates the four HTTP methods a request can be tagged with.
 */
enum class RequestType {
    Get, Post, Put, Delete
}

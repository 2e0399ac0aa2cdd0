package com.dortevik.oomakitwrapper.models

/**
 * One number of an uploaded contact; the field names are the upload JSON keys.
 */
data class UploadPhoneNumber(val type: String, val normalizedNumber: String)

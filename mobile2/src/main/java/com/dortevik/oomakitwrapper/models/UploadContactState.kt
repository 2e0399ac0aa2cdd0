/*
 * Sealed result with two outcomes: Success holds a JSON string, Failure an Int error.
 */
package com.dortevik.oomakitwrapper.models

sealed class UploadContactState {
    data class Success(val jsonString: String) : UploadContactState()
    data class Failure(val error: Int) : UploadContactState()
}

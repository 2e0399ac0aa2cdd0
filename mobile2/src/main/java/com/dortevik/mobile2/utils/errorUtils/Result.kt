/*
 * Wraps an operation outcome as either data or an integer error code.
 */
package com.dortevik.mobile2.utils.errorUtils

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val errorCode: Int) : Result<Nothing>()
}

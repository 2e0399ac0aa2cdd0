/*
 * Sealed result: Success carries the data and Failure carries an integer error code.
 */
package com.dortevik.oomakitwrapper.transcription

sealed class Response <out T: Any> {

    data class Success<out T: Any>(val data: T): Response<T>()
    data class Failure<out T: Any>(val errorCode: Int) : Response<T>()
}

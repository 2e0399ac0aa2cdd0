/*
 * Contract for sending one HTTP request that carries an MP3 file path.
 */
package com.dortevik.oomakitwrapper.utils

interface HTTPClient {
    suspend fun execute(
        httpRequest: HTTPRequest,
        mp3File: String,
    ): HTTPResponse
}

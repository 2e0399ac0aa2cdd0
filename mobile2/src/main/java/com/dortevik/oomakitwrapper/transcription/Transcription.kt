/*
 * Holds the transcription text returned by a remote transcription request.
 */
package com.dortevik.oomakitwrapper.transcription

data class Transcription(val transcriptionText: String)

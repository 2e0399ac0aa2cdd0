/*
 * Declares the string constants for the inbox and trash voicemail names.
 */
package com.dortevik.oomakitwrapper

const val VOICEMAIL_NAME_INBOX = "INBOX"
const val VOICEMAIL_NAME_TRASH = "Trash"

/*
 * Holds a folder's name with its total and new message counts.
 */
package com.dortevik.oomakitwrapper.models

data class FolderModel(var name: String, var messages: Int, var new_messages: Int)

/*
 * Avatar image payload where content type and filename default to JPEG values, so callers only
 * need to supply data.
 */
package com.dortevik.oomakitwrapper.models

data class AvatarModel(
    val content_type: String = "image/jpeg",
    val filename: String = "avatar.jpeg",
    val data: String
)

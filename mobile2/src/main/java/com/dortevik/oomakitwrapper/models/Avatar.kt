/*
 * Wraps a single AvatarModel in an avatar field and adds no other data.
 */
package com.dortevik.oomakitwrapper.models

data class Avatar(
    val avatar: AvatarModel
)

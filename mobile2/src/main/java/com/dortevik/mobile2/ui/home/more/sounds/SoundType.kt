/*
 * The two sound categories, each edited and stored separately.
 */
package com.dortevik.mobile2.ui.home.more.sounds

enum class SoundType {
    Notifications,
    Ringtones
}

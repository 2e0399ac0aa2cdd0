/*
 * Where a selected sound URI comes from, as the view model classifies it.
 */
package com.dortevik.mobile2.ui.home.more.sounds

enum class SoundSource {
    NONE,
    CUSTOM,
    DEVICE,
    DEFAULT
}

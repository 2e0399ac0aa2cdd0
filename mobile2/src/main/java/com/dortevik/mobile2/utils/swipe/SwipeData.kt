package com.dortevik.mobile2.utils.swipe

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * The drawable may be null; backgroundColor is a resolved color value, not a resource id.
 */
class SwipeData(val drawable: Drawable?, @ColorInt val backgroundColor: Int)

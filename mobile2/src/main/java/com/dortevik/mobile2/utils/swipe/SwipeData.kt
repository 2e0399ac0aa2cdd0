package com.dortevik.mobile2.utils.swipe

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes

/**
 * The drawable may be null; backgroundColor is a color resource id.
 */
class SwipeData(val drawable: Drawable?, @ColorRes val backgroundColor: Int)

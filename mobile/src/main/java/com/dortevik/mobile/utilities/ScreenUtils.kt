/*
 * Converts sizes using the display metrics of the system Resources.
 */
package com.dortevik.mobile.utilities

import android.content.res.Resources

object ScreenUtils {

    private val screenHeight: Int

    /**
     * The height is captured once, on first use of the object, so later changes to the display
     * metrics are not picked up.
     */
    init {
        //Screen height in pixels
        screenHeight = Resources.getSystem().displayMetrics.heightPixels
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }
}

/*
 * Loads bitmap resources through the application context and wraps them as rounded drawables.
 */
package com.dortevik.mobile.ui

import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

class Drawables(
        private val appContext: Context
) {

    fun roundOutImage(id: Int): RoundedBitmapDrawable {
        val res = appContext.resources
        val src = BitmapFactory.decodeResource(res, id)
        val roundedDrawable = RoundedBitmapDrawableFactory.create(res, src)
        // The radius is half the longer side, so a 100x60 bitmap gets 50 and a square bitmap
        // becomes a circle.
        roundedDrawable.cornerRadius = src.width.coerceAtLeast(src.height) / 2f
        return roundedDrawable
    }
}

/*
 * Shrinks the contact avatar when the app bar collapses past a threshold and grows it back when it
 * expands again. It is registered as an AppBarLayout offset listener, turns each offset into a
 * percentage of the total scroll range, and keeps a flag so each animation starts once per
 * crossing rather than on every scroll callback.
 */
package com.dortevik.mobile2.ui.home.contact_card

import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

class ContactDetailsAppBarAnimator(private val contactAvatarView: View) :
    AppBarLayout.OnOffsetChangedListener {

    private var maxScrollSize = 0
    private var isImageHidden = false

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The scroll range is read lazily on the first callback with a non-zero range, by which
        // point the layout has been measured.
        if (maxScrollSize == 0) {
            maxScrollSize = appBarLayout.totalScrollRange
        }
        // Skipped while the range is still zero, which prevents a division by zero below.
        if (maxScrollSize == 0) return

        // Integer math: an offset of -60 with a range of 200 gives 30, which is at least 20, so
        // the avatar hides.
        val currentScrollPercentage = Math.abs(verticalOffset) * 100 / maxScrollSize

        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            // The flag ensures the hide animation starts only once per crossing, even though
            // offsets arrive continuously.
            if (!isImageHidden) {
                isImageHidden = true
                animateToHideView(contactAvatarView)
            }
        }

        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (isImageHidden) {
                isImageHidden = false
                animateToShowView(contactAvatarView)
            }
        }
    }

    private fun animateToShowView(view: View) {
        ViewCompat.animate(view).scaleY(1f).scaleX(1f).start()
    }

    private fun animateToHideView(view: View) {
        ViewCompat.animate(view).scaleY(0f).scaleX(0f).start()
    }

    companion object {
        /**
         * The threshold for both directions: at 20% or more of the range the avatar hides, and
         * below 20% it shows.
         */
        private const val PERCENTAGE_TO_SHOW_IMAGE = 20
    }
}

/*
 * Bottom-sheet dialog that opens fully expanded over a transparent container and reports dismissal
 * through one callback. Both setContentView overloads go through setupContentView, which reads
 * isHideable and isFullscreenDialog at that moment, so those flags must be set before content is
 * attached. The dialog registers itself as its own dismiss listener and forwards each dismissal to
 * dismissCallback.
 */
package com.dortevik.mobile

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortevik.mobile.utilities.ScreenUtils

class BaseBottomSheetDialog(
    context: Context,
    theme: Int = R.style.BaseBottomSheetDialogStyle
) : BottomSheetDialog(context, theme), DialogInterface.OnDismissListener {

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    var isHideable = true
    var isFullscreenDialog = false
    var dismissCallback: (() -> Unit)? = null

    override fun setContentView(layoutResId: Int) {
        val view = View.inflate(context, layoutResId, null)
        super.setContentView(view)
        setupContentView(view)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setupContentView(view)
    }

    /**
     * Runs after super.setContentView, so the view already sits inside the sheet container, which
     * BottomSheetBehavior.from needs as its parent.
     */
    private fun setupContentView(view: View) {
        // A later call to setOnDismissListener would replace this listener, and dismissCallback
        // would then stop firing.
        super.setOnDismissListener(this) // Intercept DismissListener

        val parent = view.parent as View
        parent.background = ColorDrawable(Color.TRANSPARENT)

        bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior?.apply {
            // With the collapsed state skipped, a downward drag on a hideable sheet goes straight
            // to hidden, which the callback below turns into dismiss.
            skipCollapsed = true
            isHideable = this@BaseBottomSheetDialog.isHideable
            state = BottomSheetBehavior.STATE_EXPANDED

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Keeping peek height equal to the full sheet height means any collapse shows
                    // the whole sheet.
                    peekHeight = bottomSheet.height // Peek at the sheet's full height

                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

        // Fixed content height keeps TOP_OFFSET of the screen uncovered
        if (isFullscreenDialog) {
            // Example: a 2000 px screen with 48 dp at 3x density (144 px) gives content 1856 px,
            // also used as the peek height.
            val contentViewHeight = ScreenUtils.getScreenHeight() - TOP_OFFSET
            val layoutParams = view.layoutParams
            layoutParams.height = contentViewHeight
            view.layoutParams = layoutParams

            bottomSheetBehavior?.peekHeight = contentViewHeight
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissCallback?.invoke()
    }

    companion object {
        /**
         * Converted once when the companion is first used, so a later density change is not picked
         * up.
         */
        private val TOP_OFFSET = ScreenUtils.dpToPx(48f)
    }
}

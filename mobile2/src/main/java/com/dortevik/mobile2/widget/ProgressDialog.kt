package com.dortevik.mobile2.widget

import android.app.Dialog
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dortevik.mobile2.R

class ProgressDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot dismiss it.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.progress_dialog)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    companion object {
        const val TAG = "ProgressDialog"

        private var dialogFragmentManager: FragmentManager? = null
        private var shownDialog: DialogFragment? = null

        fun show(fragmentManager: FragmentManager) {
            // The tag check stops a second dialog being stacked on the same manager.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                shownDialog = ProgressDialog().also { it.show(fragmentManager, TAG) }
                dialogFragmentManager = fragmentManager
            }
        }

        /**
         * Uses the manager from the last show(). State loss is allowed so hiding still works after
         * state is saved. A dialog whose show() is still pending is dismissed too; one whose
         * screen is gone went with it.
         */
        fun hide() {
            dialogFragmentManager?.let { fragmentManager ->
                if (!fragmentManager.isDestroyed) (fragmentManager
                    .findFragmentByTag(TAG)
                    ?.let { it as? DialogFragment } ?: shownDialog)
                    ?.dismissAllowingStateLoss()
                // Clearing the manager makes a repeated hide() do nothing.
                dialogFragmentManager = null
                shownDialog = null
            }
        }
    }
}

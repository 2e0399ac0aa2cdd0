/*
 * Shows the localized legal HTML text in a bottom sheet with tappable links, and logs the screen
 * and every button tap to both the CSL and Firebase loggers. Setup runs only once the caller
 * passes the binding's root to setContentView. Accept opens a links-opener sheet of type
 * NINE_ONE_NINE and then dismisses this one. Close only dismisses.
 */
package com.dortevik.mobile2.ui.legal

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.BottomsheetLegalBinding
import com.dortevik.mobile2.databinding.BottomsheetLinksOpenerBinding
import com.dortevik.mobile2.ui.webview.LinksOpenerBottomSheetDialog
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.Constants
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class LegalBottomSheetDialog(context: Context, private val binding: BottomsheetLegalBinding) :
    BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Setup is hooked here rather than in the constructor so that listeners are attached only
     * after the content view exists. Calling setContentView again would log the screen again and
     * re-register the listeners.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        init()
    }

    private fun init() {
        cslLogs.logUIScreen("Legal dialog")
        FirebaseLogging.logUIScreen("Legal dialog")

        val legalBottomSheetText: TextView = binding.legalBottomSheetText
        // A flags value of 0 is HtmlCompat's legacy mode, so block elements are separated by blank
        // lines.
        legalBottomSheetText.setText(
            HtmlCompat.fromHtml(
                context.resources.getString(
                    com.dortevik.sharedresources.R.string.LegalScreenContentHTMLLocalized
                ), 0
            )
        )
        // Without LinkMovementMethod the anchor spans from the HTML would be drawn but would not
        // react to taps.
        legalBottomSheetText.movementMethod = LinkMovementMethod.getInstance()
        CommonUtils.removeLinksUnderline(context, legalBottomSheetText)

        binding.legalBottomSheetAcceptButton.setOnClickListener { _ ->
            cslLogs.logUITap("Legal accept button pressed", "Legal dialog")
            FirebaseLogging.logUITap("Legal accept button pressed", "Legal dialog")
            showTerms()
        }
        binding.legalBottomSheetCloseImageView.setOnClickListener { _ ->
            cslLogs.logUITap("Legal close button pressed", "Legal dialog")
            FirebaseLogging.logUITap("Legal close button pressed", "Legal dialog")
            dismiss()
        }
    }

    /**
     * The next sheet is fully built, expanded and shown before this dialog dismisses itself, so
     * one sheet is always on screen.
     */
    private fun showTerms() {
        val linksOpenerBinding = BottomsheetLinksOpenerBinding.inflate(layoutInflater)
        val linksOpenerBottomSheetDialog = LinksOpenerBottomSheetDialog(
            context, linksOpenerBinding, Constants.Companion.DialogType.NINE_ONE_NINE
        )
        // The expand setting is applied before setContentView and show so that it takes effect on
        // the first layout.
        CommonUtils.expandBottomSheetDialogWithAutoPeekHeight(linksOpenerBottomSheetDialog)
        linksOpenerBottomSheetDialog.setContentView(linksOpenerBinding.root)
        linksOpenerBottomSheetDialog.show()

        dismiss()
    }
}

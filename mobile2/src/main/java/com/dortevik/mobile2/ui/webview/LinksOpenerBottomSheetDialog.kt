/*
 * Shows a bottom sheet that loads a terms or information page into a WebView, with the title, URL
 * and need for acceptance chosen by the dialog type passed in. All setup runs from setContentView,
 * so the binding's root must be passed there before the sheet's views work. The accept button
 * starts disabled and is enabled by the WebView client once a page finishes loading. Pressing it
 * dismisses the sheet and then notifies the hosting activity, which is only looked up for the type
 * that shows the button.
 */
package com.dortevik.mobile2.ui.webview

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.BottomsheetLinksOpenerBinding
import com.dortevik.mobile2.ui.calling_direction.TermsAcceptClickListener
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.Constants.Companion.DialogType
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.widget.ProgressButton

class LinksOpenerBottomSheetDialog constructor(context: Context,
                                               private val binding: BottomsheetLinksOpenerBinding,
                                               private val dialogType: DialogType)
    : BottomSheetDialog(context, R.style.AppBottomSheetDialogThemeWithTopMargin) {

    /**
     * Assigned in init from the binding, so reading it before setContentView has run throws,
     * because it is lateinit.
     */
    lateinit var acceptButton: ProgressButton

    /**
     * Stays null unless the current type shows the accept button, so onAcceptClicked notifies
     * nobody for the other types.
     */
    private var termsAcceptClickListener: TermsAcceptClickListener? = null

    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * init runs only after the superclass has installed the view, so every binding lookup and
     * listener hookup happens here rather than in the constructor.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        init()
    }

    private fun init() {
        cslLogs.logUIScreen("Links opener dialog")
        FirebaseLogging.logUIScreen("Links opener dialog")
        binding.termConditionImageView.setOnClickListener {
            cslLogs.logUITap("Links opener close button pressed", "Links opener dialog")
            FirebaseLogging.logUITap("Links opener close button pressed", "Links opener dialog")
            dismiss()
        }
        acceptButton = binding.termConditionsAcceptProgressButton
        acceptButton.setText(context.getString(com.dortevik.sharedresources.R.string.AcceptLocalized))
        // Kept disabled until LinksWebViewClient.onPageFinished runs, so acceptance cannot be
        // given before the page has loaded.
        acceptButton.isEnabled = false
        acceptButton.setOnClickListener {
            onAcceptClicked()
        }
        // Only NINE_ONE_NINE shows the accept button and loads a remote page. VOIP and CELLULAR
        // load bundled asset pages with no accept button, and any other type gives null.
        val btnType: LinksOpener? = when (dialogType) {
            DialogType.NINE_ONE_NINE -> LinksOpener(context.getString(com.dortevik.sharedresources.R.string.EmergencyTermsOfServiceLocalized),
                "https://www.telecom-vendor.example/legal/emergency-calling-notice?is_embed=true&emergency_number=911",
                true)
            DialogType.VOIP -> LinksOpener(context.getString(com.dortevik.sharedresources.R.string.VoIPLocalized),
                "file:///android_asset/voip.html",
                false)
            DialogType.CELLULAR -> LinksOpener(context.getString(com.dortevik.sharedresources.R.string.CellularLocalized),
                "file:///android_asset/cellular.html",
                false)
            else -> null
        }
        binding.termConditionToolbar.title = btnType?.termsTitle.orEmpty()
        setAcceptButtonVisibility(btnType!!)
        loadUrl(btnType.termsUrl)
    }

    // The hosting activity is expected to implement TermsAcceptClickListener when acceptance is required
    private fun setAcceptButtonVisibility(terms: LinksOpener) {
        if (terms.showAcceptButton) {
            acceptButton.visibility = View.VISIBLE
            binding.shadowView.visibility = View.VISIBLE
            // The dialog's context is resolved to its activity and cast, so for this type that
            // activity must implement TermsAcceptClickListener.
            termsAcceptClickListener = CommonUtils.getContextAsActivity(context) as TermsAcceptClickListener
        } else {
            acceptButton.visibility = View.GONE
            binding.shadowView.visibility = View.GONE
            termsAcceptClickListener?.let {
                termsAcceptClickListener = null
            }
        }
    }
    private fun onAcceptClicked() {
        cslLogs.logUITap("Links opener accept button clicked", "Links opener dialog")
        FirebaseLogging.logUITap("Links opener accept button clicked", "Links opener dialog")
        // The sheet is dismissed before the listener is called, so the listener runs with the
        // sheet already closing.
        dismiss()
        termsAcceptClickListener?.onAcceptClicked()
    }
    private fun loadUrl(termsUrl: String) {
        val termConditionsWebview = binding.termConditionsWebView
        termConditionsWebview.webViewClient = LinksWebViewClient()
        termConditionsWebview.loadUrl(termsUrl)
    }

    inner class LinksWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            cslLogs.logUITap("Links opener dialog webview on page finished", "Links opener dialog")
            FirebaseLogging.logUITap("Links opener dialog webview on page finished", "Links opener dialog")
            // Runs on every finished load, including pages reached from links inside the WebView;
            // nothing here disables the button again.
            acceptButton.isEnabled = true
            super.onPageFinished(view, url)
        }
    }
}

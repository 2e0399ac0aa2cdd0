/*
 * Shows a full-screen WebView for a URL passed as a navigation argument, and pull-to-refresh
 * reloads that same URL. The WebView client drives the refresh spinner, turning it on when a page
 * starts and off when it finishes. Because of this, the spinner also tracks loads started by links
 * inside the page. Back presses step back through the WebView's history first and leave the screen
 * only when there is none.
 */
package com.dortevik.mobile2.ui.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentLinksOpenerBinding
import com.dortevik.mobile2.utils.FirebaseLogging

class LinksOpenerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var _binding: FragmentLinksOpenerBinding
    private val binding get() = _binding

    private val linksOpenerArgs by navArgs<LinksOpenerFragmentArgs>()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLinksOpenerBinding.inflate(inflater, container, false)
        init()
        // Registers the back callback against the view lifecycle, so it is removed when this view
        // is destroyed and added again with each new view.
        onBackPressed()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Links opener screen")
        FirebaseLogging.logUIScreen("Links opener screen")
        binding.linksOpenerSwipeRefresh.setOnRefreshListener(this@LinksOpenerFragment)
        binding.linksOpenerSwipeRefresh.setColorSchemeResources(R.color.tint_primary)
        loadUrl(linksOpenerArgs.linkOpenerUrl)
    }

    private fun onBackPressed() {
        // Enabled from the start, so it takes every back press while the view is at least started,
        // ahead of the activity's default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                cslLogs.logUITap("Links opener back button pressed", "Links opener screen")
                FirebaseLogging.logUITap("Links opener back button pressed", "Links opener screen")
                if (binding.linksOpenerWebView.canGoBack()) {
                    binding.linksOpenerWebView.goBack()
                } else {
                    findNavController().popBackStack()
                }
            }
        })
    }

    private fun loadUrl(url: String) {
        val linksOpenerWebView = binding.linksOpenerWebView
        linksOpenerWebView.settings.javaScriptEnabled = true
        linksOpenerWebView.webViewClient = LinksWebViewClient()
        linksOpenerWebView.loadUrl(url)
    }

    /**
     * Reloads the original argument URL, not the page currently shown. After navigating inside the
     * WebView, a pull-to-refresh therefore returns to the starting page.
     */
    override fun onRefresh() {
        loadUrl(linksOpenerArgs.linkOpenerUrl)
    }

    inner class LinksWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            cslLogs.logUITap("Links opener webview on page started", "Links opener screen")
            FirebaseLogging.logUITap("Links opener webview on page started", "Links opener screen")
            // Also covers loads not started by a swipe, such as the first load and link clicks, so
            // the spinner shows for those too.
            binding.linksOpenerSwipeRefresh.isRefreshing = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            FirebaseLogging.logUITap("Links opener webview on page finished", "Links opener screen")
            cslLogs.logUITap("Links opener webview on page finished", "Links opener screen")
            binding.linksOpenerSwipeRefresh.isRefreshing = false
        }
    }
}

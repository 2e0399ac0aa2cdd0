/*
 * Relays a WebView's page lifecycle to a WebViewHolder, sends navigation to another host out of
 * the WebView, and turns several kinds of load failure into a single delayed error callback per
 * page load. The mIsErrorReceived flag is cleared when a page starts and set by the first error.
 * After that it blocks both later error reports and the finished callback. Each finished page is
 * also checked by a script that reads its first pre element. An error-looking result from that
 * script is reported as a failed load instead of a finished one.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.SystemUtils;

public class OomaWebViewClient extends WebViewClient {
    private static final String TAG = OomaWebViewClient.class.getSimpleName();
    public static final String ERROR_URL = "file:///android_asset/error.html";

    /**
     * Delay before the holder hears about an error, posted through mHandler.
     */
    private static final int LOADING_DELAY_MS = 100;

    public interface WebViewHolder {
        void onPageStarted (String url);
        void onPageFinished (String url);
        void onReceivedError(String url, int statusCode);
    }

    private WebViewHolder mHolder;
    /**
     * Per-load gate: false from onPageStarted until the first error, true afterwards.
     */
    private boolean mIsErrorReceived;
    private Handler mHandler;

    private Context mContext;

    public OomaWebViewClient(Context context, WebViewHolder holder) {
        mContext = context;
        mHolder = holder;
        // A no-argument Handler binds to the looper of the constructing thread, so delayed error
        // callbacks run there.
        mHandler = new Handler();
    }

    private void showInExternalBrowser(Uri url) {
        SystemUtils.startExternalActivity(mContext, new Intent(Intent.ACTION_VIEW, url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // With no original URL yet, the WebView loads the request itself.
        if (view.getOriginalUrl() == null) {
            return false;
        }
        String currentHost = Uri.parse(view.getOriginalUrl()).getHost();
        // A request whose host differs from the original page's host counts as a redirect and is
        // cancelled by returning true; TextUtils.equals treats two null hosts as equal.
        boolean isRedirect = !TextUtils.equals(request.getUrl().getHost(), currentHost);
        if (isRedirect) {
            showInExternalBrowser(request.getUrl());
        }
        return isRedirect;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ASLog.d(TAG + ": onPageStarted: " + url);
        // Reset so an error on the new load can be reported again.
        mIsErrorReceived = false;
        mHolder.onPageStarted(url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        ASLog.d(TAG + ": onPageFinished: " + url);
        ASLog.d(TAG + ": onPageFinished: title" + view.getTitle());
        // The result arrives JSON-encoded, so a pre holding just an opening brace comes back as
        // that brace wrapped in quotes.
        view.evaluateJavascript("(function() { return (document.getElementsByTagName('pre')[0].innerHTML); })();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // Empty results count as success; a finished callback is skipped if an error was
                // already reported for this load.
                if (!TextUtils.isEmpty(s)&&(s.equals("\"{\"")||s.contains("error"))) {
                    onReceivedError(url);
                } else {
                    if (!mIsErrorReceived)
                        mHolder.onPageFinished(url);
                }
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are reported; failed sub-resources such as images are ignored.
        if (request.isForMainFrame()) {
            onReceivedError(request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        onReceivedError(failingUrl, errorCode);
    }

    /**
     * Failures found by the page-content check have no status, so 0 is passed.
     */
    private void onReceivedError(final String url) {
        onReceivedError(url, 0);
    }

    private void onReceivedError(final String url, final int errorCode) {
        // Only the first error of a load reaches the holder, e.g. an HTTP 404 followed by a
        // network error reports just the 404.
        if (!mIsErrorReceived) {
            ASLog.d(TAG + ": onReceivedError: " + url);
            mIsErrorReceived = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHolder.onReceivedError(url, errorCode);
                }
            }, LOADING_DELAY_MS);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        ASLog.d(TAG + ": onReceivedHttpError: " + errorResponse.getStatusCode());
        Uri url = request.getUrl();
        // Main-frame HTTP errors pass the real status code, e.g. 500, to the holder.
        if (url != null && request.isForMainFrame()) {
            onReceivedError(url.toString(), errorResponse.getStatusCode());
        }
    }
}

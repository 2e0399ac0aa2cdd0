/*
 * Shows help or legal pages in a WebView with pull-to-refresh. Callers start it through loadUrl
 * with an optional URL template and a type. onCreate reads these and computes three locale
 * parameters, and updateFragment picks the page: the local page when offline or when no URL was
 * given, otherwise the template filled with the app locale. The WebView client reports page start,
 * finish and errors back here. onReceivedError falls back from the app locale to the dialplan
 * locale and then to the local default page, while the refresh spinner follows the page loads.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.DialplanModel;
import com.dortevik.android.asl.utils.ASLog;
import com.dortevik.android.asl.utils.NetworkConnectionHelper;
import com.dortevik.android.asl.utils.NetworkError;
import com.dortevik.android.asl.utils.SystemUtils;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.BaseActivity;
import com.dortevik.mobile.ui.OomaWebViewClient;
import com.dortevik.mobile.ui.SwipeStateRefreshLayout;

public abstract class AbsPreferencesMoreActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OomaWebViewClient.WebViewHolder {
    /**
     * The type chooses both the toolbar title and whether a bundled local page exists.
     */
    public static final String TYPE_HELP = "help";
    public static final String TYPE_LEGAL = "legal";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TYPE = "type";
    private static final String LOCAL_TYPE = "file:";
    private static final String HTML_EXT = ".html";
    private static final String URL_LOCAL_HELP = "file:///android_asset/help.html";

    protected String mType;

    private static final String TAG = "AbsPreferencesMoreActivity";
    private static final int INVALIDE_RES_ID = -1;

    private SwipeStateRefreshLayout mSwipeLayout;
    private WebView mWebView;

    private String mUrl;
    private String mLastLoadedUrl;

    private String mAppLocaleParam;
    private String mDialplanLocaleParam;
    private String mDefaultLocaleParam;

    /**
     * Starts PreferencesMoreActivity rather than this abstract class; a null url makes
     * updateFragment load the local page for the type.
     */
    public static void loadUrl(Context context, String url, String type) {
        Intent intent = new Intent(context, PreferencesMoreActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    public static void loadUrl(Context context, String type) {
        loadUrl(context, null, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preferences_more);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mSwipeLayout = findViewById(R.id.refresh);
        mSwipeLayout.setOnRefreshListener(this);

        mWebView = findViewById(R.id.webview);
        mWebView.setWebViewClient(new OomaWebViewClient(this, this));
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Show the Up button in the action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Three locale parameters for the fallback chain: the app locale is tried first, then the
        // dialplan locale, then the default locale with the local page.
        mAppLocaleParam = SystemUtils.getTncLocaleParam(DialplanModel.LocaleType.APP);
        mDialplanLocaleParam = SystemUtils.getTncLocaleParam(DialplanModel.LocaleType.DIALPLAN);
        mDefaultLocaleParam = SystemUtils.getTncLocaleParam(DialplanModel.LocaleType.DEFAULT);

        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        updateFragment();
    }

    private void updateFragment() {
        // Starts from the local page with the default locale; this is replaced only when the
        // network is available and a URL template was passed.
        mLastLoadedUrl = getLocalizedUrl(getLocalUrl(), mDefaultLocaleParam);

        if (!NetworkConnectionHelper.isNetworkAvailable(getApplicationContext())) {
            // When offline, an error dialog shows (its kind depends on airplane mode) and the
            // spinner stops, but the local page still loads below.
            showNetworkErrorDialog(NetworkConnectionHelper.isAirplaneModeEnabled(getContentResolver()) ? NetworkError.AIRPLANE_CONNECTION_ERROR : NetworkError.NO_NETWORK_CONNECTION_ERROR);
            mSwipeLayout.setRefreshing(false);
        } else if (!TextUtils.isEmpty(mUrl)) {
            mLastLoadedUrl = getLocalizedUrl(mUrl, mAppLocaleParam);
        }

        mWebView.loadUrl(mLastLoadedUrl);
        ASLog.d(TAG + ": updateFragment load url: " + mLastLoadedUrl);

        int titleResId = getTitleResId();
        if (titleResId != INVALIDE_RES_ID) {
            setTitle(titleResId);
        }
    }

    private String getLocalizedUrl(String urlTemplate, String localeParam) {
        return urlTemplate.replaceAll("%@", localeParam);
    }

    protected int getTitleResId() {
        // Switching on a String throws on null, so every launch must pass a type; any type other
        // than the two listed leaves the title unchanged.
        switch (mType) {
            case TYPE_LEGAL:
                return R.string.preferences_legal;
            case TYPE_HELP:
                return R.string.preferences_help;
        }

        return INVALIDE_RES_ID;
    }

    protected String getLocalUrl() {
        switch (mType) {
            case TYPE_HELP:
                return URL_LOCAL_HELP;
        }
        // Only the help type has a bundled page; any other type gets an empty URL.
        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_MORE);
    }

    @Override
    public void onRefresh() {
        updateFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history, and the activity closes only when
        // there is no page to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceivedError(String failingUrl, int errorCode) {
        // negative codes are WebView connection errors: show the local error page
        if (errorCode < 0) {
            mWebView.loadUrl("file:///android_asset/error.html");
            showNetworkErrorDialog(NetworkError.UNABLE_CONNECTION_ERROR);
            mSwipeLayout.setRefreshing(false);
        } else if (!TextUtils.isEmpty(failingUrl) && failingUrl.equals(mLastLoadedUrl)) {
            // With app locale "fr" and dialplan locale "de", a failing URL that contains "fr" is
            // retried with "de", and a failing "de" URL falls back to the local page. When both
            // locales are equal, the first branch is skipped, so a failure goes straight to the
            // local page.
            if (!mAppLocaleParam.equals(mDialplanLocaleParam) && failingUrl.contains(mAppLocaleParam)) {
                mLastLoadedUrl = getLocalizedUrl(mUrl, mDialplanLocaleParam);
            } else if (failingUrl.contains(mDialplanLocaleParam)) {
                mLastLoadedUrl = getLocalizedUrl(getLocalUrl(), mDefaultLocaleParam);
            }

            // A 404 is not reloaded when the fallback leaves the URL unchanged, so the same
            // missing page is not requested again; any other error, or a changed URL, triggers the
            // load.
            if (errorCode != 404 || !mLastLoadedUrl.equals(failingUrl)) {
                mWebView.loadUrl(mLastLoadedUrl);
            }
            ASLog.d(TAG + ": onErrorReceived load url: " + mLastLoadedUrl);
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onPageStarted(String url) {
        // The spinner follows page loads, going on here and off when the page finishes or a load
        // error stops it.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void onPageFinished(String url) {
        mSwipeLayout.setRefreshing(false);
    }
}

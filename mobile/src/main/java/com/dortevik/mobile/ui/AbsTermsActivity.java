/*
 * Walks the user through a list of terms pages shown one at a time in a WebView and reports the
 * outcome through the activity result. Subclasses fill mTermsDefaultsURLs, load the page for
 * mCurrentPosition, decide whether terms are already accepted and switch the buttons. The position
 * starts at -1, and each showNextTerms call moves it forward one page and loads it. Accepting the
 * last page sends mCallMode to the account manager and shows a progress dialog. A successful
 * update then sets RESULT_OK and finishes, while an error re-enables the buttons. Decline and Back
 * both set RESULT_CANCELED and finish.
 */
package com.dortevik.mobile.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.dortevik.android.asl.events.AccTermsUpdEvent;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsTermsActivity extends BaseActivity {
    /**
     * Bundle key for the page index, so a recreated activity reopens the same page instead of the
     * first.
     */
    protected final static String CURRENT_POSITION = "current_position";
    protected final static int INVALID_POSITION = -1;
    public enum TermsType {
        UNKNOWN, EMERGENCY, EULA, OUTBOUND, INBOUND
    }
    /**
     * Index of the page on screen; -1 means no page has been shown yet, so the first showNextTerms
     * call moves it to 0.
     */
    protected int mCurrentPosition = INVALID_POSITION;
    protected List<String> mTermsDefaultsURLs;
    protected MaterialDialogFragment mProgressDialog;
    protected WebView mWebView;
    /**
     * Passed unchanged to the account manager when the last page is accepted.
     */
    protected AccountModel.CallMode mCallMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields(savedInstanceState);
        setContentView(R.layout.activity_terms);
        initViews();
        // When terms are already accepted, onTermsUpdateSuccess may call finish(). finish() does
        // not stop onCreate, so a finishing activity returns here without filling the list or
        // loading a page.
        if (isTermsAccepted()) {
            onTermsUpdateSuccess();
            if (isFinishing()) {
                return;
            }
        }
        fillTermsList();
        showNextTerms();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved value is the shown index; initFields subtracts one on restore.
        outState.putInt(CURRENT_POSITION, mCurrentPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).
                logCSLEventUIView(AnalyticsHelper.getTermsScreenByType(getTermsType()));
    }

    protected void initFields(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // showNextTerms() increments the position again, so step back by one
            mCurrentPosition = savedInstanceState.getInt(CURRENT_POSITION) - 1;
        }
        mTermsDefaultsURLs = new ArrayList<>();
    }

    protected void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.terms_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mWebView = (WebView) findViewById(R.id.terms_web_view);
        mWebView.setWebViewClient(new TermsWebViewClient());
    }

    private void logTermsClickEvent(boolean accepted) {
        // Logs only after a page has been shown, so a click with an empty list or before the first
        // page loads records nothing.
        if (mTermsDefaultsURLs.size() > 0 && mCurrentPosition > -1) {
            ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).
                    logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_USER_LOGIN,
                            AnalyticsHelper.getTermsActionByType(getTermsType()),
                            accepted ? CLTypes.GaLabel.EVENT_USER_ACCEPTED : CLTypes.GaLabel.EVENT_USER_DECLINED);
        }
    }

    protected void onAcceptButtonClicked() {
        // The last page is the one where index plus one equals the list size. With 3 URLs at
        // position 2, 2 + 1 == 3, so the call mode is saved; at position 1 the next page loads
        // instead. Buttons stay disabled until the page finishes or the update fails.
        if (mCurrentPosition + 1 == mTermsDefaultsURLs.size()) {
            enableButtons(false);
            saveCallMode();
        } else {
            enableButtons(false);
            showNextTerms();
        }
        logTermsClickEvent(true);
    }

    protected void showNextTerms() {
        // Stops at the last page. With an empty list and position -1, -1 + 1 == 0 also returns, so
        // nothing is loaded.
        if (mCurrentPosition + 1 == mTermsDefaultsURLs.size()) {
            return;
        }
        mCurrentPosition++;
        ((ILoggerManager) ServiceManager.getInstance().getManager("logger"))
                .logCSLEventUIView(AnalyticsHelper.getTermsScreenByType(getTermsType()));
        loadUrl();
    }

    protected abstract void enableButtons(boolean enable);
    protected abstract boolean isTermsAccepted();
    protected abstract void fillTermsList();
    protected abstract void loadUrl();
    protected abstract TermsType getTermsType();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onAccTermsUpdEvent(AccTermsUpdEvent event) {
        if (event.getStatus().isSuccess()) {
            onTermsUpdateSuccess();
        } else {
            onTermsUpdateError();
        }
    }


    protected void onDeclineButtonClicked() {
        logTermsClickEvent(false);
        setResult(RESULT_CANCELED);
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        onDeclineButtonClicked();
    }

    /**
     * Also called from onCreate when terms are already accepted; no dialog exists then, so
     * dismissProgress does nothing.
     */
    protected void onTermsUpdateSuccess() {
        dismissProgress();
        setResult(RESULT_OK);
        finishActivity();
    }

    /**
     * Unregisters both subscribers from the event bus before finish().
     */
    private void finishActivity() {
        unregisterSubscriber(mForegroundSubscriber);
        unregisterSubscriber(this);
        finish();
    }

    protected void onTermsUpdateError() {
        dismissProgress();
        enableButtons(true);
    }

    /**
     * The progress dialog stays up until onTermsUpdateSuccess or onTermsUpdateError dismisses it.
     */
    protected void saveCallMode() {
        IAccountManager accountManager =
            (IAccountManager) ServiceManager.getInstance().getManager("account");
        accountManager.updateCallingMode(mCallMode);
        showProgress();
    }

    protected void showProgress() {
        mProgressDialog = MaterialDialogFragment.createProgressDialog(this,
                getString(R.string.terms_accepting),
                getString(R.string.dlg_msg_please_wait));
        mProgressDialog.show(getSupportFragmentManager());
    }

    protected void dismissProgress() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            return;
        }
        // Skips a dialog that was never created or is no longer attached. dismissAllowingStateLoss
        // also works after the state has been saved.
        if (mProgressDialog == null || !mProgressDialog.isAdded()) {
            return;
        }
        mProgressDialog.dismissAllowingStateLoss();
    }

    private class TermsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Buttons come back on only once a page has fully loaded, so the user cannot accept a
            // page before seeing it.
            enableButtons(true);
            super.onPageFinished(view, url);
        }
    }
}

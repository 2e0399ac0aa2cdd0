/*
 * Terms screen for the call mode passed in its intent. It builds a list of local terms pages that
 * the current account still has to accept, then shows them one at a time with accept and decline
 * buttons. When the base class reports a successful terms update, premier accounts first fetch
 * call-forwarding preferences. The update is finished only after that fetch reports success
 * through an event. mTitles and the base class's mTermsDefaultsURLs are parallel lists indexed by
 * mCurrentPosition.
 */
package com.dortevik.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.dortevik.android.asl.events.AccPrefsCallForwardingEvent;
import com.dortevik.android.asl.events.AccTermsUpdEvent;
import com.dortevik.android.asl.executor.JobResult;
import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IAccountManager;
import com.dortevik.android.asl.managers.interfaces.IAccountPreferencesManager;
import com.dortevik.android.asl.models.AccountModel;
import com.dortevik.android.asl.models.AccountModel.CallMode;
import com.dortevik.mobile.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TermsActivity extends AbsTermsActivity {
    public static final String EXTRA_TERMS = "terms";
    private static final String LOCAL_INBOUND_TOS_URL = "file:///android_asset/ooma_inbound_tos.html";
    private static final String LOCAL_OUTBOUND_TOS_URL = "file:///android_asset/ooma_outbound_tos.html";
    private static final String LOCAL_EMERGENCY_TOS_URL = "file:///android_asset/ooma_911_disclaimer.html";

    protected Button mAcceptView;
    protected Button mDeclineView;

    /**
     * String resource IDs, kept at the same index as their page URL in mTermsDefaultsURLs.
     */
    private List<Integer> mTitles;
    /**
     * True for premier accounts until call-forwarding preferences have loaded.
     */
    private boolean mIsNeedGetCallForwarding;

    @Override
    protected void initFields(@Nullable Bundle savedInstanceState) {
        super.initFields(savedInstanceState);
        // Throws if the intent carries no valid call mode.
        mCallMode = getCallModeFromIntent(getIntent());
        mIsNeedGetCallForwarding = ((IAccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount().isPremier();
        mTitles = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mAcceptView = (Button) findViewById(R.id.terms_accept_view);
        mDeclineView = (Button) findViewById(R.id.terms_decline_view);
        mAcceptView.setOnClickListener(view -> onAcceptButtonClicked());
        mDeclineView.setOnClickListener(view -> onDeclineButtonClicked());
    }

    @Override
    protected void enableButtons(boolean isEnabled){
        mAcceptView.setEnabled(isEnabled);
        mDeclineView.setEnabled(isEnabled);
    }

    @Override
    protected AbsTermsActivity.TermsType getTermsType() {
        // Guards against an empty list or a position of -1 before indexing.
        if (mTitles.size() > 0 && mCurrentPosition > -1) {
            switch (mTitles.get(mCurrentPosition)) {
                case R.string.terms_inbound_title:
                    return TermsType.INBOUND;
                case R.string.terms_outbound_title:
                    return TermsType.OUTBOUND;
                case R.string.terms_911_title:
                    return TermsType.EMERGENCY;
            }
        }
        return TermsType.UNKNOWN;
    }

    @Override
    protected boolean isTermsAccepted() {
        AccountModel.CallMode currentCallMode = ((IAccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount().getCallingMode();
        // Accepted only when the account's mode is enabled and equals the mode requested here.
        return currentCallMode != CallMode.DISABLED && currentCallMode == mCallMode;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onAccTermsUpdEvent(AccTermsUpdEvent event) {
        super.onAccTermsUpdEvent(event);

        JobResult result = event.getStatus();
        // IO errors show no dialog here; only other failures do.
        if (!(result.isSuccess() || result.isIoError()))
            MaterialDialogFragment.createDialog(
                    null,
                    getString(R.string.terms_failed_to_accept),
                    getString(R.string.ok),
                    null,
                    null)
                    .show(getSupportFragmentManager());
    }

    /**
     * Priority 1 delivers this before lower-priority subscribers on the main thread. Success
     * clears the flag first, so the next onTermsUpdateSuccess goes on to the base class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onAccPrefsCallForwardingEvent(AccPrefsCallForwardingEvent event) {
        JobResult result = event.getStatus();
        if (result.isSuccess()) {
            mIsNeedGetCallForwarding = false;
            onTermsUpdateSuccess(); // call forwarding preferences are loaded, finish the update now
        } else
            onTermsUpdateError();
    }

    @Override
    protected void onTermsUpdateSuccess() {
        // Premier accounts finish in two steps: the preferences fetch, then the success path again
        // from onAccPrefsCallForwardingEvent.
        if (mIsNeedGetCallForwarding)
            getCallForwardingPreferences();
        else
            super.onTermsUpdateSuccess();
    }

    private void getCallForwardingPreferences() {
        IAccountPreferencesManager preferencesManager = (IAccountPreferencesManager) ServiceManager.getInstance().getManager("account_prefs");
        preferencesManager.getAllCallForwardingPreferencesAsync();
    }

    private static AccountModel.CallMode getCallModeFromIntent(@Nullable Intent intent) {
        // A missing extra falls back to DISABLED's value and so ends in the exception below.
        AccountModel.CallMode callMode = AccountModel.CallMode.DISABLED;
        if (intent != null)
            callMode = AccountModel.CallMode.fromInteger(intent.getIntExtra(EXTRA_TERMS, AccountModel.CallMode.DISABLED.getValue()));

        if (callMode == AccountModel.CallMode.DISABLED) // value is incorrect or not set
            throw new IllegalArgumentException("You should pass valid CallMode value as EXTRA_TERMS intent parameter.");

        return callMode;
    }

    @Override
    protected void fillTermsList() {
        AccountModel account = ((IAccountManager) ServiceManager.getInstance().getManager("account")).getCurrentAccount();

        // A disabled calling mode forces every page relevant to the requested mode, even ones the
        // account has already accepted.
        boolean isCallingModeDisabled = (account.getCallingMode() == CallMode.DISABLED);

        // Example: INBOUND_AND_OUTBOUND requested, inbound accepted, outbound and 911 not, mode
        // enabled: the lists become outbound then emergency.
        if ((!account.isInboundAccepted() || isCallingModeDisabled) && (mCallMode == CallMode.INBOUND || mCallMode == CallMode.INBOUND_AND_OUTBOUND)) {
            mTermsDefaultsURLs.add(LOCAL_INBOUND_TOS_URL);
            mTitles.add(R.string.terms_inbound_title);
        }
        if ((!account.isOutboundAccepted() || isCallingModeDisabled) && (mCallMode == CallMode.OUTBOUND || mCallMode == CallMode.INBOUND_AND_OUTBOUND)) {
            mTermsDefaultsURLs.add(LOCAL_OUTBOUND_TOS_URL);
            mTitles.add(R.string.terms_outbound_title);
        }
        // The emergency disclaimer is added only for modes that include outbound calling.
        if ((!account.is911Accepted() || isCallingModeDisabled) && (mCallMode == CallMode.OUTBOUND || mCallMode == CallMode.INBOUND_AND_OUTBOUND)) {
            mTermsDefaultsURLs.add(LOCAL_EMERGENCY_TOS_URL);
            mTitles.add(R.string.terms_911_title);
        }
    }

    @Override
    protected void loadUrl(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // mCurrentPosition must be a valid index into both parallel lists.
            actionBar.setTitle(mTitles.get(mCurrentPosition));
        }
        mWebView.loadUrl(mTermsDefaultsURLs.get(mCurrentPosition));
    }
}

/*
 * Drives the post-call rating dialog by swapping state views inside one FrameLayout hosted by a
 * MaterialDialogFragment. The constructor picks either the detailed call-quality survey or the
 * star prompt, then builds the dialog around the root view; the states report back through the
 * listener interfaces this class implements. A star submit shows a thank-you view and, after a
 * delay, moves to the feedback prompt, opens Help, or closes, depending on the score. A survey
 * submit logs every answer and closes, and any cancel or dialog dismissal routes to dismiss.
 */
package com.dortevik.mobile.ui.ratings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.android.asl.sip.models.CallInfoContaiter;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.MaterialDialogFragment;
import com.dortevik.mobile.ui.settings.HelpActivity;

public class RatingsDialog implements RateState.OnSubmitClickListener, RatingsState.StateListener,
        UserRateQuality.OnSubmitClickListener {
    /**
     * Milliseconds the thank-you view stays up before the next step.
     */
    private static final int THANKS_TIMEOUT = 1500;
    /**
     * Ratings above this lead to the feedback prompt, ratings below it open Help, and a rating
     * equal to it just closes.
     */
    private static final int NEUTRAL_RATE = 3;

    private FrameLayout mRootView;
    private MaterialDialogFragment mDialog;
    private Context mContext;
    private Handler mHandler;
    /**
     * Session id from the caller, used only for star-rating logs; the survey path looks up its own
     * call id.
     */
    private String mCallId;

    public RatingsDialog(Context context, boolean isUserCallQualitySurvey, String sessionId) {
        mContext = context;
        mHandler = new Handler();
        mCallId = sessionId;
        mRootView = new FrameLayout(context);
        // Stays 0 for the survey; only the star prompt passes the ratings_dialog_height dimension
        // to the dialog.
        int height = 0;
        if (isUserCallQualitySurvey) {
            changeState(new UserRateQuality(mContext, this));
        } else {
            changeState(new RateState(context, this, this));
            height = context.getResources().getDimensionPixelSize(R.dimen.ratings_dialog_height);
        }
        mDialog = MaterialDialogFragment.createDialog(null, null, null, null, mRootView, height, null);
        // A user dismissal goes back through dismiss, whose isAdded check turns the repeated call
        // into a no-op.
        mDialog.setOnDismissListener(new MaterialDialogFragment.OnDialogDismissListener() {
            @Override
            public void onDismiss(DialogFragment dialog) {
                dismiss();
            }
        });
        // Only the survey, which has a text comment field, turns on the dialog's soft-input mode.
        if (isUserCallQualitySurvey) {
            mDialog.setSoftInputMode(true);
        }

        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CALL_RATING);
    }


    public void show(FragmentManager fragmentManager) {
        if (null != mDialog) {
            mDialog.show(fragmentManager);
        }
    }

    public void dismiss() {
        // Skips a dialog no longer added, as on the second dismiss from the dismiss listener;
        // dismissAllowingStateLoss also permits closing after state has been saved.
        if (null != mDialog && mDialog.isAdded()) {
            mDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSubmitClicked(int rating) {
        // Submit is disabled at 0 in the star prompt, but a 0 that does arrive closes the dialog
        // without logging.
        if (0 == rating) {
            dismiss();
            return;
        }

        changeState(new ThanksState(mContext));

        // Final copy for use inside the anonymous Runnable below.
        final int rate = rating;

        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        loggerManager.logCallUserRating(rating, mCallId);
        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_RATING,
                CLTypes.GaAction.GA_RATING_CALL_RATING_SUBMITTED, getRatingsLabel(rating));

        // Runs THANKS_TIMEOUT ms later on the Looper of the thread that built mHandler. For
        // example, rating 5 with feedback enabled swaps in FeedbackState, rating 2 opens
        // HelpActivity and closes, and rating 3 just closes.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (rate > NEUTRAL_RATE) {
                    IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance().
                            getManager("preference");
                    // Defaults to true, so the review prompt shows until FeedbackState's don't-ask
                    // stores false.
                    if (preferenceManager.getBoolean(FeedbackState.KEY_FEEDBACK_ENABLED, true)) {
                        changeState(new FeedbackState(mContext, RatingsDialog.this));
                    } else {
                        dismiss();
                    }
                } else if (rate < NEUTRAL_RATE) {
                    mContext.startActivity(new Intent(mContext, HelpActivity.class));
                    dismiss();
                } else {
                    dismiss();
                }
            }
        }, THANKS_TIMEOUT);
    }

    @Override
    public void onSubmitClicked(UserRateQuality.RatingsBundle ratingsBundle) {
        ServiceManager serviceManager = ServiceManager.getInstance();
        ICallManager callManager =
                (ICallManager) serviceManager.getManager("call");
        ILoggerManager loggerManager =
                (ILoggerManager) serviceManager.getManager("logger");

        CallInfoContaiter info = callManager.getLastCallInfo();
        // Falls back to an empty string when there is no last call info.
        String callId = info != null ? info.getCallInfo().getGuid() : "";
        loggerManager.logCSLEventCallUserCallQuality( ratingsBundle.isUserHeardRemote(),
                                                ratingsBundle.isOtherPartyHeardUser(),
                                                ratingsBundle.isEndedGracefully(),
                                                ratingsBundle.getJitterDelayValue(),
                                                ratingsBundle.getEchoValue(),
                                                ratingsBundle.getCracklingValue(),
                                                ratingsBundle.getGarbledValue(),
                                                ratingsBundle.getMuffledValue(),
                                                ratingsBundle.getVolumeValue(),
                                                ratingsBundle.getStretchVoiceValue(),
                                                ratingsBundle.getComment(),
                                                callId);
        dismiss();
    }

    /**
     * Removing first keeps exactly one state view in the root; most states' getView also logs a
     * screen view, but the survey's does not.
     */
    private void changeState(RatingsState state) {
        mRootView.removeAllViews();
        mRootView.addView(state.getView());
    }

    /**
     * Maps 1 to 5 to their labels; any other value, such as 7 or -1, falls back to the rating-1
     * label.
     */
    private CLTypes.GaLabel getRatingsLabel(int rating) {
        switch (rating) {
            case 1:
                return CLTypes.GaLabel.EVENT_USER_CALL_RATING_1;
            case 2:
                return CLTypes.GaLabel.EVENT_USER_CALL_RATING_2;
            case 3:
                return CLTypes.GaLabel.EVENT_USER_CALL_RATING_3;
            case 4:
                return CLTypes.GaLabel.EVENT_USER_CALL_RATING_4;
            case 5:
                return CLTypes.GaLabel.EVENT_USER_CALL_RATING_5;
            default:
                return CLTypes.GaLabel.EVENT_USER_CALL_RATING_1;
        }
    }

    @Override
    public void onCanceled() {
        dismiss();
    }
}

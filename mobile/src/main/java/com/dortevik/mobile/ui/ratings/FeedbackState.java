/*
 * Shows the follow-up prompt after a high call rating, offering to write a store review, skip for
 * now, or never be asked again. The layout is inflated once in the constructor, and getView logs a
 * screen view each time it is fetched. onClick maps each button to an analytics action, performs
 * it, and tells the StateListener to close the flow. Choosing don't-ask clears the preference that
 * RatingsDialog checks before showing this state.
 */
package com.dortevik.mobile.ui.ratings;

import android.content.Context;
import android.view.View;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.SystemUtils;

public class FeedbackState extends RatingsState implements View.OnClickListener {

    /**
     * RatingsDialog reads this key with a default of true, so the review prompt stays on until the
     * user opts out here.
     */
    public static final String KEY_FEEDBACK_ENABLED = "feedback_enabled";

    private final View mView;
    private Context mContext;
    private StateListener mStateListener;

    public FeedbackState(Context context, StateListener stateListener) {
        mContext = context;
        mStateListener = stateListener;
        mView = View.inflate(context, R.layout.dialog_feedback, null);
        mView.findViewById(R.id.write_review).setOnClickListener(this);
        mView.findViewById(R.id.not_now).setOnClickListener(this);
        mView.findViewById(R.id.dont_ask).setOnClickListener(this);
    }

    @Override
    public View getView() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CALL_RATING_GET_FEEDBACK);
        return mView;
    }

    @Override
    public void onClick(View v) {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");

        CLTypes.GaAction action = null;
        // Every handled button ends with onCanceled, which closes the whole dialog, so each choice
        // is final.
        switch (v.getId()) {
            case R.id.write_review:
                action = CLTypes.GaAction.GA_RATING_WRITE_APP_STORE_REVIEW;
                SystemUtils.openGooglePlayDetails(mContext);
                mStateListener.onCanceled();
                break;
            case R.id.not_now:
                action = CLTypes.GaAction.GA_RATING_NOT_NOW_REVIEW;
                mStateListener.onCanceled();
                break;
            case R.id.dont_ask:
                action = CLTypes.GaAction.GA_RATING_DONT_ASK_AGAIN_REVIEW;
                disableFeedback();
                mStateListener.onCanceled();
                break;
        }

        loggerManager.logCSLEventUIEvent(CLTypes.GaCategory.GA_CAT_RATING, action);
    }

    /**
     * Writes the opt-out flag; unlike the rate prompt's don't-ask, this turns off only the review
     * prompt, not call rating itself.
     */
    private void disableFeedback() {
        IPreferenceManager preferenceManager = (IPreferenceManager) ServiceManager.getInstance().
                getManager("preference");
        preferenceManager.putBoolean(KEY_FEEDBACK_ENABLED, false);
    }

}

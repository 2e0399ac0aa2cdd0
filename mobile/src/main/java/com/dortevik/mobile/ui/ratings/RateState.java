/*
 * Presents the star-rating prompt shown after a call, with submit, no-thanks and don't-ask
 * buttons. The constructor inflates the layout and wires every control to this object.
 * onRatingChanged keeps submit enabled only for a non-zero rating, and submit forwards the rating
 * to OnSubmitClickListener. The other two buttons log an analytics action and end the flow through
 * StateListener, and don't-ask also turns call rating off in the stored configuration.
 */
package com.dortevik.mobile.ui.ratings;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.IConfigurationManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.android.asl.models.ConfigurationModel;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;

public class RateState extends RatingsState implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

    public static final String KEY_RATINGS_NEED_TO_SHOW = "ratings_need_show";

    private final View mView;
    private final OnSubmitClickListener mSubmitListener;
    private final StateListener mStateListener;
    private final RatingBar mRatingBar;
    private final View mSubmitView;

    public RateState(Context context, OnSubmitClickListener submitListener, StateListener stateListener) {
        mSubmitListener = submitListener;
        mStateListener = stateListener;
        mView = View.inflate(context, R.layout.dialog_rate_app, null);
        View noThanksView = mView.findViewById(R.id.no_thanks);
        noThanksView.setOnClickListener(this);
        mSubmitView = mView.findViewById(R.id.submit);
        mSubmitView.setOnClickListener(this);
        View dontAskView = mView.findViewById(R.id.dont_ask);
        dontAskView.setOnClickListener(this);
        mRatingBar = (RatingBar) mView.findViewById(R.id.rating_bar);
        // Submit's enabled state changes only on rating changes, so its starting state comes from
        // the layout.
        mRatingBar.setOnRatingBarChangeListener(this);
    }

    @Override
    public View getView() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_RATE_CALL_PROMPT);
        return mView;
    }

    @Override
    public void onClick(View v) {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        switch (v.getId()) {
            case R.id.submit:
                // The float rating is truncated, so 3.5 stars becomes 3; the submit handler treats
                // 0 as a dismiss and chooses the next state from this value.
                mSubmitListener.onSubmitClicked((int) mRatingBar.getRating());
                break;
            case R.id.dont_ask:
                // Changes the configuration rather than the feedback preference, which stops the
                // call-rating prompt itself.
                disableRatings();
                mStateListener.onCanceled();
                loggerManager.logCSLEventUIEvent(
                        CLTypes.GaCategory.GA_CAT_RATING,
                        CLTypes.GaAction.GA_RATING_DONT_ASK_AGAIN_RATING);
                break;
            case R.id.no_thanks:
                mStateListener.onCanceled();
                loggerManager.logCSLEventUIEvent(
                        CLTypes.GaCategory.GA_CAT_RATING,
                        CLTypes.GaAction.GA_RATING_NO_THANKS_RATING);
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating of 0, with all stars cleared, disables submit; dragging back to zero after
        // choosing 2 stars turns it off again.
        if (rating > 0) {
            mSubmitView.setEnabled(true);
        } else {
            mSubmitView.setEnabled(false);
        }
    }



    /**
     * Read-modify-write of the whole configuration model: fetch it, flip the call-rating flag, and
     * hand the same model back to the manager to store.
     */
    private void disableRatings() {
        IConfigurationManager configurationManager = (IConfigurationManager) ServiceManager.getInstance().
                getManager("configuration");
        ConfigurationModel configuration = configurationManager.getConfiguration();
        configuration.setCallRating(false);
        configurationManager.updateConfiguration(configuration);
    }

    /**
     * Receives the truncated whole-star rating when submit is pressed.
     */
    public interface OnSubmitClickListener {
        void onSubmitClicked(int rate);
    }
}

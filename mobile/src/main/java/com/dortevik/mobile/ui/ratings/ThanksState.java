/*
 * Builds the plain thank-you screen shown between a star submit and the next step. It is a
 * centered black TextView created in code, with its height and text size taken from dimension
 * resources, and getView logs its screen view.
 */
package com.dortevik.mobile.ui.ratings;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;

public class ThanksState extends RatingsState {
    private TextView mView;

    public ThanksState(Context context) {
        mView = new TextView(context);
        Resources res = context.getResources();
        // The same dimension that RatingsDialog passes as the star prompt's dialog height.
        int height = res.getDimensionPixelSize(R.dimen.ratings_dialog_height);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        mView.setLayoutParams(layoutParams);
        mView.setGravity(Gravity.CENTER);
        mView.setHeight(height);
        mView.setTextColor(0xFF000000);
        mView.setText(R.string.ratings_dialog_thank_you);
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.ratings_thanks_text_size));
    }

    @Override
    public View getView() {
        ILoggerManager loggerManager = (ILoggerManager) ServiceManager.getInstance().
                getManager("logger");
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CALL_RATING_THANK_YOU);
        return mView;
    }

}

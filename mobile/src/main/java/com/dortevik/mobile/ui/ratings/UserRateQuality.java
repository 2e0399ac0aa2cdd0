/*
 * Builds the detailed call-quality survey: three yes/no switches, one seek bar per
 * UserRateQualityParams value, and a free-text comment. The constructor inflates one row per enum
 * value, tags each bar and its progress label with that value, and records starting progress in
 * mUserParams. onProgressChanged then keeps the label and the array slot at the enum's ordinal up
 * to date. Submit packs the array, the comment and the switch states into a RatingsBundle for
 * OnSubmitClickListener; the row-title string array must list names in enum order.
 */
package com.dortevik.mobile.ui.ratings;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dortevik.mobile.R;
import com.dortevik.mobile.utilities.SystemUtils;

class UserRateQuality extends RatingsState implements SeekBar.OnSeekBarChangeListener,
                                                            View.OnTouchListener {
    private final View  mView;
    private final SwitchCompat mHeardRemoteSwitch;
    private final SwitchCompat mOtherPartyHeardMeSwitch;
    private final SwitchCompat mCallEndedGracefullySwitch;
    /**
     * Indexed by UserRateQualityParams ordinal, and holds the latest progress of each seek bar.
     */
    private int[] mUserParams;
    private final OnSubmitClickListener mSubmitListener;

    UserRateQuality(final Context context, final OnSubmitClickListener submitListener) {
        mSubmitListener = submitListener;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A new FrameLayout is passed as root, so inflate attaches the layout to it and returns
        // that FrameLayout as mView.
        mView = inflater.inflate(R.layout.dialog_user_rating_call_quality,
                new FrameLayout(context));

        final View btnSubmit = mView.findViewById(R.id.user_call_quality_submit_btn);
        final LinearLayout seekBarContainer = mView.findViewById(R.id.user_call_quality_seek_bar_container);
        mHeardRemoteSwitch = mView.findViewById(R.id.rating_heard_remote_party_switch);
        mOtherPartyHeardMeSwitch = mView.findViewById(R.id.rating_other_party_heard_me_switch);
        mCallEndedGracefullySwitch = mView.findViewById(R.id.rating_gracefully_end_switch);

        final Resources resources = context.getResources();
        final String[] seekBarItems = resources.getStringArray(R.array.user_rating_quality_seekbar_items);
        // Sized from the enum, so adding a value adds both a row and a slot.
        mUserParams = new int[UserRateQualityParams.values().length];
        final UserRateQualityParams[] ratingParams = UserRateQualityParams.values();
        for (int i = 0; i < ratingParams.length; i++) {

            final UserRateQualityParams ratingParam = ratingParams[i];
            final View seekBarItem = inflater.inflate(R.layout.dialog_user_rating_call_quality_seekbar_item,
                    seekBarContainer, false);

            final SeekBar seekBar = seekBarItem.findViewById(R.id.user_rating_item_seek_bar);
            seekBar.setOnSeekBarChangeListener(this);

            final TextView paramNameTv = seekBarItem.findViewById(R.id.user_rating_item_title);
            final TextView resultTv = seekBarItem.findViewById(R.id.user_rating_item_progress);

            // Titles are matched by position: row i uses seekBarItems[i], so the first title
            // labels VOLUME.
            paramNameTv.setText(seekBarItems[i]);
            // onProgressChanged uses this enum tag both to find the row's label and to choose the
            // mUserParams slot.
            resultTv.setTag(ratingParam);
            seekBar.setTag(ratingParam);

            // Added before the setProgress call below, because setProgress fires
            // onProgressChanged, which searches the container for the label by tag.
            seekBarContainer.addView(seekBarItem);

            if (ratingParam == UserRateQualityParams.VOLUME) {
                // Volume starts at the maximum, while the other bars keep the layout's starting
                // progress.
                seekBar.setProgress(resources.getInteger(R.integer.rating_seek_bar_max_value));
            }

            // Records the starting value so that a bar the user never touches is still reported.
            mUserParams[i] = seekBar.getProgress();
        }
        final EditText userCommentEt = mView.findViewById(R.id.user_call_quality_user_comment);
        userCommentEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the Enter key-down and hides the keyboard instead of adding a
                // line; other keys fall through to the EditText.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    SystemUtils.hideKeyboard(userCommentEt.getWindowToken(), context);
                    return true;
                }
                return false;
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle keeps a reference to mUserParams itself, not a copy.
                    final RatingsBundle ratingsBundle = new RatingsBundle(mUserParams,
                            userCommentEt.getText().toString(),
                            mHeardRemoteSwitch.isChecked(),
                            mOtherPartyHeardMeSwitch.isChecked(),
                            mCallEndedGracefullySwitch.isChecked());
                    submitListener.onSubmitClicked(ratingsBundle);
                }
        });
    }

    @Override
    public View getView() {
        return mView;
    }

    /**
     * Declaration order sets both the ordinals used as mUserParams indices and the order of the
     * rows, so it must match the title array.
     */
    enum UserRateQualityParams {
        VOLUME,
        DELAY_JITTER,
        ECHO,
        CRACKLING,
        GARBLED,
        MUFFLED,
        STRETCH_VOICE
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         final Object seekBarTag = seekBar.getTag();

        // The progress label shares its seek bar's tag
        final ViewGroup seekBarContainer = mView.findViewById(R.id.user_call_quality_seek_bar_container);
        final TextView paramResultTv = seekBarContainer.findViewWithTag(seekBarTag);
        paramResultTv.setText(String.valueOf(progress));

        // Stores by ordinal, so a change on the ECHO bar writes index 2.
        mUserParams[((UserRateQualityParams)seekBarTag).ordinal()] = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returns false, so this listener never consumes a touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Carries the survey answers to RatingsDialog; each int getter reads one mUserParams slot by
     * its enum ordinal.
     */
    class RatingsBundle {
        private int[] mUserParams;
        private String mComment;
        private boolean mIsHeardRemote;
        private boolean mIsOtherPartyHeardMe;
        private boolean mIsEndedGracefully;

        public boolean isUserHeardRemote() {
            return mIsHeardRemote;
        }

        public boolean isOtherPartyHeardUser() {
            return mIsOtherPartyHeardMe;
        }

        public boolean isEndedGracefully() {
            return mIsEndedGracefully;
        }

        public String getComment() {
            return mComment;
        }

        public int getJitterDelayValue() {
            return mUserParams[UserRateQualityParams.DELAY_JITTER.ordinal()];
        }

        public int getEchoValue() {
            return mUserParams[UserRateQualityParams.ECHO.ordinal()];
        }

        public int getCracklingValue() {
            return mUserParams[UserRateQualityParams.CRACKLING.ordinal()];
        }

        public int getGarbledValue() {
            return mUserParams[UserRateQualityParams.GARBLED.ordinal()];
        }

        public int getMuffledValue() {
            return mUserParams[UserRateQualityParams.MUFFLED.ordinal()];
        }

        public int getVolumeValue() {
            return mUserParams[UserRateQualityParams.VOLUME.ordinal()];
        }

        public int getStretchVoiceValue() {
            return mUserParams[UserRateQualityParams.STRETCH_VOICE.ordinal()];
        }

        /**
         * Private, so only UserRateQuality's submit handler builds bundles.
         */
        private RatingsBundle(int[] mUserParams,
                              String mComment,
                              boolean isHeardRemote,
                              boolean isOtherPartyHeardMe,
                              boolean isEndedGracefully) {
            this.mUserParams = mUserParams;
            this.mComment = mComment;
            this.mIsHeardRemote = isHeardRemote;
            this.mIsOtherPartyHeardMe = isOtherPartyHeardMe;
            this.mIsEndedGracefully = isEndedGracefully;
        }
    }

    interface OnSubmitClickListener {
        void onSubmitClicked(RatingsBundle ratingsBundle);
    }
}

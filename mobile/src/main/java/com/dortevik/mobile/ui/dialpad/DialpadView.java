/*
 * Wires the twelve keys of the dialpad grid after inflation and turns taps into key events.
 * onFinishInflate labels keys 1 to 9 and makes this view the click listener of every key. onClick
 * finds the tapped key's index in BUTTON_IDS and passes the key code and tone at that same index
 * to the listener set through setOnDialKeyListener.
 */
package com.dortevik.mobile.ui.dialpad;

import android.content.Context;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevik.mobile.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The twelve-key dialpad around the aosp_dialpad grid: gives the keys 1-9 their number and letters
 * and reports each key press to its OnDialKeyListener with the key's key code and DTMF tone.
 */
public class DialpadView extends LinearLayout implements View.OnClickListener {

    public interface OnDialKeyListener {
        void onTrigger(int keyCode, int tone);
    }

    /**
     * BUTTON_IDS, KEY_CODES and TONES are parallel: indexes 0 to 9 are the digits, 10 is star and
     * 11 is pound. All three must keep the same order and length.
     */
    private static final int[] BUTTON_IDS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.star, R.id.pound};
    private static final int[] KEY_CODES = {KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2,
            KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
            KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_POUND};
    private static final int[] TONES = {ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_1,
            ToneGenerator.TONE_DTMF_2, ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4,
            ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7,
            ToneGenerator.TONE_DTMF_8, ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S,
            ToneGenerator.TONE_DTMF_P};

    private OnDialKeyListener mOnDialKeyListener;

    public DialpadView(Context context) {
        super(context);
    }

    public DialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialpadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDialKeyListener(OnDialKeyListener listener) {
        mOnDialKeyListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Indexed by digit, so the array needs at least ten entries; entry 0 is never read.
        String[] letters = getResources().getStringArray(R.array.dialpad_letters);
        // Western digits whatever the device locale is.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        for (int digit = 0; digit < BUTTON_IDS.length; digit++) {
            View key = findViewById(BUTTON_IDS[digit]);
            // Keys 0, star and pound keep the text from their layout; only their clicks are wired.
            if (digit >= 1 && digit <= 9) {
                String number = numberFormat.format(digit);
                ((TextView) key.findViewById(R.id.dialpad_key_number)).setText(number);
                ((TextView) key.findViewById(R.id.dialpad_key_letters)).setText(letters[digit]);
                // The formatted digit doubles as the key's content description, so accessibility
                // services read the same number that is shown.
                key.setContentDescription(number);
            }
            key.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Linear search over the twelve IDs: tapping R.id.star finds index 10 and sends
        // KEYCODE_STAR with TONE_DTMF_S. Without a listener the tap is ignored, and an unknown ID
        // matches nothing.
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == v.getId()) {
                if (mOnDialKeyListener != null) {
                    mOnDialKeyListener.onTrigger(KEY_CODES[i], TONES[i]);
                }
                return;
            }
        }
    }
}

/*
 * In-call keypad: each key press appends its digit to the text field, sends the matching DTMF tone
 * through the call manager and gives local feedback. The digits survive recreation through saved
 * state and can be seeded from the fragment arguments. On pause they are handed to the host when
 * it is an AbsCallActivity.
 */
package com.dortevik.mobile.ui.call;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.android.asl.managers.ServiceManager;
import com.dortevik.android.asl.managers.interfaces.ICallManager;
import com.dortevik.android.asl.managers.interfaces.ILoggerManager;
import com.dortevik.jcc.types.CLTypes;
import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.dialpad.DialpadView;
import com.dortevik.mobile.utilities.DialingFeedback;

public class DialpadFragment extends Fragment implements DialpadView.OnDialKeyListener {

    private EditText mDialedDigits;
    private DialingFeedback mDialFeedback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View in = inflater.inflate(R.layout.layout_dialpad, container, false);

        mDialFeedback = new DialingFeedback(getActivity(), true);
        mDialedDigits = in.findViewById(R.id.dialed_digits);

        DialpadView dialpadView = in.findViewById(R.id.dialPad);
        dialpadView.setOnDialKeyListener(this);

        // Saved state wins over the arguments, so digits typed before a rotation are not replaced
        // by the initial ones.
        String digit = null;
        {
            if (savedInstanceState != null) {
                digit = savedInstanceState.getString("dialed_digits");
            } else {
                Bundle args = getArguments();
                if (args != null) {
                    digit = args.getString("dialed_digits");
                }
            }
        }

        if (!TextUtils.isEmpty(digit)) {
            mDialedDigits.setText(digit);
            // Puts the cursor at the end so further input follows the restored digits.
            mDialedDigits.setSelection(mDialedDigits.getText().length());
        }

        ((ILoggerManager) ServiceManager.getInstance().getManager("logger")).logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_IN_CALL_KEYPAD);

        return in;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Feedback is active only between onResume and onPause.
        mDialFeedback.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDialFeedback.pause();

        FragmentActivity activity = getActivity();
        // Hands the digits to the activity so they are still available after this fragment pauses;
        // hosts of other types are skipped.
        if (activity != null && activity instanceof AbsCallActivity) {
            ((AbsCallActivity) activity).setDialedDigits(mDialedDigits.getText().toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putString("dialed_digits", mDialedDigits.getText().toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTrigger(int keyCode, int dialtone) {

        // The key event only converts the key code to its character, e.g. KEYCODE_5 gives '5', so
        // "12" becomes "125".
        final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        String digit = mDialedDigits.getText().toString() + event.getNumber();

        mDialedDigits.setText(digit);
        // The field is rewritten and the cursor moved to the end before the tone is sent and
        // played locally.
        mDialedDigits.setSelection(mDialedDigits.getText().length());

        ((ICallManager) ServiceManager.getInstance().getManager("call")).sendDtmf(dialtone);

        mDialFeedback.giveFeedback(dialtone);
    }

}

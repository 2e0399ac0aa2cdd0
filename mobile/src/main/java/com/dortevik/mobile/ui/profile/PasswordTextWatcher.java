/*
 * Base TextWatcher for the password fields: after each edit it clears the attached
 * TextInputLayout's error when the text is empty or checkPass accepts it, and otherwise shows the
 * string resource held in mError.
 */
package com.dortevik.mobile.ui.profile;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile.R;

abstract class PasswordTextWatcher implements TextWatcher {

    private final TextInputLayout mInput;
    private Context mContext;
    /**
     * Subclasses set this in checkPass before returning false; it defaults to the confirm-mismatch
     * message.
     */
    int mError;

    public PasswordTextWatcher(TextInputLayout input) {
        mContext = input.getContext();
        mInput = input;
        mError = R.string.password_confirm_error;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String pass = s.toString();
        // Empty text is valid without calling checkPass, so a cleared field never shows an error.
        boolean valid = TextUtils.isEmpty(pass) || checkPass(pass);
        if (valid) {
            mInput.setError(null);
        } else {
            CharSequence text = mInput.getError();
            String error = (text != null) ? text.toString() : null;
            String errorMessage = mContext.getString(mError);
            // The error is set only when its text differs, so typing further invalid characters
            // does not reset the same message.
            if (!errorMessage.equals(error)) {
                mInput.setError(errorMessage);
            }
        }
        mInput.invalidate();
    }

    public abstract boolean checkPass(String pass);
}

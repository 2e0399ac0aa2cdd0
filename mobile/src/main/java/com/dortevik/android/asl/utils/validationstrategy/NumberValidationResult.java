/*
 * Carries the outcome of a phone-number check: a validity flag plus an optional error string
 * resource id. INVALID_RES_ID (-1) marks that there is no error.
 */
package com.dortevik.android.asl.utils.validationstrategy;

public class NumberValidationResult {

    public static final int INVALID_RES_ID = -1;

    private boolean mIsNumberValid;
    private Integer mErrorStringResId = INVALID_RES_ID;

    public NumberValidationResult(boolean isValid) {
        mIsNumberValid = isValid;
    }

    public NumberValidationResult(boolean isValid, Integer errorResId) {
        mIsNumberValid = isValid;
        mErrorStringResId = errorResId;
    }

    public Integer getErrorStringResId() {
        return mErrorStringResId;
    }

    public void setIsNumberValid(boolean isNumberValid) {
        mIsNumberValid = isNumberValid;
    }

    public boolean isNumberValid() {
        return mIsNumberValid;
    }

    public boolean hasError() {
        // The flag and the error are independent, so a result built with the one-argument
        // constructor never reports an error.
        return mErrorStringResId != INVALID_RES_ID;
    }

}

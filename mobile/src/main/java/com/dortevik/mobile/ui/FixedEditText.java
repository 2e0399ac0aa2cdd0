/*
 * EditText whose selection calls ignore indexes past the text length. When an android:maxLength
 * attribute is present, it also refuses setText with text longer than that limit.
 */
package com.dortevik.mobile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class FixedEditText extends AppCompatEditText {
    private static final String XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android";
    private static final String MAX_LENGTH_ATTR = "maxLength";
    private static final int INVALID_VALUE = -1;
    private int mMaxLength;
    /**
     * Set only by the constructors that take attributes; the one-argument constructor leaves no
     * limit.
     */
    private boolean mHasMaxLength;
    public FixedEditText(Context context) {
        super(context);
    }

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLength(context, attrs);
    }

    public FixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLength(context, attrs);
    }

    @Override
    public void setSelection(int index) {
        // Out-of-range indexes are dropped here instead of reaching super, where they would throw.
        if (index <= length()) {
            super.setSelection(index);
        }
    }

    @Override
    public void setSelection(int start, int stop) {
        int len = length();
        if (start <= len && stop <= len) {
            super.setSelection(start, stop);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Longer text is rejected whole, not cut: with maxLength 5, "abcdef" leaves the old text.
        // The super constructor can call setText before mHasMaxLength is set, and that text always
        // passes.
        if (!mHasMaxLength || mMaxLength == INVALID_VALUE || getLength(text) <= mMaxLength) {
            super.setText(text, type);
        }
    }

    private void setMaxLength(Context context, AttributeSet attrs){
        // maxLength can be a resource reference or a literal; the literal is read only when no
        // reference is found, and -1 means no limit.
        int resVal = attrs.getAttributeResourceValue(XML_NAMESPACE_ANDROID, MAX_LENGTH_ATTR, INVALID_VALUE);
        if (resVal == INVALID_VALUE) {
            mMaxLength = attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, MAX_LENGTH_ATTR, INVALID_VALUE);
        } else {
            mMaxLength = context.getResources().getInteger(resVal);
        }
        mHasMaxLength = true;
    }

    private static int getLength(CharSequence text) {
        // Null and empty text both count as 0.
        return TextUtils.isEmpty(text) ? 0 : text.length();
    }
}

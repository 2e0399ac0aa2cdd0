/*
 * An edit text that ignores cursor or selection positions past the end of its text and, when the
 * layout sets android:maxLength, ignores setText calls whose text is longer than that limit. The
 * limit is read once, in the constructors that receive attributes, into mMaxLength. The
 * one-argument constructor never reads attributes, so no limit applies there.
 */
package com.dortevik.mobile2.ui.home.keypad.dialpad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

open class FixedEditText : AppCompatEditText {

    private val XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
    private val MAX_LENGTH_ATTR = "maxLength"
    private val INVALID_VALUE = -1

    /**
     * Holds -1 when no limit was found, which lets every setText call through.
     */
    private var mMaxLength: Int = INVALID_VALUE

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setMaxLength(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setMaxLength(context, attrs)
    }

    // Ignores selections that point past the current text
    override fun setSelection(index: Int) {
        // With text "123" (length 3), index 3 puts the cursor at the end and is kept, while index
        // 4 is silently dropped.
        if (index <= length()) {
            super.setSelection(index)
        }
    }

    override fun setSelection(start: Int, stop: Int) {
        val length = length()
        // Both ends must fall within the text, otherwise the whole call is dropped.
        if (start <= length && stop <= length) {
            super.setSelection(start, stop)
        }
    }

    // Drops text longer than the maxLength given in the layout
    override fun setText(text: CharSequence, type: TextView.BufferType?) {
        if (mMaxLength == INVALID_VALUE || getLength(text) <= mMaxLength) {
            super.setText(text, type)
        }
    }

    // Reads android:maxLength either as a resource reference or as a literal value
    private fun setMaxLength(context: Context, attrs: AttributeSet) {
        // Yields the resource id when the attribute is a reference such as @integer/..., and -1
        // when it is a literal or absent.
        val maxLengthId = attrs.getAttributeResourceValue(
            XML_NAMESPACE_ANDROID,
            MAX_LENGTH_ATTR,
            INVALID_VALUE
        )
        mMaxLength = when (maxLengthId) {
            INVALID_VALUE -> {
                // A literal such as "10" becomes 10, and an absent attribute stays -1, meaning no
                // limit.
                attrs.getAttributeIntValue(XML_NAMESPACE_ANDROID, MAX_LENGTH_ATTR, INVALID_VALUE)
            }
            else -> {
                context.resources.getInteger(maxLengthId)
            }
        }
    }

    private fun getLength(text: CharSequence): Int {
        return if (TextUtils.isEmpty(text)) 0 else text.length
    }

}

/*
 * A keypad view that inflates its button layout and maps each button id to a pair of tone and key
 * code. A click passes that pair to an optional key listener, to the dialing feedback and to an
 * optional lambda, in that order. XML attributes read during init choose the letters under the
 * digits, whether feedback is created and in which mode, and whether the bottom-right key is pound
 * or backspace. The feedback is resumed on attach and paused on detach. The id table lives in the
 * companion object, and each instance's initLayout adds its bottom-right key entry to that shared
 * map.
 */
package com.dortevik.mobile.ui.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.mobile.R
import com.dortevik.mobile.utilities.DialingFeedback
import java.text.DecimalFormat
import java.util.HashMap
import java.util.Locale

class DialpadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), View.OnClickListener {

    private enum class DialFeedbackType {
        Unknown, InCall, Keypad
    }

    private enum class BottomRightKey {
        Pound, Backspace
    }

    private enum class DialedKeyType {
        Tone, Keycode
    }

    interface KeyClickListener {
        fun onKeyPressed(keyCode: Int)
    }

    private var dialFeedback: DialingFeedback? = null
    private var applyLetters = false
    private var applyDialFeedback = false
    private var dialFeedbackType = DialFeedbackType.Unknown
    private var bottomRightKey = BottomRightKey.Pound
    private var keyClickListener: KeyClickListener? = null
    /**
     * Called with the key code first and the tone second.
     */
    private var keyDialListener: ((Int, Int) -> Unit)? = null

    /**
     * Attributes must be read before the layout is built, because initLayout branches on
     * bottomRightKey, applyLetters and applyDialFeedback.
     */
    init {
        initAttributes(attrs)
        initLayout(context)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dialFeedback?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dialFeedback?.pause()
    }

    override fun onClick(v: View) {
        // An id missing from the table falls back to key code 7 and tone 0, the same pair as the
        // zero button.
        val keyCode = DIGITS_BTNS[v.id].orDefault(7, DialedKeyType.Keycode)
        val tone = DIGITS_BTNS[v.id].orDefault(0, DialedKeyType.Tone)

        keyClickListener?.onKeyPressed(keyCode)
        dialFeedback?.giveFeedback(tone)
        keyDialListener?.invoke(keyCode, tone)
    }

    fun setLisener(listener: KeyClickListener?) {
        keyClickListener = listener
    }

    fun setKeyDialListener(listener: (Int, Int) -> Unit) {
        keyDialListener = listener
    }

    private fun initAttributes(attrs: AttributeSet?) {
        // With no attrs, as when built from code, the defaults stay: no letters, no feedback, and
        // a pound key.
        attrs?.run {
            val array = context.obtainStyledAttributes(attrs, R.styleable.DialpadView, 0, 0)
            try {
                applyLetters = array.getBoolean(4, false)
                applyDialFeedback =
                    array.getBoolean(1, false)
                // The stored integer indexes the enum directly, so it must be 0 to 2 here and 0 to
                // 1 for the bottom-right key, or the lookup throws.
                dialFeedbackType =
                    DialFeedbackType.values()[array.getInt(
                        2,
                        0
                    )]
                bottomRightKey =
                    BottomRightKey.values()[array.getInt(0, 0)]
            } finally {
                // Recycled in finally so the typed array is released even when a read throws.
                array.recycle()
            }
        }
    }

    private fun initLayout(context: Context) {
        addView(LayoutInflater.from(context).inflate(R.layout.view_custom_keypad, null, false))
        val resources = context.resources
        val dialpadLetters = resources.getStringArray(R.array.dialpad_letters)
        // An English-locale formatter keeps the key labels in Western digits whatever the device
        // locale.
        val numberFormat = DecimalFormat.getInstance(Locale.ENGLISH)
        when (bottomRightKey) {
            BottomRightKey.Backspace -> {
                findViewById<View>(R.id.backspace).visibility = View.VISIBLE
                findViewById<View>(R.id.pound).visibility = View.GONE
                // Backspace is registered with tone 11 and key code 67 in place of the pound
                // entry.
                DIGITS_BTNS[R.id.backspace] = intArrayOf(11, 67)
            }
            BottomRightKey.Pound -> {
                findViewById<View>(R.id.pound).visibility = View.VISIBLE
                findViewById<View>(R.id.backspace).visibility = View.GONE
                DIGITS_BTNS[R.id.pound] = intArrayOf(11, 18)
            }
        }
        for (buttonId in DIGITS_BTNS.keys) {
            ASLog.d("setting button $buttonId")
            val button = findViewById<View>(buttonId)
            button.setOnClickListener(this)
            // Backspace only gets a click listener; its number and letter views are left
            // untouched.
            if (buttonId != R.id.backspace) {
                // Key codes start at 7, so subtracting 7 gives the label digit: zero gives 0, nine
                // gives 9, star gives 10 and pound gives 11.
                val digit = DIGITS_BTNS[buttonId].orDefault(7, DialedKeyType.Keycode) - 7
                ASLog.d("setting key digit $digit")
                val dialpadKeyNumber = button.findViewById<TextView>(R.id.dialpad_key_number)
                val dialpadKeyLetters =
                    button.findViewById<TextView>(R.id.dialpad_key_letters)
                val s:CharSequence
                when(buttonId) {
                    R.id.star -> s = resources.getString(R.string.dialpad_star_number)
                    R.id.pound -> s = resources.getString(R.string.dialpad_pound_number)
                    else -> s = numberFormat.format(digit.toLong())
                }
                // Only digits 0 to 9 get letters, so star and pound never index dialpad_letters,
                // which needs at least ten entries.
                if (applyLetters && digit < DIGITS_NUMBER && dialpadKeyLetters != null) {
                    dialpadKeyLetters.text = dialpadLetters[digit]
                }
                dialpadKeyLetters?.visibility = if (applyLetters) View.VISIBLE else View.GONE
                dialpadKeyNumber.text = s
                // The visible label also serves as the accessibility description.
                button.contentDescription = s
            }
        }
        if (applyDialFeedback) {
            // Unknown and Keypad both create non-in-call feedback.
            val inCall = when (dialFeedbackType) {
                DialFeedbackType.Unknown, DialFeedbackType.Keypad -> false
                DialFeedbackType.InCall -> true
            }
            (context as? Activity)?.let {
                dialFeedback = DialingFeedback(it, inCall)
            }
        }
    }

    // Each entry holds the tone at index 0 and the key code at index 1
    private fun IntArray?.orDefault(defaultValue: Int, type: DialedKeyType): Int {
        val index = when (type) {
            DialedKeyType.Tone -> 0
            DialedKeyType.Keycode -> 1
        }
        // A null array, meaning the id is not in the table, returns the default; for example the
        // two button's [2, 9] gives 2 for Tone and 9 for Keycode.
        return this?.get(index) ?: defaultValue
    }

    companion object {
        private const val DIGITS_NUMBER = 10

        /**
         * This map is shared by every instance, and initLayout adds the pound or backspace entry
         * at run time.
         */
        private val DIGITS_BTNS = HashMap<Int, IntArray>().apply {
            put(R.id.zero, intArrayOf(0, 7))
            put(R.id.one, intArrayOf(1, 8))
            put(R.id.two, intArrayOf(2, 9))
            put(R.id.three, intArrayOf(3, 10))
            put(R.id.four, intArrayOf(4, 11))
            put(R.id.five, intArrayOf(5, 12))
            put(R.id.six, intArrayOf(6, 13))
            put(R.id.seven, intArrayOf(7, 14))
            put(R.id.eight, intArrayOf(8, 15))
            put(R.id.nine, intArrayOf(9, 16))
            put(R.id.star, intArrayOf(10, 17))
        }
    }
}

/*
 * A numeric dialpad that inflates a fixed key layout, labels each key and reports the Android key
 * code of every tapped key to a KeyClickListener. The companion map DIGITS_BTNS drives everything:
 * it links each view id to a pair of a DTMF tone in slot 0 and a key code in slot 1. initLayout
 * labels keys from the key codes, and onClick looks up the key code by the clicked view's id. The
 * bottom-right key is either pound or backspace, as chosen by an XML attribute that must be read
 * before initLayout runs.
 */
package com.dortevik.mobile2.widget

import android.content.Context
import android.media.ToneGenerator
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.dortevik.mobile2.R
import java.text.DecimalFormat
import java.util.Locale

class DialpadViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private enum class BottomRightKey {
        Pound, Backspace
    }

    private enum class DialedKeyType {
        Tone, Keycode
    }

    private var applyLetters = false
    private var bottomRightKey = BottomRightKey.Pound
    private var keyClickListener: KeyClickListener? = null

    init {
        // Attributes must be read first, because initLayout branches on bottomRightKey.
        initAttributes(attrs)
        initLayout(context)
    }

    fun setListener(listener: KeyClickListener?) {
        keyClickListener = listener
    }

    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let { set ->
            var typedArray = context.obtainStyledAttributes(set, R.styleable.DialpadViewV2, 0, 0)
            try {
                // Reads attribute slot 2, which defaults to true when absent.
                applyLetters = typedArray.getBoolean(2, true)
                // Slot 0 is an ordinal: 0 selects Pound and 1 selects Backspace.
                bottomRightKey = BottomRightKey.values()[typedArray.getInt(0, 0)]
            } finally {
                typedArray.recycle()
            }
        }
    }

    private fun initLayout(context: Context) {
        addView(LayoutInflater.from(context).inflate(R.layout.view_custom_keypad, null, false))

        // Uses the English locale so that digit labels come out as ASCII 0 to 9 on any device
        // locale.
        val numberFormat = DecimalFormat.getInstance(Locale.ENGLISH)
        when (bottomRightKey) {
            BottomRightKey.Backspace -> {
                findViewById<View>(R.id.backspace).isVisible = true
                findViewById<View>(R.id.pound).isVisible = false
                // The entry is written into the companion map, which all instances share, so it
                // stays there for later dialpads. Clicks read only slot 1, so backspace reports
                // KEYCODE_DEL.
                DIGITS_BTNS[R.id.backspace] = intArrayOf(11, KeyEvent.KEYCODE_DEL)
            }
            BottomRightKey.Pound -> {
                findViewById<View>(R.id.pound).isVisible = true
                findViewById<View>(R.id.backspace).isVisible = false
                DIGITS_BTNS[R.id.pound] = intArrayOf(11, KeyEvent.KEYCODE_POUND)
            }
        }

        // Every mapped key gets the click listener, including the bottom-right one that was just
        // added.
        for (id in DIGITS_BTNS.keys) {
            val btn: View = findViewById(id)
            btn.setOnClickListener(this)
            // Backspace has no number label, so it gets only the listener.
            if (id == R.id.backspace) continue
            else {
                // Android key codes for 0 to 9 run from 7 to 16, so subtracting 7 gives the digit.
                // For example, KEYCODE_5 is 12, and 12 minus 7 gives 5, which is shown as "5". The
                // value is computed for pound and star too, but the literal symbol replaces it.
                var numberValue = DIGITS_BTNS[id].valueOrDefault(DialedKeyType.Keycode, 7) - 7
                val textView: TextView = btn.findViewById(R.id.dialpad_key_number)
                val text = when (id) {
                    R.id.pound -> "#"
                    R.id.star -> "*"
                    else -> numberFormat.format(numberValue).toString()
                }
                textView.text = text
                // The content description copies the label so accessibility services announce the
                // key.
                btn.contentDescription = text
            }
        }
    }

    override fun onClick(v: View?) {
        // A null view or an unmapped id falls back to 7, which is KEYCODE_0.
        val keyCode = DIGITS_BTNS[v?.id].valueOrDefault(DialedKeyType.Keycode, 7)
        keyClickListener?.onKeyPressed(keyCode)
    }

    private fun IntArray?.valueOrDefault(type: DialedKeyType, defaultValue: Int): Int {
        val index = when (type) {
            DialedKeyType.Tone -> 0
            DialedKeyType.Keycode -> 1
        }
        // A null array yields the default. Otherwise Tone reads slot 0 and Keycode reads slot 1.
        return this?.get(index) ?: defaultValue
    }

    interface KeyClickListener {
        fun onKeyPressed(keyCode: Int)
    }

    companion object {
        // View id to pair of DTMF tone and key code
        private val DIGITS_BTNS = hashMapOf(
            R.id.zero to intArrayOf(ToneGenerator.TONE_DTMF_0, KeyEvent.KEYCODE_0),
            R.id.one to intArrayOf(ToneGenerator.TONE_DTMF_1, KeyEvent.KEYCODE_1),
            R.id.two to intArrayOf(ToneGenerator.TONE_DTMF_2, KeyEvent.KEYCODE_2),
            R.id.three to intArrayOf(ToneGenerator.TONE_DTMF_3, KeyEvent.KEYCODE_3),
            R.id.four to intArrayOf(ToneGenerator.TONE_DTMF_4, KeyEvent.KEYCODE_4),
            R.id.five to intArrayOf(ToneGenerator.TONE_DTMF_5, KeyEvent.KEYCODE_5),
            R.id.six to intArrayOf(ToneGenerator.TONE_DTMF_6, KeyEvent.KEYCODE_6),
            R.id.seven to intArrayOf(ToneGenerator.TONE_DTMF_7, KeyEvent.KEYCODE_7),
            R.id.eight to intArrayOf(ToneGenerator.TONE_DTMF_8, KeyEvent.KEYCODE_8),
            R.id.nine to intArrayOf(ToneGenerator.TONE_DTMF_9, KeyEvent.KEYCODE_9),
            R.id.star to intArrayOf(ToneGenerator.TONE_DTMF_S, KeyEvent.KEYCODE_STAR),
        )
    }
}

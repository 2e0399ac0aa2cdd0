/*
 * On inflation, every id in KEYS is looked up among the children and given this view as its click
 * listener. Each key also gets its label as both the number text and the content description. A
 * click maps the clicked view's id back through the same table. That makes KEYS the only link
 * between layout ids and key data, so each id must exist in the layout with a dialpad_key_number
 * child.
 */
package com.dortevik.mobile2.ui.home.keypad.dialpad

import android.content.Context
import android.media.ToneGenerator
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.dortevik.mobile2.R

/**
 * The keypad tab's dialpad, holding the twelve keys of aosp_dialpad: labels each key with its
 * character and reports each pressed key's key code and DTMF tone to OnDialKeyListener.
 */
class DialpadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    interface OnDialKeyListener {
        fun onTrigger(keyCode: Int, dialTone: Int)
    }

    /**
     * Null until set, and clicks that arrive while it is null are dropped.
     */
    private var onDialKeyListener: OnDialKeyListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for ((id, key) in KEYS) {
            val button = findViewById<DialpadKeyButton>(id)
            button.setOnClickListener(this)
            button.findViewById<DialpadTextView>(R.id.dialpad_key_number).text = key.label
            button.contentDescription = key.label
        }
    }

    /**
     * Passing null stops reporting without unhooking the keys' click listeners.
     */
    fun setOnDialKeyListener(listener: OnDialKeyListener?) {
        onDialKeyListener = listener
    }

    override fun onClick(v: View) {
        // Views whose id is not in KEYS are ignored; for example, a tap on R.id.star sends
        // KEYCODE_STAR with TONE_DTMF_S.
        KEYS[v.id]?.let { onDialKeyListener?.onTrigger(it.keyCode, it.tone) }
    }

    private class Key(val label: String, val keyCode: Int, val tone: Int)

    companion object {
        /**
         * Keyed by view id so that onFinishInflate and onClick read one table; linkedMapOf keeps
         * the keypad order of 1 to 9, star, 0, pound.
         */
        private val KEYS = linkedMapOf(
            R.id.one to Key("1", KeyEvent.KEYCODE_1, ToneGenerator.TONE_DTMF_1),
            R.id.two to Key("2", KeyEvent.KEYCODE_2, ToneGenerator.TONE_DTMF_2),
            R.id.three to Key("3", KeyEvent.KEYCODE_3, ToneGenerator.TONE_DTMF_3),
            R.id.four to Key("4", KeyEvent.KEYCODE_4, ToneGenerator.TONE_DTMF_4),
            R.id.five to Key("5", KeyEvent.KEYCODE_5, ToneGenerator.TONE_DTMF_5),
            R.id.six to Key("6", KeyEvent.KEYCODE_6, ToneGenerator.TONE_DTMF_6),
            R.id.seven to Key("7", KeyEvent.KEYCODE_7, ToneGenerator.TONE_DTMF_7),
            R.id.eight to Key("8", KeyEvent.KEYCODE_8, ToneGenerator.TONE_DTMF_8),
            R.id.nine to Key("9", KeyEvent.KEYCODE_9, ToneGenerator.TONE_DTMF_9),
            R.id.star to Key("*", KeyEvent.KEYCODE_STAR, ToneGenerator.TONE_DTMF_S),
            R.id.zero to Key("0", KeyEvent.KEYCODE_0, ToneGenerator.TONE_DTMF_0),
            R.id.pound to Key("#", KeyEvent.KEYCODE_POUND, ToneGenerator.TONE_DTMF_P),
        )
    }
}

/*
 * Shows the digits of a SixDigitsModel in six TextViews inflated from a layout, and redraws them
 * whenever the model reports a change. A single listener object is registered on whichever model
 * is current, and setData moves it from the old model to the new one. Every redraw, whether from
 * the listener, setData or construction, blanks all six fields and then writes each model value's
 * integer form into the field at the same index.
 */
package com.dortevik.mobile2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.SixDigitsModel

class SixDigitsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val inputDigits: Array<TextView>
    private var data: SixDigitsModel = SixDigitsModel()
    private val dataListener = object : SixDigitsModel.Listener {
        override fun onChanged(data: SixDigitsModel) {
            updateView()
        }

    }

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_six_digits, null))
        inputDigits = arrayOf(
            findViewById(R.id.six_digit_input_digit_0),
            findViewById(R.id.six_digit_input_digit_1),
            findViewById(R.id.six_digit_input_digit_2),
            findViewById(R.id.six_digit_input_digit_3),
            findViewById(R.id.six_digit_input_digit_4),
            findViewById(R.id.six_digit_input_digit_5),
        )
        data.addListener(dataListener)
        updateView()
    }

    fun setData(data: SixDigitsModel) {
        if (this.data != data) {
            this.data.removeListener(dataListener)
            data.addListener(dataListener)
        }
        this.data = data;
        updateView()
    }

    private fun clear() {
        inputDigits.forEach { it.text = "" }
    }

    private fun updateView() {
        // Clearing first leaves fields past the model's last entry empty: a model holding two
        // values fills fields 0 and 1 and leaves fields 2 to 5 blank.
        clear()
        // The model must hold at most six values, because an index of 6 or more falls outside
        // inputDigits and throws.
        data.forEachIndexed { index, value ->
            inputDigits[index].text = value.toInt().toString()
        }
    }
}

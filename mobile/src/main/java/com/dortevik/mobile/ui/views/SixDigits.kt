/*
 * Shows the digits of a SixDigitsModel in six text views and redraws whenever the model notifies
 * its listener. The view starts with a default-constructed model. setData moves the listener from
 * the old model to the new one and then redraws.
 */
package com.dortevik.mobile.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.dortevik.mobile.R
import com.dortevik.mobile.utilities.SixDigitsModel

class SixDigits @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0, defStyleRes:Int = 0) :
        FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

        private val dataListener = object: SixDigitsModel.Listener {
            override fun onChanged(data: SixDigitsModel) {
                updateView();
            }
        }
        private val inputDigits: Array<TextView>
        private var data : SixDigitsModel = SixDigitsModel()

        init {
            val inflate = LayoutInflater.from(context).inflate(R.layout.view_six_digits, null)
            addView(inflate)
            inputDigits = arrayOf<TextView>(
                findViewById(R.id.six_digit_input_digit_0),
                findViewById(R.id.six_digit_input_digit_1),
                findViewById(R.id.six_digit_input_digit_2),
                findViewById(R.id.six_digit_input_digit_3),
                findViewById(R.id.six_digit_input_digit_4),
                findViewById(R.id.six_digit_input_digit_5)
            )
            data.addListener(dataListener)
            updateView()
        }
        fun setData(data: SixDigitsModel) {
            // When the models compare equal, the listener registrations are left as they are, but
            // the new reference is still stored.
            if (this.data != data) {
                this.data.removeListener(dataListener)
                data.addListener(dataListener)
            }
            this.data = data
            updateView()
        }
        private fun clear() {
            for (view in inputDigits) {
                view.text = ""
            }
        };
        private fun updateView() {
            // Clearing first leaves the unused slots blank; for example, three digits fill slots 0
            // to 2 and leave 3 to 5 empty.
            clear()
            var i = 0
            for (digit in data) {
                // Slots are filled in iteration order, so the model must yield at most six digits
                // or the array index goes out of range.
                inputDigits[i].text = digit.toInt().toString()
                i++
            }
        }
    }

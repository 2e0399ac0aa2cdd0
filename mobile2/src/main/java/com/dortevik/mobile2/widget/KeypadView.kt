/*
 * A call keypad panel built around DialpadViewV2. Each key code from the dialpad becomes a
 * character through the virtual keyboard's KeyCharacterMap. That character is appended to the
 * displayed number and passed to onKeyListener as a one-character string. The close button calls
 * onCloseListener. open and close only toggle visibility, so typed characters persist between
 * openings.
 */
package com.dortevik.mobile2.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyCharacterMap
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.LayoutCallKeypadBinding

class KeypadView @JvmOverloads constructor(
	context: Context,
	attrSet: AttributeSet? = null,
	defStyleAttr: Int = 0,
	defStyleRes: Int = 0
	) : ConstraintLayout(context, attrSet, defStyleAttr, defStyleRes) {
	
	var onCloseListener: (() -> Unit) = {}
	var onKeyListener: ((String) -> Unit) = {}
	
	private val binding: LayoutCallKeypadBinding = LayoutCallKeypadBinding.inflate(LayoutInflater.from(context), this)
	private val number: MutableList<Char> = mutableListOf()
	private val keyCodesMap = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD)
	
	init {
		// Being clickable lets the panel consume touches instead of passing them to views behind
		// it.
		isFocusable = true
		isClickable = true
		setBackgroundColor(ContextCompat.getColor(context, R.color.back_2))
		
		binding.close.setOnClickListener {
			onCloseListener.invoke()
		}
		
		binding.dialpad.setListener(object : DialpadViewV2.KeyClickListener {
			override fun onKeyPressed(keyCode: Int) {
				val char = keyCodesMap.get(keyCode, 0).toChar()
				number.add(char)
				// The whole typed sequence is rebuilt from the list on each press.
				binding.number.text = number.toCharArray().concatToString()
				onKeyListener.invoke(char.toString())
			}
		})
	}
	
	fun open() {
		visibility = VISIBLE
	}
	
	fun close() {
		visibility = GONE
	}
}

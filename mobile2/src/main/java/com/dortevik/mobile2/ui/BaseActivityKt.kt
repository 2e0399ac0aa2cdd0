/*
 * Holds extension helpers for UI code. One turns EditText watching into a single callback that
 * gets the full text after each change. The other forwards a SwitchPreference's checked state on
 * each click. JvmName fixes the Java class name to BaseActivityKt.
 */
@file:JvmName("BaseActivityKt")

package com.dortevik.mobile2.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.preference.SwitchPreference

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

/**
 * Hooks the click listener, not the change listener. Preference runs its own toggle before the
 * click listener, so isChecked is the new state; returning true marks the click handled.
 */
fun SwitchPreference.setupSwichChangeListener(switchChangeHandler: (Boolean) -> Unit) {
    this.setOnPreferenceClickListener {
        switchChangeHandler((it as SwitchPreference).isChecked)
        true
    }
}

/*
 * Holds a busy flag, initially false; setProgress uses postValue, so observers receive it
 * asynchronously on the main thread.
 */
package com.dortevik.mobile.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProgressViewModel: ViewModel() {
    private val _progress = MutableLiveData(false)
    val progress : LiveData<Boolean> get() = _progress

    fun setProgress(value: Boolean) = _progress.postValue(value)
}

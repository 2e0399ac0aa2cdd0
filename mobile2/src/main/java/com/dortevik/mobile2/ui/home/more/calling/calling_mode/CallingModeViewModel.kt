/*
 * Drives the calling mode screen by loading and saving the key-press, cellular mode and cellular
 * number settings through the injected interactor. It keeps the last confirmed values in
 * callingModeModel and publishes them as Result values on callingModeLiveData. A failed save goes
 * to errorLiveData and republishes the last confirmed model, while a successful save also fires
 * the saved event. getCallingModeSetting must succeed before setCallingModeSetting is called,
 * because saving copies the loaded model.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.OomaCallingModeSetting
import java.util.concurrent.TimeUnit

class CallingModeViewModel(
    private var callingModeSettingInteractor: OomaCallingModeSetting,
    private val cslLogs: OomaCSLLogs,
) :
    ViewModel() {

    /**
     * Takes both dependencies from the shared CoreKitHolder core kit, so the ViewModel can be
     * built with no arguments.
     */
    constructor() : this(CoreKitHolder.coreKit.callingModeSetting, CoreKitHolder.coreKit.cslLogs)

    /**
     * Holds the values last confirmed by the interactor and is assigned only in success callbacks.
     * Reading it before the first successful load throws.
     */
    lateinit var callingModeModel: CallingModeModel

    private var countDownTimer: CountDownTimer? = null

    private val _callingModeLiveData = MutableLiveData<com.dortevik.mobile2.utils.errorUtils.Result<Any>>()
    val callingModeLiveData: LiveData<com.dortevik.mobile2.utils.errorUtils.Result<Any>> =
        _callingModeLiveData

    val errorLiveData = SingleLiveEvent<com.dortevik.mobile2.utils.errorUtils.Result<Any>>()

    private val isCallingModeOptionSavedLiveData = SingleLiveEvent<Unit>()
    fun isCallingModeOptionSavedLiveData() = isCallingModeOptionSavedLiveData

    private val _progressViewState = MutableLiveData<ProgressViewState>()
    var progressViewState: LiveData<ProgressViewState> = _progressViewState

    var verificationCode: String = ""

    var cellularNumber: String = ""

    fun getCallingModeSetting() {
        // Both callbacks use postValue rather than setValue, so results reach observers on the
        // main thread whatever thread the interactor calls back on.
        callingModeSettingInteractor.getCallingModeSetting(true,
            { requireKeyPress: Boolean, cellularNumber: String, cellularMode: Boolean ->
                callingModeModel = CallingModeModel(
                    requireKeyPress = requireKeyPress,
                    cellularMode = cellularMode,
                    cellularNumber = cellularNumber
                )
                _callingModeLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Success(callingModeModel))
            }, {
                FirebaseLogging.errorLog(
                    "Get Calling mode setting api failed",
                    FileInfo.info.third
                )
                cslLogs.errorLog(
                    "Get Calling mode setting api failed",
                    "Calling mode screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                _callingModeLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Error(it))
            })
    }

    fun setCallingModeSetting(
        isRequireKeypress: Boolean,
        cellularNumber: String,
        cellularMode: Boolean
    ) {
        // All three fields are overwritten, so the copy equals a fresh model. Reading
        // callingModeModel here still throws if no load has succeeded.
        val model = callingModeModel.copy(
            requireKeyPress = isRequireKeypress,
            cellularMode = cellularMode,
            cellularNumber = cellularNumber
        )
        callingModeSettingInteractor.setCallingModeSetting(
            model.requireKeyPress,
            model.cellularMode,
            model.cellularNumber,
            { requireKeyPress: Boolean, cellNumber: String, cellularMode: Boolean ->
                this.cellularNumber = ""
                isCallingModeOptionSavedLiveData().postValue(Unit)
                // Stores the values the interactor returns rather than the requested ones, so
                // observers see what was actually saved.
                callingModeModel = CallingModeModel(
                    requireKeyPress = requireKeyPress,
                    cellularNumber = cellNumber,
                    cellularMode = cellularMode
                )
                _callingModeLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Success(callingModeModel))
            }, {
                FirebaseLogging.errorLog(
                    "Set Calling mode setting api failed",
                    FileInfo.info.third
                )
                cslLogs.errorLog(
                    "Set Calling mode setting api failed",
                    "Calling mode screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                // After the error is reported, the unchanged previous model is republished as
                // Success, so observers get the last saved values again in place of the rejected
                // ones.
                errorLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Error(it))
                // The entered number is cleared on failure, just as on success.
                this.cellularNumber = ""
                _callingModeLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Success(callingModeModel))
            })
    }

    fun getVerificationCode(cellularNumber: String, bySMS: Boolean) {
        // On success, only verificationCode is updated and nothing is posted, so callers must read
        // the field themselves.
        callingModeSettingInteractor.getVerificationCode(cellularNumber, bySMS, {
            verificationCode = it
        }, {
            errorLiveData.postValue(com.dortevik.mobile2.utils.errorUtils.Result.Error(it))
            FirebaseLogging.errorLog(
                "Get verification code api failed",
                FileInfo.info.third
            )
            cslLogs.errorLog(
                "Get verification code api failed",
                "Calling mode screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
        })
    }

    fun startTimer() {
        // Counts down 300 seconds (300000 ms) and ticks every 1000 ms. For example, one second in
        // about 299000 ms remain and UpdateProgress(299000) is posted, and the end posts
        // ProgressFinished.
        countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(300), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _progressViewState.postValue(ProgressViewState.UpdateProgress(millisUntilFinished))
            }

            override fun onFinish() {
                _progressViewState.postValue(ProgressViewState.ProgressFinished)
            }
        }.start()
    }

    fun cancelTimer() {
        // Cancels and drops the running timer. With no timer, the call does nothing.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }

    /**
     * States sent on progressViewState: the remaining milliseconds on each tick, then one finish
     * marker.
     */
    sealed class ProgressViewState {
        object ProgressFinished : ProgressViewState()
        data class UpdateProgress(val millisUntilFinished: Long) : ProgressViewState()
    }

}

/*
 * Lets a quiet-hours screen load and edit its settings through the interactor from CoreKitHolder
 * and exposes the outcomes as LiveData. Each change method passes its arguments to the interactor
 * with two callbacks. On success it posts the returned value as Result.Success. On failure it logs
 * to cslLogs and FirebaseLogging, posts the interactor's current data to
 * onQuietHoursSaveFailedEvent, and then posts Result.Error with the code. The chosen block type is
 * held separately and starts as INCOMING_OUTGOING.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.utils.FileInfo
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.viewModelUtils.SingleLiveEvent
import com.dortevik.oomakitwrapper.OomaQuietHours
import com.dortevik.oomakitwrapper.models.QuietHoursUIModel
import com.dortevik.oomakitwrapper.models.WeekDay

class QuietHoursViewModel : ViewModel() {
    /**
     * Typed as Result<Any> so one stream can carry both the refreshed model and whatever each
     * change call returns; observers must check the payload before using it.
     */
    private val _quietHoursModelLiveData = MutableLiveData<Result<Any>>()
    val quietHoursModelLiveData: LiveData<Result<Any>> = _quietHoursModelLiveData

    private val _blockingTypeLiveData = MutableLiveData<BlockType>(BlockType.INCOMING_OUTGOING)
    val blockingTypeLiveData: LiveData<BlockType> = _blockingTypeLiveData

    private val quietHoursInteractor: OomaQuietHours = CoreKitHolder.coreKit.quiteHoursInteractor

    /**
     * Written only by the refresh success callback, and overwritten with null there if the
     * interactor has no data.
     */
    var quietHoursModel: QuietHoursUIModel? = null
    /**
     * After a failed save, this carries the interactor's current data, which may be null.
     */
    val onQuietHoursSaveFailedEvent = SingleLiveEvent<QuietHoursUIModel>()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    fun setBlockType(blockType: BlockType) {
        _blockingTypeLiveData.value = blockType
    }

    fun refreshQuietHoursData() {
        // postValue is used throughout because it may be called from any thread, not only the main
        // one.
        quietHoursInteractor.refreshQuietHoursData({
            val model = quietHoursInteractor.quietHoursData
            quietHoursModel = model

            // A null model posts nothing, so observers keep their last value, although
            // quietHoursModel has already been cleared.
            if (model != null) {
                _quietHoursModelLiveData.postValue(Result.Success(model))
            }
        }, { errorCode: Int ->
            cslLogs.errorLog(
                "Get quiet hours data api failed",
                "Quiet hours screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            FirebaseLogging.errorLog(
                "Get quiet hours data api failed",
                FileInfo.info.third
            )
            _quietHoursModelLiveData.postValue(Result.Error(errorCode))
        })
    }

    fun changeQuietHours(inboundBlocked: Boolean, inboundOutboundBlocked: Boolean) {
        quietHoursInteractor.changeQuietHours(inboundBlocked, inboundOutboundBlocked, {
            _quietHoursModelLiveData.postValue(Result.Success(it))
        }, { errorCode: Int ->
            cslLogs.errorLog(
                "Change quiet hours api failed",
                "Quiet hours screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            FirebaseLogging.errorLog(
                "Change quiet hours api failed",
                FileInfo.info.third
            )

            // The failed-save event is posted before the error result, so a screen can get the
            // current data back after a rejected change.
            onQuietHoursSaveFailedEvent.postValue(getQuietHoursData())
            _quietHoursModelLiveData.postValue(Result.Error(errorCode))
        })
    }

    fun changeBlockingPreferences(inboundBlocked: Boolean, inboundOutboundBlocked: Boolean) {
        quietHoursInteractor.changeBlockingPreference(
            inboundBlocked,
            inboundOutboundBlocked,
            {
                _quietHoursModelLiveData.postValue(Result.Success(it))
            },
            { errorCode: Int ->
                cslLogs.errorLog(
                    "Change Blocking preferences api failed",
                    "Quiet hours screen",
                    FileInfo.info.first,
                    FileInfo.info.second
                )
                FirebaseLogging.errorLog(
                    "Change Blocking preferences api failed",
                    FileInfo.info.third
                )
                onQuietHoursSaveFailedEvent.postValue(getQuietHoursData())
                _quietHoursModelLiveData.postValue(Result.Error(errorCode))
            })
    }

    fun changeSimpleScheduleHour(startHour: Int, endHour: Int) {
        quietHoursInteractor.changeSimpleSchedule(startHour, endHour, {
            _quietHoursModelLiveData.postValue(Result.Success(it))
        }, { errorCode: Int ->
            cslLogs.errorLog(
                "Change simple schedule api failed",
                "Quiet hours screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            FirebaseLogging.errorLog(
                "Change simple schedule api failed",
                FileInfo.info.third
            )
            onQuietHoursSaveFailedEvent.postValue(getQuietHoursData())
            _quietHoursModelLiveData.postValue(Result.Error(errorCode))
        })
    }

    fun changeAdvancedSchedule(
        weekDay: WeekDay,
        startHour: Int,
        endHour: Int,
        isSelected: Boolean
    ) {
        quietHoursInteractor.changeAdvancedSchedule(weekDay, startHour, endHour, isSelected, {
            _quietHoursModelLiveData.postValue(Result.Success(it))
        }, { errorCode: Int ->
            cslLogs.errorLog(
                "Change advanced schedule api failed",
                "Quiet hours screen",
                FileInfo.info.first,
                FileInfo.info.second
            )
            FirebaseLogging.errorLog(
                "Change advanced schedule api failed",
                FileInfo.info.third
            )
            onQuietHoursSaveFailedEvent.postValue(getQuietHoursData())
            _quietHoursModelLiveData.postValue(Result.Error(errorCode))
        })
    }

    /**
     * Reads the interactor directly rather than the cached quietHoursModel, so it reflects any
     * update made since the last refresh.
     */
    fun getQuietHoursData(): QuietHoursUIModel? {
        return quietHoursInteractor.quietHoursData
    }
}

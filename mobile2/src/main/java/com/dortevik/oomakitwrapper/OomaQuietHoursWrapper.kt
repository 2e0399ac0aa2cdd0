/*
 * Wraps native quiet-hours calls and keeps the last fetched or saved QuietHoursUIModel in memory.
 * refreshQuietHoursData loads that model first. Each change method then copies the cached model,
 * saves the copy natively, and replaces the cache and calls success only when the save succeeds.
 * The refresh and most change paths then call quietHoursStatus, which publishes a (Boolean, Int,
 * String) status triple on the main dispatcher. Native calls are launched on Dispatchers.IO.
 */
package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.QuietHoursResponseModel
import com.dortevik.oomakitwrapper.models.QuietHoursUIModel
import com.dortevik.oomakitwrapper.models.WeekDay
import com.dortevik.oomakitwrapper.models.toResponseModel
import com.dortevik.oomakitwrapper.models.toUIModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * QUIET HOURS
 */
class OomaQuietHoursWrapper : OomaQuietHours {

    /**
     * Cached model, null until a refresh succeeds; after that it is replaced only inside success
     * callbacks, so a failed save leaves the previous state.
     */
    private var quiteHoursUIModel: QuietHoursUIModel? = null
    /**
     * Default shared flow with no replay, so a status emitted while nobody is collecting is not
     * kept for later collectors.
     */
    private val mutableQuiteHoursStatusFlow =
        MutableSharedFlow<Triple<Boolean, Int, String>>()

    override val quietHoursData: QuietHoursUIModel?
        get() = quiteHoursUIModel

    override val quiteHoursStatusFlow: SharedFlow<Triple<Boolean, Int, String>>
        get() = mutableQuiteHoursStatusFlow

    /**
     * Runs the native fetch on IO, converts the response to the UI model and caches it before
     * switching to Main for the callbacks.
     */
    override fun refreshQuietHoursData(success: () -> Unit, failure: (Int) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            getQuietHoursDataNative(
                success = { quietHoursResponseModel ->
                    this@OomaQuietHoursWrapper.quiteHoursUIModel =
                        quietHoursResponseModel.toUIModel()

                    CoroutineScope(Dispatchers.Main).launch {
                        // The cache is already set at this point, so success() can read
                        // quietHoursData, and the status query starts afterwards.
                        success()
                        quietHoursStatus()
                    }

                }, failure = {
                    CoroutineScope(Dispatchers.Main).launch {
                        failure(it)
                    }
                }
            )
        }
    }

    override fun quietHoursStatus() {
        CoroutineScope(Dispatchers.IO).launch {
            // Each native completion is hopped to Main before emitting, so collectors receive the
            // triple on the main dispatcher.
            quietHoursStatusNative { isSucceed, time, day ->
                CoroutineScope(Dispatchers.Main).launch {
                    mutableQuiteHoursStatusFlow.emit(
                        Triple(
                            isSucceed,
                            time,
                            day
                        )
                    )
                }
            }
        }
    }

    /**
     * Unlike refresh, success and failure are handed straight to the native call without a switch
     * to Main, and the cache is not touched here.
     */
    fun saveQuietHoursData(
        quietHoursUIModel: QuietHoursUIModel,
        success: () -> Unit,
        failure: (Int) -> Unit
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            saveQuietHoursDataNative(
                quietHoursUIModel.toResponseModel(),
                success,
                failure
            )
        }
    }

    //**** FOR UIMODEL ********//
    override fun changeQuietHours(
        inboundBlocked: Boolean,
        inboundOutboundBlocked: Boolean,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit,
    ) {
        // Without a prior successful refresh this returns at once and neither callback is invoked;
        // the same guard appears in every change method.
        val quiteHours = quiteHoursUIModel ?: return

        // The on/off flag is set only when both blocking flags are true; for example true and
        // false gives false, which deselects every day below.
        val localOnOffState = inboundBlocked && inboundOutboundBlocked

        // The positional arguments fill the first four constructor parameters of QuietHoursUIModel
        // in order, and the remaining fields are copied unchanged.
        val quietHoursUIModel =
            quiteHours.copy(
                inboundBlocked,
                inboundOutboundBlocked,
                localOnOffState,
                quiteHours.schedule.map { daySchedule ->
                    daySchedule.copy(
                        isSelected = localOnOffState,
                    )
                }
            )

        saveQuietHoursData(
            quietHoursUIModel,
            {
                // The cache is committed only after the native save reports success, so success()
                // and the status query see the saved model.
                this.quiteHoursUIModel = quietHoursUIModel
                success(quietHoursUIModel)
                quietHoursStatus()
            },
            failure
        )
    }

    override fun changeBlockingPreference(
        inboundBlocked: Boolean,
        inboundOutboundBlocked: Boolean,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit,
    ) {
        val quiteHours = quiteHoursUIModel ?: return

        val quietHoursUIModel =
            quiteHours.copy(
                inboundBlocked,
                inboundOutboundBlocked
            )

        // Only the blocking flags change, so unlike the schedule paths this does not request a new
        // status.
        saveQuietHoursData(
            quietHoursUIModel,
            {
                this.quiteHoursUIModel = quietHoursUIModel
                success(quietHoursUIModel)
            },
            failure
        )

    }

    override fun changeSimpleSchedule(
        startHour: Int,
        endHour: Int,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit,
    ) {
        val quiteHours = quiteHoursUIModel ?: return

        // The simple schedule selects every day and gives each one the same hours; for example 22
        // and 7 are written into every entry.
        val quietHoursUIModel =
            quiteHours.copy(
                isSimpleSchedule = true,
                schedule = quiteHours.schedule.map { daySchedule ->
                    daySchedule.copy(
                        isSelected = true,
                        startHour = startHour,
                        endHour = endHour
                    )
                }
            )

        saveQuietHoursData(
            quietHoursUIModel,
            {
                this.quiteHoursUIModel = quietHoursUIModel
                success(quietHoursUIModel)
                quietHoursStatus()
            },
            failure
        )
    }

    override fun changeAdvancedSchedule(
        weekDay: WeekDay,
        startHour: Int,
        endHour: Int,
        isSelected: Boolean,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit,
    ) {
        val quiteHours = quiteHoursUIModel ?: return

        // Only entries whose weekDay matches are rewritten, and all others keep their values; the
        // schedule is marked advanced even if nothing else changed.
        val quietHoursUIModel =
            quiteHours.copy(
                isSimpleSchedule = false,
                schedule = quiteHours.schedule.map { daySchedule ->
                    if (daySchedule.weekDay == weekDay) {
                        daySchedule.copy(
                            isSelected = isSelected,
                            startHour = startHour,
                            endHour = endHour,
                        )
                    } else
                        daySchedule
                }
            )

        saveQuietHoursData(
            quietHoursUIModel,
            {
                this.quiteHoursUIModel = quietHoursUIModel
                success(quietHoursUIModel)
                quietHoursStatus()
            },
            failure
        )
    }

    private external fun saveQuietHoursDataNative(
        quietHoursResponseModel: QuietHoursResponseModel,
        success: () -> Unit,
        failure: (Int) -> Unit
    )

    private external fun getQuietHoursDataNative(
        success: (QuietHoursResponseModel) -> Unit,
        failure: (Int) -> Unit
    )

    private external fun quietHoursStatusNative(completion: (Boolean, Int, String) -> Unit)

    companion object {
        // The companion initializer loads the corekit library when the class is first initialized,
        // before any external function can be called.
        init {
            System.loadLibrary("corekit")
        }
    }
}

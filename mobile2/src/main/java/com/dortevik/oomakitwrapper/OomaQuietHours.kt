package com.dortevik.oomakitwrapper

import com.dortevik.oomakitwrapper.models.QuietHoursUIModel
import com.dortevik.oomakitwrapper.models.WeekDay
import kotlinx.coroutines.flow.SharedFlow

/**
 * Main interface for Quiet Hours functionality. Provides state and control over
 * quiet hours settings including inbound blocking, outbound blocking, and scheduling.
 */
interface OomaQuietHours {

    /**
     * @return A SharedFlow that emits the quiet hours status as a Triple of (Boolean, Int, String).
     */
    val quiteHoursStatusFlow: SharedFlow<Triple<Boolean, Int, String>>

    /**
     * Initiates a check of the current status of quiet hours.
     *
     * @see [quiteHoursStatusFlow] for the status updates.
     */
    fun quietHoursStatus()

    /**
     * Refreshes the quiet hours data.
     *
     * @param success A lambda function that is called if the data was successfully retrieved.
     * @param failure A lambda function that is called if the data retrieval fails, providing
     *                error code details.
     */
    fun refreshQuietHoursData(success: () -> Unit, failure: (Int) -> Unit)

    /**
     * Provides the current quiet hours data and settings.
     */
    val quietHoursData: QuietHoursUIModel?

    /**
     * Changes the basic quiet hours settings, including blocking preferences.
     *
     * @param inboundBlocked Indicates whether inbound communication should be blocked.
     * @param inboundOutboundBlocked Indicates whether both inbound and outbound communications
     *                             should be blocked.
     * @param success A lambda function that receives the updated QuietHoursUIModel upon successful
     *                update of the quiet hours settings.
     * @param failure A lambda function that is called if the update fails, providing error code
     *                details.
     */
    fun changeQuietHours(
        inboundBlocked: Boolean,
        inboundOutboundBlocked: Boolean,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Updates the blocking preferences within the quiet hours settings.
     *
     * @param inboundBlocked Indicates whether to block inbound communications.
     * @param inboundOutboundBlocked Indicates whether to block both inbound and outbound
     *                             communications.
     * @param success A lambda function that receives the updated QuietHoursUIModel upon successful
     *                change of the blocking preferences.
     * @param failure A lambda function that is called if the update fails, providing error code
     *                details.
     */
    fun changeBlockingPreference(
        inboundBlocked: Boolean,
        inboundOutboundBlocked: Boolean,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Updates the quiet hours settings with a simple schedule.
     *
     * @param startHour The hour to start the quiet hours.
     * @param endHour The hour to end the quiet hours.
     * @param success A lambda function that receives the updated QuietHoursUIModel upon successful
     *                update of the schedule.
     * @param failure A lambda function that is called if the update fails, providing error code
     *                details.
     */
    fun changeSimpleSchedule(
        startHour: Int,
        endHour: Int,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit
    )

    /**
     * Updates the quiet hours settings with a more advanced schedule, allowing for
     * different times for different days of the week.
     *
     * @param weekDay The day of the week for which the schedule change is intended.
     * @param startHour The hour to start the quiet time on the specified day.
     * @param endHour The hour to end the quiet time on the specified day.
     * @param isSelected Indicates whether to activate the quiet scheduling for the specified day.
     * @param success A lambda function that receives the updated QuietHoursUIModel upon successful
     *                change of the schedule.
     * @param failure A lambda function that is called if the update fails, providing error code
     *                details.
     */
    fun changeAdvancedSchedule(
        weekDay: WeekDay,
        startHour: Int,
        endHour: Int,
        isSelected: Boolean,
        success: (QuietHoursUIModel) -> Unit,
        failure: (Int) -> Unit
    )
}

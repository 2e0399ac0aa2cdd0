/*
 * Turns the rating prompt's three choices into logged messages and one-shot events for the
 * fragment to act on. Each public action logs the user's choice at mandatory level, then fires one
 * of three SingleLiveEvents. On creation it resets the review manager's state and logs a
 * screen-view event. Managers are looked up from the ServiceManager singleton on every access
 * rather than kept in fields.
 */
package com.dortevik.mobile.ui.appreview.prompt

import androidx.lifecycle.ViewModel
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.ILoggerManager
import com.dortevik.android.asl.review.IReviewManager
import com.dortevik.android.asl.utils.ASLog
import com.dortevik.jcc.types.CLTypes
import com.dortevik.mobile.ui.base.SingleLiveEvent
import com.dortevik.mobile.viewmodelutils.notify
import kotlin.Unit

class ReviewPromptViewModel : ViewModel() {
    /**
     * None of the events carries data; the fragment reacts only to the fact that one fired.
     */
    val dismissEvent = SingleLiveEvent<Unit>()
    val requestReview = SingleLiveEvent<Unit>()
    val navigateToHelpEvent = SingleLiveEvent<Unit>()

    private val serviceManager: ServiceManager
        get() = ServiceManager.getInstance()
    private val reviewManager: IReviewManager
        get() = serviceManager.getManagerV2("review_manager") as IReviewManager
    private val loggerManager: ILoggerManager
        get() = serviceManager.getManager("logger") as ILoggerManager

    /**
     * Runs once per ViewModel instance, so recreating the sheet's view on rotation does not reset
     * the review state or log the view again.
     */
    init {
        reviewManager.resetReviewState()
        loggerManager.logCSLEventUIView(CLTypes.OomaScreen.OOMA_SCREEN_CALL_RATING_GET_FEEDBACK)
    }

    fun rateFiveStars() {
        ASLog.d("$LOG_TAG rateFiveStars: Sending GA_RATING_WRITE_APP_STORE_REVIEW event")
        loggerManager.apply {
            logMessage(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, "[AppRating]: 5 stars")
        }
        requestReview.notify()
    }

    fun reportIssues() {
        ASLog.d("$LOG_TAG reportIssues: Navigating to Help")
        loggerManager.apply {
            logMessage(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, "[AppRating]: User has some issue")
        }
        navigateToHelpEvent.notify()
    }

    fun close() {
        ASLog.d("$LOG_TAG close: Sending GA_RATING_NOT_NOW_REVIEW event")
        loggerManager.apply {
            logMessage(CLTypes.LogLevel.LOG_LEVEL_MANDATORY, "[AppRating]: Not now")
        }
        dismissEvent.notify()
    }
}

private const val LOG_TAG = "ReviewPromptViewModel:"

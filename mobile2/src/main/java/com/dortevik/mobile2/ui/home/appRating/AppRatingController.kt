/*
 * Holds app-wide rating state and starts the in-app review flow. appRating asks the review manager
 * for a ReviewInfo and, only if that request succeeds, launches the review UI on the given
 * Activity. resetAppRatingState puts the shared state flow back to its initial pair on the main
 * dispatcher.
 */
package com.dortevik.mobile2.ui.home.appRating

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.dortevik.oomakitwrapper.sipkit.CallType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object AppRatingController {

    /**
     * The state is a pair of a flag and a CallType; both the initial value and the reset value are
     * (false, INVALID).
     */
    internal val _appRatingStateFlow = MutableStateFlow(Pair(false, CallType.INVALID))

    /**
     * A process-wide scope on the main thread, because the controller is a singleton with no
     * lifecycle of its own.
     */
    private val coroutineViewScope = CoroutineScope(Dispatchers.Main)

    fun appRating(context: Activity) {
        val manager = ReviewManagerFactory.create(context)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                val flow: Task<Void> =
                    manager.launchReviewFlow(
                        context,
                        reviewInfo
                    )
                // The flow's completion is not acted on, so callers get no signal of whether the
                // user reviewed.
                flow.addOnCompleteListener { _ -> }
            }
        }
    }

    fun resetAppRatingState() {
        // emit is a suspend function, so it runs inside a coroutine; callers return before the
        // value is set.
        coroutineViewScope.launch {
            _appRatingStateFlow.emit(Pair(false, CallType.INVALID))
        }
    }
}

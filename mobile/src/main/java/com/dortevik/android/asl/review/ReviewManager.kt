/*
 * Decides when the app should ask the user for a store review, based on how many qualifying VoIP
 * calls the active account has made. updateReviewState checks the current account, which must be
 * active, and passes the call session to checkRatingsState to get a new call count and a show
 * decision. If the review should be shown, it persists the "ratings_need_show" preference and
 * emits true on appReviewState. Otherwise it saves the count on the account. resetReviewState
 * clears the preference, the flow and the counter. The account and preference managers are looked
 * up through ServiceManager each time they are used.
 */
package com.dortevik.android.asl.review

import android.os.SystemClock

import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.IAccountManager
import com.dortevik.android.asl.managers.interfaces.IPreferenceManager
import com.dortevik.android.asl.models.AccountModel
import com.dortevik.android.asl.utils.ASLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Ratings manager that handles ratings for the client app.
 * Note: Not aware about Android SDK components (such as Context).
 */
public class ReviewManager internal constructor(
    private val callDurationToReviewMillis: Long = MIN_CALL_DURATION_FOR_RATINGS_IN_MILLISECONDS,
    private val callsCountToReview: Int = MIN_CALLS_COUNTER_FOR_RATINGS,
) : IReviewManager {

    /**
     * Starts false and is not loaded from the stored preference; only updateReviewState sets it to
     * true and only resetReviewState sets it back to false.
     */
    private val _appReviewState = MutableStateFlow(false)
    override val appReviewState: StateFlow<Boolean> = _appReviewState.asStateFlow()

    /**
     * This and the getters below resolve through ServiceManager on every access, so nothing is
     * cached between calls.
     */
    private val serviceManager: ServiceManager
        get() = ServiceManager.getInstance()

    private val accountManager: IAccountManager
        get() = serviceManager.getManager<IAccountManager>("account") as IAccountManager

    private val preferenceManager: IPreferenceManager
        get() = serviceManager.getManager<IPreferenceManager>("preference") as IPreferenceManager

    private val currentAccount: AccountModel?
        get() = accountManager.currentAccount

    override fun updateReviewState(callSession: ReviewCallSession) {
        // The local copy reads the account once and lets the null check smart-cast it.
        val currentAccount = currentAccount

        // With no account, or an inactive one, neither the counter nor the review state changes.
        if (currentAccount != null && currentAccount.isActive()) {
            val callsState = checkRatingsState(callSession, currentAccount)

            // When the review is due, the incremented count is not written back, so the account
            // keeps its previous counter until resetReviewState zeroes it.
            if (callsState.needToShowRatings) {
                preferenceManager.putBoolean("ratings_need_show", true)
                _appReviewState.value = true
            } else {
                ASLog.d(LOG_TAG + " Updating calls count = " + callsState.callCount)
                currentAccount.ratingsCounter = callsState.callCount
                accountManager.updateAccount(currentAccount)
            }
        }
    }

    /**
     * Reset review state to initial state.
     */
    override fun resetReviewState() {
        // The preference and the flow are cleared even when there is no current account; only the
        // counter reset needs one.
        preferenceManager.putBoolean("ratings_need_show", false)
        _appReviewState.value = false

        val currentAccount = currentAccount

        if (currentAccount != null) {
            currentAccount.ratingsCounter = 0
            accountManager.updateAccount(currentAccount)
        }
    }

    /**
     * Example with the defaults (1000 ms, 10 calls): counter 9, outbound VoIP call lasting 1500 ms
     * gives 10 and true; the same call inbound gives 10 and false, and 10 is stored.
     */
    private fun checkRatingsState(callSession: ReviewCallSession, account: AccountModel): RatingsState {
        var callsCount = account.ratingsCounter
        var needToShowRatings = false

        // A cellular session returns the stored count unchanged with false, so the caller rewrites
        // the same counter.
        when (callSession) {
            is ReviewCallSession.CellularCall -> {
                // do nothing
            }
            is ReviewCallSession.VoipCall -> {
                // This assumes connectionTime uses the same elapsed-realtime clock, so the
                // difference is the time since the call connected.
                val durationMillis = SystemClock.elapsedRealtime() - callSession.callInfo.connectionTime
                val isOutbound = !callSession.callInfo.isIncoming
                val isDurationAccepted = durationMillis >= callDurationToReviewMillis

                if (isDurationAccepted) {
                    ++callsCount
                }

                val isCountAccepted = callsCount >= callsCountToReview
                // Inbound calls still add to the count but can never trigger the review
                // themselves.
                needToShowRatings = isOutbound && isCountAccepted
            }
        }
        return RatingsState(needToShowRatings, callsCount)
    }

    override fun onCleared() {
    }

    /**
     * Carries both results out of checkRatingsState so that the caller picks exactly one branch.
     */
    private class RatingsState(val needToShowRatings: Boolean, val callCount: Int)

    private companion object {
        private const val MIN_CALL_DURATION_FOR_RATINGS_IN_MILLISECONDS = 1000L
        private const val MIN_CALLS_COUNTER_FOR_RATINGS = 10
        private const val LOG_TAG = "ReviewManager:"
    }
}

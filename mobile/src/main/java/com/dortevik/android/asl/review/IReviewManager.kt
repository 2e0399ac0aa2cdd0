package com.dortevik.android.asl.review

import com.dortevik.android.asl.managers.interfaces.IManager

import kotlinx.coroutines.flow.StateFlow

/** Interface to work with ASL Ratings. */
interface IReviewManager : IManager {
    /**
     * Returns user's activity state to use store reviews.
     */
    val appReviewState: StateFlow<Boolean>

    /**
     * Update activity state to use store reviews on user's action.
     */
    fun updateReviewState(callSession: ReviewCallSession)

    /**
     * Reset review state to initial state.
     */
    fun resetReviewState()
}

/*
 * Runs the Play in-app review flow in two steps. First it asks a ReviewManager for a ReviewInfo,
 * and only if one comes back does it launch the flow with it, suspending on each Task through
 * await. Both helpers catch and log exceptions, so Play failures never escape requestReview. The
 * returned Boolean comes from elapsed wall-clock time, not from the Task results.
 */
package com.dortevik.mobile.ui.appreview.playmarket

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.dortevik.android.asl.utils.ASLog
import kotlinx.coroutines.tasks.await

public class PlayMarketReviewController {

    companion object {

        private const val LOG_TAG = "PlayMarketReviewController:";
        /**
         * Elapsed-time cutoff: 300 ms in total gives false, 800 ms gives true.
         */
        private const val SUCCESSFUL_TIMEOUT_THRESHOLD_IN_MILLISECONDS = 500L;

        @JvmStatic
        public suspend fun requestReview(activity: Activity): Boolean {
            ASLog.d("${LOG_TAG} requestReview: Requesting review flow...");
            val startTime = System.currentTimeMillis();
            // Null when the request threw; launching is then skipped and only the request time is
            // measured.
            val reviewInfo = requestReviewFlow(activity);
            ASLog.d("${LOG_TAG} requestReview: Review requested, reviewInfo = $reviewInfo");
            if (null != reviewInfo) {
                ASLog.d("${LOG_TAG} requestReview: Launching review flow...");
                launchReviewFlow(activity, reviewInfo);
            }
            ASLog.d("${LOG_TAG} requestReview: All review requests finished");
            val finishTime = System.currentTimeMillis();
            val resultTime = finishTime - startTime;
            // Counted as successful only when the flows took longer than the threshold
            val resultIsSuccessful = resultTime > SUCCESSFUL_TIMEOUT_THRESHOLD_IN_MILLISECONDS;
            ASLog.d("${LOG_TAG} requestReview: Result time = $resultTime milliseconds, result is successful = $resultIsSuccessful");
            return resultIsSuccessful;
        }

        private suspend fun requestReviewFlow(activity: Activity): ReviewInfo? {
            try {
                val reviewManager = ReviewManagerFactory.create(activity);
                val requestTask = reviewManager.requestReviewFlow();
                // await rethrows a failed Task, which the catch turns into null.
                return requestTask.await();
            } catch (e: Exception) {
                ASLog.e("${LOG_TAG} requestReviewFlow: An error occurred while request review flow", e);
                return null;
            }
        }

        private suspend fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo) {
            try {
                val reviewManager = ReviewManagerFactory.create(activity);
                val flowTask = reviewManager.launchReviewFlow(activity, reviewInfo);
                // The Task result is discarded, so a failed launch is only logged.
                flowTask.await();
            } catch (e: Exception) {
                ASLog.e("${LOG_TAG} launchReviewFlow: An error occurred while launch review flow", e);
            }
        }

    }

}

/*
 * Decides whether a review prompt may be shown and passes a one-shot request to start the store
 * review to observers. Every manager property is a getter that looks the manager up in the
 * ServiceManager singleton on each access, so nothing is cached here and the lookup casts throw if
 * a registered manager has another type. The review prompt is allowed only for an active current
 * account with no active call.
 */
package com.dortevik.mobile.ui.home

import androidx.lifecycle.ViewModel
import com.dortevik.android.asl.managers.ServiceManager
import com.dortevik.android.asl.managers.interfaces.IAccountManager
import com.dortevik.android.asl.managers.interfaces.ICallManager
import com.dortevik.android.asl.models.AccountModel
import com.dortevik.android.asl.review.IReviewManager
import com.dortevik.mobile.ui.base.SingleLiveEvent
import com.dortevik.mobile.viewmodelutils.notify
import kotlinx.coroutines.flow.Flow

class HomeViewModel : ViewModel() {
    private val serviceManager: ServiceManager
        get() = ServiceManager.getInstance()

    private val accountManager: IAccountManager
        get() = serviceManager.getManager("account") as IAccountManager

    private val reviewManager: IReviewManager
        get() = serviceManager.getManagerV2("review_manager") as IReviewManager

    private val callManager: ICallManager
        get() = serviceManager.getManager("call") as ICallManager

    private val currentAccount: AccountModel?
        get() = accountManager.currentAccount

    /**
     * Unlike the getters above, this flow is read once when the view model is built, so the review
     * manager must already be registered by then.
     */
    val appReviewState: Flow<Boolean> = reviewManager.appReviewState

    val startPlayMarketReview = SingleLiveEvent<Unit>()

    fun isAbleToShowReviewPrompt(): Boolean {
        // A null current account counts as inactive, so no prompt is allowed before login.
        val isActiveAccount = currentAccount?.isActive == true
        // Only queried when the account is active
        val hasActiveCallSessions by lazy { callManager.hasActiveCall() }
        return isActiveAccount && !hasActiveCallSessions
    }

    fun startPlayMarketReview() {
        startPlayMarketReview.notify()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onPlayMarketReviewResult(isSuccessful: Boolean) {
    }
}

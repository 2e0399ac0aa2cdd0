package com.dortevik.mobile2.utils.swipe

/**
 * Callbacks for a completed swipe in either direction, plus a flag that can turn swiping off.
 */
interface SwipeCompletingListener {

    /**
     * Can provide additional logic to return true if swiping feature has to be disabled.
     */
    fun isSwipeDisabled(): Boolean

    /**
     * Provides action when user completed swiping item to the right direction.
     */
    fun onSwipingRightCompleted()

    /**
     * Provides action when user completed swiping item to the left direction.
     */
    fun onSwipingLeftCompleted()

}

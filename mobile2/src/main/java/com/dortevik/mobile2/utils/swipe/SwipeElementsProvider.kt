package com.dortevik.mobile2.utils.swipe

/**
 * Supplies the visuals for each swipe direction; either getter may return null.
 */
interface SwipeElementsProvider {

    /**
     * Provides visual elements to display on top, while user perform swipe item to the right direction.
     */
    fun getSwipingRightData(): SwipeData?

    /**
     * Provides visual elements to display on top, while user perform swipe item to the left direction.
     */
    fun getSwipingLeftData(): SwipeData?

}

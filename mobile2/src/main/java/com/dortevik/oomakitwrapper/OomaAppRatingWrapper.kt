package com.dortevik.oomakitwrapper

class OomaAppRatingWrapper: OomaAppRating {

    /**
     * Runs when the class is first initialized, so corekit is loaded before the native check can
     * be reached.
     */
    companion object {
        // Loads the native corekit library.
        init {
            System.loadLibrary("corekit")
        }
    }

    override fun isShowAppRatingPopupForCall(callDuration: Int): Boolean = isShowAppRatingPopupForCallNative(callDuration)

    /**
     * Perform computation to check if app rating popup can be shown.
     * @param callDuration Call duration
     * @return boolean - should show app rating popup
     */
    private external fun isShowAppRatingPopupForCallNative(callDuration: Int): Boolean
}

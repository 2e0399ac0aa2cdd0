/*
 * Declares one check that decides from a call's duration whether the rating popup is shown.
 */
package com.dortevik.oomakitwrapper

interface OomaAppRating {
        fun isShowAppRatingPopupForCall(callDuration: Int): Boolean
}

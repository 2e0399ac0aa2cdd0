/*
 * Lists the call-blocking treatment kinds, each pairing a title with a summary string resource
 * from the shared resources module.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking

import androidx.annotation.StringRes
import com.dortevik.sharedresources.R

/**
 * Both values are string resource IDs, so callers must resolve them, for example with getString,
 * before display.
 */
enum class CallBlockingTreatmentType(@StringRes val titleRes: Int, @StringRes val summaryRes: Int) {
    NumberNotInTrusted(R.string.NumbersNotInCircleLocalized, R.string.NumbersNotInCircleInfoLocalized),
    AnonymousCaller(R.string.AnonymousCallersLocalized, R.string.AnonymousCallersInfoLocalized),
    SuspectedSpammer(R.string.SuspectedSpammersLocalized, R.string.SuspectedSpammersInfoLocalized),
    NamesAndNumber(R.string.NamesAndNumbersLocalized, R.string.NamesAndNumbersInfoLocalized)
}

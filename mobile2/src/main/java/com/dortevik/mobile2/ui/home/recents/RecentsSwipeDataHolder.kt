/*
 * Holds the block and unblock swipe styles, each pairing a white icon with a color resource id;
 * lazy delegates load each drawable once, on first access, from the held context.
 */
package com.dortevik.mobile2.ui.home.recents

import android.content.Context
import androidx.core.content.ContextCompat
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.swipe.SwipeData

class RecentsSwipeDataHolder(val context: Context) {

    val blockSwipeData: SwipeData by lazy {
        SwipeData(
            ContextCompat.getDrawable(context, R.drawable.ic_recent_block_white),
            R.color.const1
        )
    }

    val unblockSwipeData: SwipeData by lazy {
        SwipeData(
            ContextCompat.getDrawable(context, R.drawable.ic_recent_unblock_white),
            R.color.const3
        )
    }
}

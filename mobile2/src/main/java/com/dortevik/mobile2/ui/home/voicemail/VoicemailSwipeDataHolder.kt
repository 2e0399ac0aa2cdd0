/*
 * Builds the swipe visuals for voicemail rows: one delete variant and two read-state variants,
 * each pairing an icon drawable with a colour resource.
 */
package com.dortevik.mobile2.ui.home.voicemail

import android.content.Context
import androidx.core.content.ContextCompat
import com.dortevik.mobile2.R
import com.dortevik.mobile2.utils.swipe.SwipeData

class VoicemailSwipeDataHolder(val context: Context) {

    /**
     * Lazy, so each drawable is loaded from the held context only once per holder, on first
     * access.
     */
    val voicemailDeleteSwipeData: SwipeData by lazy {
        SwipeData(
            ContextCompat.getDrawable(context, R.drawable.ic_delete_white),
            R.color.const1
        )
    }

    val voicemailHeardSwipeData: SwipeData by lazy {
        SwipeData(
            ContextCompat.getDrawable(context, R.drawable.ic_mark_as_heard_white),
            R.color.const7
        )
    }

    /**
     * Uses the same colour resource as the heard variant, so only the icon tells the two apart.
     */
    val voicemailUnheardSwipeData: SwipeData by lazy {
        SwipeData(
            ContextCompat.getDrawable(context, R.drawable.ic_mark_as_unheard_white),
            R.color.const7
        )
    }
}

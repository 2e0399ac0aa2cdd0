/*
 * Layout manager that behaves like LinearLayoutManager except that predictive item animations are
 * turned off.
 */
package com.dortevik.mobile2.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWrapper(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Returning false stops RecyclerView from running a predictive pre-layout pass for lists using
     * this manager.
     */
    override fun supportsPredictiveItemAnimations() = false
}

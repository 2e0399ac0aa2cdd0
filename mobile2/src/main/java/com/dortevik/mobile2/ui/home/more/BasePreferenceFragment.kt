/*
 * A base for preference screens that places the preference list inside a SwipeRefreshLayout.
 * Pulling is off until a subclass sets loader.isEnabled, and each pull then calls onRefresh.
 */
package com.dortevik.mobile2.ui.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.preference.PreferenceFragmentCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.dortevik.mobile2.R

abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws.
     */
    lateinit var loader: SwipeRefreshLayout

    // Wraps the preference list in a swipe-refresh layout, disabled by default
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val refresh = View.inflate(context, R.layout.layout_swipe_refresh, null)
        loader = refresh.findViewById(R.id.refresh_layout)
        // Adds the list view that super.onCreateView built as the refresh layout's child, and
        // returns the wrapper instead of the list.
        loader.addView(v)
        loader.isEnabled = false
        loader.setOnRefreshListener { onRefresh() }
        return refresh
    }

    protected open fun onRefresh() {
    }
}

/*
 * Shows a two-tab screen whose pages come from a RecentViewPagerAdapter built on this fragment,
 * with tab titles read from shared string resources. onCreateView must run before onViewCreated,
 * because connectTabsWithViewPager reads the binding that onCreateView assigns. The pager has
 * swiping turned off, so the tab layout is the only way to change page.
 */
package com.dortevik.mobile2.ui.home.recents

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dortevik.mobile2.databinding.FragmentRecentsBinding
import com.dortevik.sharedresources.R

class RecentsFragment : Fragment() {
    private lateinit var recentViewPagerAdapter: RecentViewPagerAdapter
    private lateinit var binding: FragmentRecentsBinding
    /**
     * Plain alias for binding; reading it before onCreateView assigns binding throws, because
     * binding is lateinit.
     */
    private val recentBinding: FragmentRecentsBinding
        get() = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecentsBinding.inflate(inflater, container, false)
        return recentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        connectTabsWithViewPager(context)
    }

    private fun connectTabsWithViewPager(context: Context) {
        recentViewPagerAdapter = RecentViewPagerAdapter(this)
        recentBinding.recentViewPager.adapter = recentViewPagerAdapter
        // With user input off, swipes are ignored; pages change only when a tab is selected
        // through the mediator below.
        recentBinding.recentViewPager.isUserInputEnabled = false

        // Indexed by page position in the mediator callback, so it needs one entry for every page
        // the adapter reports.
        val tabTitles = listOf<String>(context.getString(R.string.AllLocalized),
            context.getString(R.string.MissedLocalized))

        // attach() creates one tab per adapter page and keeps the selected tab and the current
        // page in sync in both directions.
        TabLayoutMediator(recentBinding.recentTabLayout, recentBinding.recentViewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }
}

/*
 * Supplies a ViewPager2 with two fragment pages: position 0 creates a CallLogsFragment and every
 * other position creates a MissedCallLogsFragment.
 */
package com.dortevik.mobile2.ui.home.recents

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class RecentViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return TAB_COUNT
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            CallLogsFragment.newInstance()
        } else {
            MissedCallLogsFragment.newInstance()
        }
    }

    companion object {
        /**
         * getItemCount returns this value, so pages exist only at positions 0 and 1.
         */
        const val TAB_COUNT = 2
    }
}

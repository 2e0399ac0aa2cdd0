/*
 * Supplies the two contact tabs to a ViewPager2. Position 0 builds the favourites list fragment,
 * and any other position builds the full contact list fragment.
 */
package com.dortevik.mobile2.ui.home.contacts

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ContactsViewPagerAdapter(
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment =
        if (position == 0) FavouriteListFragment.newInstance() else ContactsListFragment.newInstance()

    override fun getItemCount() = TAB_COUNT

    companion object {
        const val TAB_COUNT = 2
    }
}

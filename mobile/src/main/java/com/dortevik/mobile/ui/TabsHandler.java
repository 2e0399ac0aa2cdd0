/*
 * Contract for a component that binds its tabs to a given ViewPager.
 */
package com.dortevik.mobile.ui;

import androidx.viewpager.widget.ViewPager;

public interface TabsHandler {
    void setViewPager(ViewPager viewPager);
}

package com.dortevik.mobile2.ui

import androidx.lifecycle.ViewModelProvider
import com.dortevik.mobile2.ui.home.recents.RecentsFragment
import com.dortevik.mobile2.ui.home.recents.RecentsViewModel
import com.dortevik.stubs.AppHostRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The tabs of the home screen, for a signed-in account. */
@RunWith(AppHostRunner::class)
class HomeJobsTest : ScreenTest() {

    @Test
    fun recentsShowTheAccountsCallHistory() {
        signedInUser()
        val home = home()
        waitUntil("the call history") { shows(home, "Jordan Lee") && shows(home, "Sam Patel") }
        // The first page covers 10 days, older calls remain: the call-log footer is the initial one.
        val recents = ViewModelProvider(shown(home, RecentsFragment::class.java)!!)[RecentsViewModel::class.java]
        waitUntil("the footer") { recents.footerViewState.value != null }
        Thread.sleep(100)
        idle()
        assertEquals(RecentsViewModel.FooterViewState.InitialCallLog, recents.footerViewState.value)
    }
}

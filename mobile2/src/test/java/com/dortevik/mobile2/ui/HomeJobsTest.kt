package com.dortevik.mobile2.ui

import com.dortevik.stubs.AppHostRunner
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
    }
}

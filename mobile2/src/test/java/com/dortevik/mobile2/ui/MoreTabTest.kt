package com.dortevik.mobile2.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.recyclerview.widget.RecyclerView
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.stubs.corekit.CoreKit
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The More tab's screens as a signed-in user reaches them, tapped where the screen shows them. */
abstract class MoreTabTest : ScreenTest() {
    protected lateinit var home: HomeActivity

    /** Signs the account in (at the given service level), starts the app and opens the More tab. */
    protected fun moreTab(serviceLevel: String = "basic") {
        CoreKit.setServiceLevel(serviceLevel)
        signedInUser()
        home = home()
        home.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = R.id.navigation_more
        waitUntil("the More tab") { shows(home, "Calling") && home.supportFragmentManager.findFragmentByTag("ProgressDialog") == null }
    }

    protected fun text(text: String): View? = view { it is TextView && it.text.toString() == text }

    /** The text as something a finger can press: a clickable view, or one inside a clickable row. */
    private fun pressable(text: String): View? = view { v ->
        v is TextView && v.text.toString() == text && generateSequence<View>(v) { it.parent as? View }.any { it.isClickable }
    }

    /** Taps the text shown on screen, waiting for it to show up and scrolling lists down to it. */
    protected fun tap(label: String) {
        try {
            waitUntil("'$label'") { pressable(label) != null || scrollDown() }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message} in ${screen()}")
        }
        touch(pressable(label)!!)
    }

    private fun scrollDown(): Boolean {
        view { it is RecyclerView && it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height / 2) }
        return false
    }

    protected fun tap(id: Int) {
        waitUntil("view $id") { view { it.id == id } != null }
        touch(view { it.id == id }!!)
    }

    /** Types into the field as a keyboard would: the text replaces what the field held. */
    protected fun type(id: Int, value: String) {
        val field = view { it.id == id } as EditText
        field.requestFocus()
        field.setText(value)
        idle()
    }

    /** Taps an action of the action bar; a disabled one does nothing. */
    protected fun menu(title: String) = touch(action(title))

    protected fun menuEnabled(title: String) = action(title).isEnabled

    private fun action(title: String): View {
        waitUntil("action $title") { view { it is ActionMenuItemView && it.itemData.title.toString() == title } != null }
        return view { it is ActionMenuItemView && it.itemData.title.toString() == title }!!
    }

    protected fun onScreen(label: String) = screen().any { it.contains(label) }

    protected fun waitFor(label: String) = try {
        waitUntil("'$label'") { onScreen(label) }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message} in ${screen()}")
    }

    /** Waits for the progress dialog to go, then lets the kit's answers reach the screen. */
    protected fun settled() {
        waitUntil("the progress dialog to go") { view { it.id == R.id.progressBar } == null }
        Thread.sleep(100)
        idle()
    }
}

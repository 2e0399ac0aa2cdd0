package com.dortevik.mobile2.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.preferences.PreferencesManager
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.login.LoginActivity
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the screen tests share: the app as Robolectric starts it, over the corekit stand-in. */
abstract class ScreenTest {
    protected val kit get() = CoreKitHolder.coreKit
    protected val app: Context get() = RuntimeEnvironment.getApplication()

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The activities the test started, closed after it. */
    private val started = mutableListOf<ActivityController<*>>()

    /** Starts the activity as the platform would; it is closed after the test. */
    protected fun <A : Activity> start(type: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    /**
     * The kit outlives each test: the screens close as the platform would close them, so their
     * view models stop listening to its flows (one left listening held every later blocklist change,
     * or took the one rating prompt from a later test's screen).
     */
    @After
    fun closeScreens() {
        started.reversed().forEach { it.close() }
        started.clear()
        idle()
    }

    /** The kit answers on its own threads: idles the main looper until the screen shows [done]. */
    protected fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    protected fun <T> await(call: (done: (T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var result: T? = null
        call { result = it; latch.countDown() }
        waitUntil("the core kit") { latch.await(10, TimeUnit.MILLISECONDS) }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** The account of the stand-in's settings, signed in, onboarded and past the permission pages. */
    protected fun signedInUser() {
        await<Any> { done -> kit.login.authoruze("6505550123", "Residential2026", { done(true) }, { done(it) }) }
        await<Any> { done -> kit.callingMode.setCallingMode(true, true, true, { done(true) }, { done(it) }) }
        PreferencesManager.setPermissionShown("permission_shown", true)
    }

    /** The launcher as the platform starts it, with its tabs shown. */
    protected fun home(): HomeActivity {
        val home = start(HomeActivity::class.java)
        waitUntil("the tabs") { home.findViewById<View>(R.id.bottomNavigation) != null }
        return home
    }

    /** The login screen the launcher opens for a signed-out user. */
    protected fun loginScreen(): LoginActivity {
        val home = start(HomeActivity::class.java)
        waitUntil("the login screen") { shadowOf(home).peekNextStartedActivity() != null }
        return next(home)
    }

    protected inline fun <reified A : Activity> next(from: Activity): A {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        assertTrue(intent.component!!.className, intent.component!!.className == A::class.java.name)
        return start(A::class.java, intent)
    }

    /** The windows on screen (the activity's, dialogs and popups over it), topmost first. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { windows ->
        windows.viewRootNames.map { windows.getRootView(it) }.filter { it.isShown }.reversed()
    }

    /** The texts on screen, the activity's first. */
    protected fun screen(): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().reversed().forEach { walk(it) }
        return out
    }

    private fun find(root: View, match: (View) -> Boolean): View? {
        if (!root.isShown) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    protected fun view(match: (View) -> Boolean): View? = windows().firstNotNullOfOrNull { find(it, match) }

    /** A finger on the view: a down and an up at its middle, sent to the window that shows it. */
    protected fun touch(target: View) {
        val root = target.rootView
        target.requestRectangleOnScreen(Rect(0, 0, target.width, target.height), true)
        idle()
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val x = at[0] + target.width / 2f
        val y = at[1] + target.height / 2f
        val time = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0))
        // Lists answer a tap once the pressed state has shown (a short delay), as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
    }

    /** The texts the activity's windows show (dialogs and sheets included). */
    protected fun texts(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        if (activity is FragmentActivity) dialogs(activity.supportFragmentManager).forEach { walk(it) }
        return out
    }

    private fun dialogs(fm: FragmentManager): List<View> = fm.fragments.flatMap { f ->
        listOfNotNull((f as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView) + dialogs(f.childFragmentManager)
    }

    protected fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

    protected fun <F : Fragment> shown(activity: FragmentActivity, type: Class<F>): F? {
        fun find(fm: FragmentManager): Fragment? = fm.fragments.firstNotNullOfOrNull { f ->
            if (type.isInstance(f) && f.isResumed) f else find(f.childFragmentManager)
        }
        @Suppress("UNCHECKED_CAST")
        return find(activity.supportFragmentManager) as F?
    }
}

package com.dortevik.mobile2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.stubs.AppHostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The NEW app's start under Robolectric, its host here: the app boots from its manifest (Application,
 * launcher), each activity it starts is launched in turn, and the screen it lands on is printed and saved
 * as target/start.png. Run: mvn -B -pl mobile2 -am test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppHostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherComesUpUnderTheAppsApplicationAndRoutesToLogin() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("application is " + app.javaClass, app is ResidentialApplication)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, launcher.component!!.className)

        val screen = start(launcher)

        assertEquals(LoginActivity::class.java, screen.javaClass)
        println("== ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println(it) }
        val root = screen.window.decorView
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(png))
        File("target/start.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Launches the intent, then whatever the app starts next, until it stays on one screen. */
    private fun start(first: Intent): Activity {
        var intent: Intent? = first
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume()
            shadowOf(Looper.getMainLooper()).idle()
            // as on a device, only an activity that is not finishing gets its window shown
            if (!controller.get().isFinishing) controller.visible()
            activity = controller.get()
            intent = null
            for (wait in 1..50) {
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(activity).nextStartedActivity
                    ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                if (intent != null) break
                Thread.sleep(100)
            }
        }
        return activity!!
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

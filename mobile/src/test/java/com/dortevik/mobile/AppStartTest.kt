package com.dortevik.mobile

import com.dortevik.mobile.ui.login.LoginActivity
import com.dortevik.stubs.AppHostRunner
import com.dortevik.stubs.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The OLD app's start under Robolectric, its host here: the app boots from its manifest (Application,
 * launcher), each activity it starts is launched in turn, and the screen it lands on is printed and saved
 * as target/start.png. Run: mvn -B -pl mobile -am test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(AppHostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Test
    fun launcherComesUpUnderTheAppsApplication() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("application is " + app.javaClass, app is OomaMobileApp)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launcher.component!!.className)

        val screen = AppStart.start(launcher)

        assertEquals(LoginActivity::class.java, screen.javaClass)
        AppStart.show(screen)
    }
}

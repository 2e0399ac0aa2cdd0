package com.dortevik.mobile2

import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.login.LoginActivity
import com.dortevik.stubs.AppHostRunner
import com.dortevik.stubs.AppStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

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

        val screen = AppStart.start(launcher)

        assertEquals(LoginActivity::class.java, screen.javaClass)
        AppStart.show(screen)
    }

    @Test
    fun goingToTheBackgroundIsLoggedAfterAPauseAndResumeWithoutAStop() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup()
        screen.pause().resume() // e.g. a permission dialog over it, which does not stop it
        screen.pause().stop()
        val log = app.filesDir.walk().filter { it.name == "csl.log" }.joinToString { it.readText() }
        assertTrue(log, log.contains("SYSTEM app background"))
        screen.destroy()
    }
}

/*
 * Checks every layout that has a view-binding class by inflating it through that class. The class
 * name comes from the layout name, so activity_login maps to ActivityLoginBinding in the
 * databinding package, and layouts without such a class are skipped. Any error thrown while
 * inflating or binding is collected, and all of them are reported together.
 */
package com.dortevik.mobile2.res

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.dortevik.mobile2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.InvocationTargetException

/** Each committed view-binding class inflates its layout and finds every view it binds, with its type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingTest {

    @Test
    fun everyBindingClassBindsItsLayout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // The app theme has to be set before inflating, so that views reading theme attributes
        // resolve.
        activity.setTheme(R.style.Theme_ResidentialApp)
        val inflater = LayoutInflater.from(activity)
        val failures = mutableListOf<String>()
        var bound = 0
        for (field in R.layout::class.java.fields) {
            val className = "com.dortevik.mobile2.databinding." +
                field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding"
            // A layout with no matching class is skipped and not counted.
            val binding = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                continue
            }
            try {
                // Normal layouts expose inflate(inflater, parent, attach). The parent is used only
                // for layout params and is not attached to.
                val result = try {
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                        .invoke(null, inflater, FrameLayout(activity), false)
                } catch (e: NoSuchMethodException) {
                    // a <merge> layout binds into the parent it is inflated into
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, ConstraintLayout(activity))
                }
                // The three-argument form, or the two-argument form if the first is missing, must
                // return a ViewBinding.
                assertTrue(result is ViewBinding)
                bound++
            } catch (e: InvocationTargetException) {
                failures += "${field.name}: ${e.targetException}"
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing with an empty string makes a failure print every broken layout at once.
        assertEquals("", failures.joinToString("\n"))
        // Fewer than 101 bindings means the scan found almost nothing, for example after a package
        // rename, rather than that every layout passed.
        assertTrue("no binding class found", bound > 100)
    }
}

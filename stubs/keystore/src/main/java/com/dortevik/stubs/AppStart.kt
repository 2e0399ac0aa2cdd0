package com.dortevik.stubs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Stands in for the platform starting an app from its launcher (both apps' AppStartTest): launches the
 * launcher intent, then each activity the app starts in turn, and shows the screen it lands on.
 */
object AppStart {
    /** Launches the intent, then whatever the app starts next, until it stays on one screen. */
    fun start(first: Intent): Activity {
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

    /** Prints the screen's texts (fields as [text or hint]) and saves its picture as target/start.png. */
    fun show(screen: Activity) {
        println("== ${screen.javaClass.name}")
        texts(screen.window.decorView).forEach { println(it) }
        val root = screen.window.decorView
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(png))
        File("target/start.png").outputStream().use { png.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

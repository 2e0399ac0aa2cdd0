/*
 * Pass-through activity that forwards a notification's extras to HomeActivity and then finishes
 * itself.
 */
package com.dortevik.mobile2.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.HomeActivity

class NotificationLauncherActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_launcher)
        val bundle = intent.extras
        Intent(this, HomeActivity::class.java).apply {
            // Without extras, a new Bundle holding only the splash screen style key is sent
            // instead.
            putExtras(
                bundle
                    ?: Bundle().apply { putInt("android.activity.splashScreenStyle", 1) }
            )
            // If HomeActivity is already in the task, the activities above it are cleared and that
            // instance gets the intent through onNewIntent instead of being recreated.
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }.also { startActivity(it) }
        // Finishing right away keeps this activity out of the back stack.
        finish()
    }
}

/*
 * Shows a contact-upload disclaimer screen. Agreeing opens UploadContactsActivity and closes this
 * screen, and the toolbar's up arrow acts as back.
 */
package com.dortevik.mobile.ui.contacts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.dortevik.mobile.R
import com.dortevik.mobile.ui.BaseActivity

class UploadContactsDisclaimerActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_contacts_disclaimer)
        initViews()
    }

    private fun initViews() {
        val toolbar: Toolbar = findViewById(R.id.settings_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val button: MaterialButton = findViewById(R.id.i_understand_and_agree_button)
        button.setOnClickListener {
            startActivity(Intent(this, UploadContactsActivity::class.java))
            // Finishing removes the disclaimer from the back stack, so leaving the upload screen
            // does not return here.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is treated as back, but the call still falls through to the superclass instead of
            // returning true.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

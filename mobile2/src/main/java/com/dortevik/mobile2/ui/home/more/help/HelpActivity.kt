/*
 * Runs a help screen with three actions: composing a support email prefilled with app, device and
 * phone details, marking all logs for upload, and opening the dialer on one of two support numbers
 * picked from a dialog. onCreate inflates the view binding, then init logs the screen view, sets
 * the status and action bars, reads the phone number from the launching intent and wires the
 * listeners. The listeners and the email body depend on binding and phoneNumber being set in that
 * order. Support address and numbers come from HelpViewModel on each use.
 */
package com.dortevik.mobile2.ui.home.more.help

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.ActivityHelpBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.SystemUtils
import com.dortevik.mobile2.utils.showBottomCustomToast
import java.util.Date

class HelpActivity : BaseActivity() {

    /**
     * Assigned in onCreate before init runs; setClickListeners reads its views, so init must not
     * run earlier.
     */
    private lateinit var binding: ActivityHelpBinding
    /**
     * Empty until init copies the "phone_number" intent extra into it; createEmailMessage then
     * writes it into the email body.
     */
    private var phoneNumber: String = ""
    /**
     * Every screen view and tap here is logged both to this logger and to FirebaseLogging under
     * the same label strings.
     */
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * viewModels() creates the view model on first access and keeps it for this activity across
     * configuration changes.
     */
    private val helpViewModel: HelpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        cslLogs.logUIScreen("Help screen")
        FirebaseLogging.logUIScreen("Help screen")
        setStatusBar(resources.getColor(R.color.back_2, theme))
        setUpActionBar(resources.getString(com.dortevik.sharedresources.R.string.HelpLocalized), true)
        // Precondition: whoever starts this activity must put a "phone_number" string extra; if it
        // is absent, !! throws NullPointerException and onCreate fails.
        phoneNumber = intent.getStringExtra("phone_number")!!
        setClickListeners()
    }

    /**
     * Each handler logs the tap to both channels before it acts.
     */
    private fun setClickListeners() {
        binding.reportIssueTextView.setOnClickListener {
            cslLogs.logUITap("Help report issue button pressed", "Help screen")
            FirebaseLogging.logUITap("Help report issue button pressed", "Help screen")
            onReportClick()
        }
        binding.sendLogsTextView.setOnClickListener {
            cslLogs.logUITap("Help send logs button pressed", "Help screen")
            FirebaseLogging.logUITap("Help send logs button pressed", "Help screen")
            sendLogs()
        }
        binding.callOomaSupportTextView.setOnClickListener {
            cslLogs.logUITap("Help call vendorco support button pressed", "Help screen")
            FirebaseLogging.logUITap("Help call vendorco support button pressed", "Help screen")
            showChooseNumberDialog()
        }
    }

    private fun sendLogs() {
        cslLogs.setNeedsUploadAll()
        val message = getString(com.dortevik.sharedresources.R.string.LogsUploadedSuccessfullyLocalized)
        // The toast follows the call directly; no result from setNeedsUploadAll is checked before
        // reporting success.
        this.showBottomCustomToast(message)
    }

    private fun onReportClick() {
        val recipient = helpViewModel.supportEmail
        val subject = resources.getString(com.dortevik.sharedresources.R.string.SubjectSupportLocalized)
        // ACTION_SENDTO with a bare "mailto:" URI offers only apps that handle mailto; the
        // recipient goes in EXTRA_EMAIL as an array, as that extra expects.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, createEmailMessage())

        startActivity(emailIntent)
    }

    /**
     * Builds labelled lines for app name and version, device model, OS release, GMT time and phone
     * number, then a prompt line; all labels are followed by a space except the phone label, which
     * gets ": ", so a phoneNumber of "5551234" gives "<label>: 5551234".
     */
    private fun createEmailMessage(): String =
        with(StringBuilder()) {
            // The timestamp is taken when the message is built, which is when the report button is
            // tapped.
            val gmtZonedDateTime = DateTimeUtils.getDateFormatForReportIssue().format(Date())
            this.append(getString(com.dortevik.sharedresources.R.string.AppVersionNumberLocalized))
                .append(" ")
                .append(getString(com.dortevik.sharedresources.R.string.AppNameLocalized))
                .append(" ")
                .append(SystemUtils.getAppVersion(this@HelpActivity))
                .append("\n")
                .append(getString(com.dortevik.sharedresources.R.string.DeviceModelLocalized))
                .append(" ")
                .append(SystemUtils.getDeviceName())
                .append("\n")
                .append(getString(com.dortevik.sharedresources.R.string.OsVersionLocalized))
                .append(" ")
                .append(Build.VERSION.RELEASE)
                .append("\n")
                .append(getString(com.dortevik.sharedresources.R.string.GMTTimestampLocalized))
                .append(" ")
                .append(gmtZonedDateTime)
                .append("\n")
                .append(getString(com.dortevik.sharedresources.R.string.PhoneNumberLocalized))
                .append(": ")
                .append(phoneNumber)
                .append("\n")
                .append(getString(com.dortevik.sharedresources.R.string.PleaseDescribeYourProblemLocalized))
                .append("\n")
                .toString()
        }

    private fun showChooseNumberDialog() {
        // Index 0 holds the US label and index 1 the Canada label, each with its region name in
        // parentheses; the when below relies on this order.
        val numbers = arrayOf(
            helpViewModel.uSSupportContact
                    + " (" + resources.getString(com.dortevik.sharedresources.R.string.USLocalized) + ")",
            helpViewModel.canadaSupportContact
                    + " (" + resources.getString(com.dortevik.sharedresources.R.string.CanadaLocalized) + ")"
        )
        MaterialAlertDialogBuilder(this, R.style.AlertDialogThemeWithMessageTextPrimaryColor)
            .setTitle(resources.getString(com.dortevik.sharedresources.R.string.ChooseOneOfTheNumbersBelowLocalized))
            .setNegativeButton(resources.getString(com.dortevik.sharedresources.R.string.CancelLocalized), null)
            .setSingleChoiceItems(numbers, 0) { dialogInterface, i ->
                when (i) {
                    // Dials the raw number from the view model, not the display label, so the
                    // parenthesised region text never reaches the tel: URI.
                    0 -> callToNumber(helpViewModel.uSSupportContact)
                    else -> callToNumber(helpViewModel.canadaSupportContact)
                }
                // Dismisses after the dial intent is started, so returning from the dialer does
                // not show the dialog again.
                dialogInterface.dismiss()
            }.show()
    }

    private fun callToNumber(number: String) {
        // ACTION_DIAL only opens the dialer prefilled with the number; the user still places the
        // call, and no call permission is needed.
        val callIntent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:$number") }
        startActivity(callIntent)
    }

}

/*
 * Shows a bottom-sheet dialog asking the user to rate the app, report an issue, or close it. When
 * the view is built, it reads the phone number from the fragment arguments, logs the screen to
 * both logging back ends, and resets the shared rating state in AppRatingController. Each button
 * logs its tap to both back ends, then hands off to the in-app review flow or to HelpActivity, and
 * dismisses the sheet.
 */
package com.dortevik.mobile2.ui.home.appRating

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.BottomsheetReviewBinding
import com.dortevik.mobile2.ui.home.more.help.HelpActivity
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.oomakitwrapper.OomaCSLLogs

class AppRatingBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var _binding: BottomsheetReviewBinding
    private val binding get() = _binding
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs
    private var userSpn = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomsheetReviewBinding.inflate(inflater, container, false)
        // Runs after inflation because init wires listeners onto the binding's views.
        init()
        return binding.root
    }

    private fun init() {
        arguments?.let {
            // With no arguments, userSpn stays at its initial value; if arguments exist without
            // "phone_number", the !! throws.
            userSpn = it.getString("phone_number")!!
        }

        cslLogs.logUIScreen("Review dialog")
        FirebaseLogging.logUIScreen("Review dialog")

        // Each time the sheet is shown, the shared state goes back to its initial pair.
        AppRatingController.resetAppRatingState()

        binding.rateFiveStarsTextView.setOnClickListener {
            cslLogs.logUITap("Review rate five stars button pressed", "Review dialog")
            FirebaseLogging.logUITap("Review rate five stars button pressed", "Review dialog")
            // The review flow needs the hosting Activity and completes asynchronously, so the
            // sheet is dismissed without waiting for it.
            AppRatingController.appRating(requireActivity())
            dismiss()
        }
        binding.reportIssuesTextView.setOnClickListener {
            cslLogs.logUITap("Review report issues button pressed", "Review dialog")
            FirebaseLogging.logUITap("Review report issues button pressed", "Review dialog")
            val intent = Intent(requireContext(), HelpActivity::class.java)
            // Passes on the number read from the arguments so the help screen gets the same user
            // context.
            intent.putExtra("phone_number", userSpn)
            startActivity(intent)
            dismiss()
        }
        binding.closeTextView.setOnClickListener {
            cslLogs.logUITap("Review close button pressed", "Review dialog")
            FirebaseLogging.logUITap("Review close button pressed", "Review dialog")
            dismiss()
        }
    }
}

/*
 * Lets the user confirm a cellular number by entering a six-digit code, and accepts the number
 * only when the code equals the one held by the shared CallingModeViewModel. When the view is
 * created, it asks the view model for a code by SMS, starts the countdown and starts Play services
 * SMS user consent. Typed dialpad digits, pasted clipboard text and consented SMS messages all
 * feed one SixDigitsModel. At six digits, the code is checked: a match stores the normalized
 * number and leaves the screen, and a mismatch shows the wrong-code text.
 */
package com.dortevik.mobile2.ui.home.more.calling.calling_mode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentCellularNumberCodeBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.SixDigitsModel
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.mobile2.widget.DialpadViewV2
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class CellularNumberRequestCodeFragment : Fragment(), DialpadViewV2.KeyClickListener, SixDigitsModel.Listener {

    /**
     * Assigned first in onCreateView; reading binding before that throws because the property is
     * lateinit.
     */
    private lateinit var _binding: FragmentCellularNumberCodeBinding
    private val binding get() = _binding

    /**
     * Set in init; verifyCodeAndPaste assumes it is already filled.
     */
    private var clipBoardManager: ClipboardManager? = null
    /**
     * Holds the digits entered so far; the indicator displays it, and this fragment hears every
     * change through onChanged.
     */
    private val verificationCodeInputData = SixDigitsModel()

    private val callingModeViewModel: CallingModeViewModel by activityViewModels()
    private val cellularNumberRequestCodeArgs: CellularNumberRequestCodeFragmentArgs by navArgs()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Registered during construction, since result launchers must exist before the fragment
     * starts. Only an OK result with data carries the SMS text on to extractOtpAndFill.
     */
    private val otpResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val message =
                result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            extractOtpAndFill(message!!)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must precede init, listeners and observers, which all reach views through binding.
        _binding = FragmentCellularNumberCodeBinding.inflate(inflater, container, false)
        init()
        setListeners()
        setupObservers()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Cellular number request code screen")
        FirebaseLogging.logUIScreen("Cellular number request code screen")
        clipBoardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Same scale as fullTime in updateProgress, so the bar counts elapsed seconds.
        binding.verificationLinearProgressBar.max = 300
        binding.sixDigitsIndicator.setData(verificationCodeInputData)
        // The first code is requested by SMS at once, which also starts the countdown.
        getVerificationCode(true)
        // The receiver is registered before consent starts, so the retrieval broadcast already has
        // a listener.
        registerSmsReceiver()
        initSmsRetriever()
    }

    private fun registerSmsReceiver() {
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)

        // From Android 13 a receiver must declare whether it is exported. The broadcast comes from
        // Play services, and SEND_PERMISSION limits senders to holders of that permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null,
                Context.RECEIVER_EXPORTED
            )
        } else {
            requireContext().registerReceiver(
                smsVerificationReceiver,
                intentFilter,
                SmsRetriever.SEND_PERMISSION,
                null
            )
        }
    }

    private fun initSmsRetriever() {
        // A null sender lets a message from any number be offered for consent.
        SmsRetriever.getClient(requireActivity()).startSmsUserConsent(null)
    }

    /**
     * bySMS is passed straight to the view model; the verify-by-phone button passes false.
     */
    private fun getVerificationCode(bySMS: Boolean) {
        startTimer()
        // normalizeNumber drops formatting characters, e.g. "(030) 123-45" becomes "03012345".
        val cellularNumber = PhoneNumberUtils.normalizeNumber(cellularNumberRequestCodeArgs.cellularNumber)
        callingModeViewModel.getVerificationCode(cellularNumber, bySMS)
    }

    private fun startTimer() {
        // Retry options stay hidden while the countdown runs; stopTimer shows them again.
        binding.notGettingVerificationLayout.visibility = View.GONE
        binding.verificationLinearProgressBar.visibility = View.VISIBLE
        callingModeViewModel.startTimer()
    }

    private fun setListeners() {
        binding.sixDigitsIndicator.setOnLongClickListener {
            cslLogs.logUITap("Six digits indicator long pressed", "Cellular number request code screen")
            FirebaseLogging.logUITap("Six digits indicator long pressed", "Cellular number request code screen")
            showPasteMenu(it)
            true
        }

        binding.resendCodeButton.setOnClickListener {
            cslLogs.logUITap("Resend code button pressed", "Cellular number request code screen")
            FirebaseLogging.logUITap("Resend code button pressed", "Cellular number request code screen")
            // Old digits and any wrong-code message are cleared before a new code is requested.
            clearCodeInput()
            getVerificationCode(true)
            // Consent is requested again so the resent SMS can be offered; the phone route does
            // not do this.
            initSmsRetriever()
        }

        binding.verifyByPhoneButton.setOnClickListener {
            cslLogs.logUITap("Verify by phone button pressed", "Cellular number request code screen")
            FirebaseLogging.logUITap("Verify by phone button pressed", "Cellular number request code screen")
            clearCodeInput()
            getVerificationCode(false)
        }

        binding.verificationDialpadView.setListener(this)
        verificationCodeInputData.addListener(this)
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        callingModeViewModel.progressViewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CallingModeViewModel.ProgressViewState.UpdateProgress ->
                    updateProgress(state.millisUntilFinished)
                is CallingModeViewModel.ProgressViewState.ProgressFinished -> stopTimer()
            }
        }

        callingModeViewModel.errorLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Error -> {
                    val errorKey = ErrorHandler.getLocalizedKeyFromErrorCode(result.errorCode, requireContext())
                    // An empty localized key means no toast is shown.
                    if (errorKey.isNotEmpty()) {
                        requireContext().showErrorToast(errorKey)
                    }
                }
                is Result.Success -> {}
            }
        }
    }

    private fun updateProgress(milliSeconds: Long) {
        val fullTime = 300
        // Example: 120000 ms left gives 120 s, so progress is 300 - 120 = 180. Seconds are
        // truncated, so 119999 ms gives 181.
        val progress = fullTime - TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt()
        binding.verificationLinearProgressBar.progress = progress
    }

    private fun stopTimer() {
        binding.notGettingVerificationLayout.visibility = View.VISIBLE
        binding.verificationLinearProgressBar.visibility = View.GONE
    }

    /**
     * Suppresses the lint warning for setForceShowIcon.
     */
    @SuppressLint("RestrictedApi")
    private fun showPasteMenu(anchorView: View) {
        val wrapper = ContextThemeWrapper(requireActivity(), R.style.BasePopupMenu)
        val popup = PopupMenu(wrapper, anchorView)

        popup.menuInflater.inflate(R.menu.menu_paste, popup.menu)

        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_paste) {
                cslLogs.logUITap("Paste menu paste button pressed", "Cellular number request code screen")
                FirebaseLogging.logUITap("Paste menu paste button pressed", "Cellular number request code screen")
                verifyCodeAndPaste()
                popup.dismiss()
                return@setOnMenuItemClickListener true
            }

            false
        }

        popup.setForceShowIcon(true)
        popup.show()
    }

    override fun onKeyPressed(keyCode: Int) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            verificationCodeInputData.removeLast()
        } else if (keyCode in 7..16) {
            verificationCodeInputData.add(keyCode - KeyEvent.KEYCODE_0)
        }
    }

    override fun onChanged(data: SixDigitsModel) {
        // Fires only at exactly six digits, whether they were typed or set from a paste.
        if (data.size == 6) {
            otpVerification(data.toString())
        }
    }

    private fun clearCodeInput() {
        binding.wrongCodeNumberText.visibility = View.GONE
        verificationCodeInputData.reset()
    }

    private fun verifyCodeAndPaste() {
        val cm = clipBoardManager!!

        val prim = cm.primaryClipDescription

        // Only plain-text clips are considered; anything else pastes nothing.
        if (cm.hasPrimaryClip() && prim!!.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            val clipItem = cm.primaryClip

            if (clipItem != null) {
                val clipContent = clipItem.getItemAt(0).text.toString()

                // Takes the first run of six consecutive digits anywhere in the clip, e.g. "Code:
                // 482913." gives "482913"; in a seven-digit run only the first six are taken.
                val pattern = Pattern.compile("([0-9]{6})")
                val matcher = pattern.matcher(clipContent)

                if (matcher.find()) {
                    matcher.group(1)?.let { verificationCodeInputData.set(it) }
                }
            }
        }
    }

    private fun otpVerification(data: String) {
        // An empty stored code never matches, so every entry counts as wrong until the view model
        // holds a code.
        if (!TextUtils.isEmpty(callingModeViewModel.verificationCode) && callingModeViewModel.verificationCode == data) {
            val cellularNumber = PhoneNumberUtils.normalizeNumber(cellularNumberRequestCodeArgs.cellularNumber)
            callingModeViewModel.cellularNumber = cellularNumber

            // inclusive = true also removes the cellularAndExternalNumberFragment destination
            // itself from the back stack.
            findNavController().popBackStack(R.id.cellularAndExternalNumberFragment, true)
        } else {
            // Stays visible until clearCodeInput hides it.
            binding.wrongCodeNumberText.visibility = View.VISIBLE
        }
    }

    // Opens the SMS user consent prompt once Play services has retrieved a message
    private val smsVerificationReceiver = object : BroadcastReceiver() {
        // Only the retrieved action with a SUCCESS status launches the consent prompt; other
        // status codes, such as a timeout, are ignored.
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val status = extras!![SmsRetriever.EXTRA_STATUS] as Status?

                when (status!!.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // This intent opens the system prompt that asks the user to share the
                        // message; its result arrives in otpResultLauncher.
                        val smsIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        try {
                            otpResultLauncher.launch(smsIntent)
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    private fun extractOtpAndFill(sms: String) {
        // Matches the first six-digit run in the SMS. The digits fill the indicator, and
        // otpVerification is also called directly on them.
        val pattern = Pattern.compile("\\d{6}")
        val matcher = pattern.matcher(sms)
        if (matcher.find()) {
            val otp = matcher.group(0)
            verificationCodeInputData.set(otp)
            otpVerification(otp)
        }
    }

    override fun onDestroyView() {
        // The timer is cancelled and the receiver from init unregistered before super, so neither
        // outlives the view; a new onCreateView registers the receiver again.
        callingModeViewModel.cancelTimer()
        requireContext().unregisterReceiver(smsVerificationReceiver)
        super.onDestroyView()
    }
}

/*
 * Shows a ringing-call screen over the lock screen and loads caller details for the "call_id"
 * intent extra through IncomingCallViewModel. The user can answer, answer while holding the
 * current call, answer while ending it, or decline. Each button passes the call id to the view
 * model and finishes the activity. LiveData observers then draw caller info, move to CallActivity
 * or close the screen. The accept handlers and onStop share wasAnswered, so that leaving the
 * screen unanswered declines the call, except on devices reporting a hinge sensor.
 */
package com.dortevik.mobile2.ui.call

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.ActivityIncomingCallBinding
import com.dortevik.mobile2.ui.BaseActivity
import com.dortevik.mobile2.ui.home.HomeActivity

/**
 *
 * IncomingCallActivity represents incoming call screen
 */
class IncomingCallActivity : BaseActivity() {

    private val incomingCallViewModel: IncomingCallViewModel by viewModels()
    private lateinit var binding: ActivityIncomingCallBinding
    /**
     * Each accept handler sets this to true before finishing; onStop reads it so that leaving
     * after an answer does not also decline the call.
     */
    private var wasAnswered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIncomingCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets the screen appear above the keyguard and wake the display when the activity starts
        // for a ringing call.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        init()
        // Back counts as a decline: the view model ends the call before the screen closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                incomingCallViewModel.declineCall()
                finish()
            }
        })
        wasAnswered = false
    }

    /**
     * A device counts as foldable when it reports a hinge-angle sensor; below API 30 that feature
     * constant does not exist, so the answer is false.
     */
    private fun isDeviceFoldable(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
           packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
        } else {
            false
        }
    }

    private fun init() {
        setStatusBar(resources.getColor(R.color.back_1, theme))
        val title = getString(com.dortevik.sharedresources.R.string.OomaHomePhoneCallLocalized)
        setUpActionBar(title, false, R.color.back_1)
        // If this extra is absent, no caller info is requested.
        val callId = intent.getStringExtra("call_id")
        callId?.let {
            incomingCallViewModel.fetchCallInfo(callId)
        }

        // Each accept variant marks the call answered before finish, because finish leads to
        // onStop, which would otherwise decline the call.
        binding.acceptCallBtn.setOnClickListener {
            wasAnswered = true
            incomingCallViewModel.answerCall(callId!!)
            finish()
        }

        binding.acceptAndHoldCallBtn.setOnClickListener {
            wasAnswered = true
            incomingCallViewModel.acceptAndHoldCurrentCall(callId!!)
            finish()
        }

        binding.multilineAcceptAndEndCurrentCallBtn.setOnClickListener {
            wasAnswered = true
            incomingCallViewModel.acceptAndEndCurrentCall(callId!!)
            finish()
        }

      binding.acceptAndEndCallBtn.setOnClickListener {
          wasAnswered = true
          incomingCallViewModel.acceptAndEndCurrentCall(callId!!)
          finish()
      }

        binding.declineCallBtn.setOnClickListener {
            incomingCallViewModel.declineCall()
            finish()
        }

        setUpObservers()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keeps the display on while the ringing screen is attached; onDetachedFromWindow clears
        // the flag.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDetachedFromWindow() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDetachedFromWindow()
    }

    /**
     * In order to change the state of Incoming call screen on switching on current device from
     * one mode to another(e.g folding) we need to keep in mind it will also call the lifecycle
     * methods, so we need to add checks to distinguish between mode change and end of incoming call
     * when backround happens
     */
    override fun onStop() {
        // On a device with a hinge sensor, stopping never declines, so a fold that stops and
        // recreates the activity keeps the call ringing. Elsewhere, any stop without an answer,
        // such as going to the background, declines and closes.
        if (!wasAnswered && !isDeviceFoldable()) {
            incomingCallViewModel.declineCall()
            finish()
        }
        super.onStop()
    }

    private fun setUpObservers() {
        // Null caller info is ignored, so the screen keeps its previous values.
        incomingCallViewModel.callerInfoLiveData.observe(this) {
            it?.let {
                updateUI(it)
            }
        }

        // Any emission, whatever its value, opens CallActivity.
        incomingCallViewModel.showCallActivityLiveData.observe(this) {
            showCallActivity()
        }

        incomingCallViewModel.isCallEndedLiveData.observe(this) {
            finish()
        }

        // A value of true only closes this screen; false hands over to CallActivity.
        incomingCallViewModel.showHomeActivityLiveData.observe(this) {
            if (it) {
               finish()
            } else {
                showCallActivity()
            }
        }
    }

    private fun showCallActivity() {
        startActivity(Intent(this, CallActivity::class.java))
        finish()
    }

    private fun showHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        startActivity(intent)
        finish()
    }

    /**
     * Uses the contact image URI when present and otherwise the drawable resource. Each button's
     * visibility follows its matching flag, so the view model decides which accept options appear.
     */
    private fun updateUI(activeCallInfo: IncomingCallViewModel.CallerInfo) {
        binding.callerNameTextView.text = activeCallInfo.displayName
        binding.callNumberTextView.isVisible = activeCallInfo.isCallNumberVisible
        binding.callNumberTextView.text = activeCallInfo.number
        if (activeCallInfo.image != null) {
            binding.callImageView.setImageURI(activeCallInfo.image)
        } else {
            binding.callImageView.setImageResource(activeCallInfo.displayImageResource)
        }
        binding.declineCallBtn.isVisible = activeCallInfo.showDeclineButton
        binding.acceptCallBtn.isVisible = activeCallInfo.showAcceptButton
        binding.acceptAndHoldCallBtn.isVisible = activeCallInfo.showAcceptAndHoldButton
        binding.multilineAcceptAndEndCurrentCallBtn.isVisible =
            activeCallInfo.showMultilineAcceptAndEndCurrentCallButton
        binding.acceptAndEndCallBtn.isVisible = activeCallInfo.showAcceptAndEndCurrentButton
    }
}

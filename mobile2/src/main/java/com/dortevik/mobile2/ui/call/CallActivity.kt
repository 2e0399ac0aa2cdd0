/*
 * Runs the in-call screen. On create it starts CallService and, if the launch intent carries a
 * non-empty call_id, answers that call once the microphone permission is held. Taps on mute, hold,
 * audio, merge, swap, the keypad and end call go to CallViewModel. Its LiveData then flows back
 * through observers that refresh the call list and buttons, enable actions once connected, switch
 * the hold and audio icons, and return to HomeActivity when the call ends. The audio popup adds a
 * temporary observer of its own, which is removed when the popup is dismissed.
 */
package com.dortevik.mobile2.ui.call

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.audio.AudioOutput
import com.dortevik.mobile2.audio.AudioState
import com.dortevik.mobile2.databinding.ActivityCallBinding
import com.dortevik.mobile2.services.CallService
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.ui.home.voicemail.player.MediaPlayer
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.permissionUtils.ActivityPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.Permissions
import com.dortevik.mobile2.widget.AudioImageButton
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.oomakitwrapper.sipkit.CallInfo

class CallActivity : ProximityActivity() {

    /**
     * Scoped to this activity through viewModels(), so it survives configuration changes. Each new
     * observer gets the latest LiveData value, so a recreated screen shows the current call state
     * again.
     */
    private val callViewModel: CallViewModel by viewModels()
    private lateinit var binding: ActivityCallBinding
    private lateinit var callAdapter: CallAdapter
    /**
     * Local mute flag, flipped only by the mute button. It starts false each time the activity is
     * created and is sent to the view model on every toggle.
     */
    private var isMute = false
    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    // On return from app settings: answer the call if the microphone is now granted, otherwise end it
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Runs on return from the settings screen. The result code is ignored and the permission
        // is checked again. The call id comes from this activity's own launch intent; if it is
        // missing, nothing is answered and the call is left alone.
        if (ActivityPermissionHelper.hasPermissions(
                this, Permissions.Microphone.permissions
            )
        ) {
            val callId = intent.getStringExtra("call_id")
            callId?.let {
                callViewModel.answerCall(callId = it)
            }
        } else {
            callViewModel.endCall()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets this screen show over the lock screen and turns the display on when the activity
        // starts.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        binding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val callServiceIntent = Intent(this, CallService::class.java)
        // Started on every creation; the callEndLiveData observer stops it again with the stop
        // action.
        startService(callServiceIntent)
        val callId = intent.getStringExtra("call_id")
        // Only a non-empty call_id leads to answering, so the !! below cannot throw. A null or
        // empty extra skips the permission check, and the screen just shows the calls the view
        // model reports.
        if (callId.isNullOrEmpty().not()) {
            checkPermissionAndProcessCall(callId!!)
        }
        init()

        // Back does not finish this activity; it only launches HomeActivity, the same as the
        // action bar home item.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                showHomeActivity()

            }

        })
    }

    private fun init() {
        setStatusBar(resources.getColor(R.color.back_1, theme))
        setUpActionBar("", true, R.color.back_1)
        // In-call actions start disabled until isCallConnectedLiveData reports a connection.
        renderCallActionsButton(false)
        cslLogs.logUIScreen("Call screen")
        FirebaseLogging.logUIScreen("Call screen")
        // Hidden while the call screen exists; onDestroy makes the mini player visible again.
        MediaPlayer.setMiniPlayerVisibility(this, false)

        // The adapter must be set before setUpObservers, because the call list observer can fire
        // at once with a held value and uses callAdapter.
        callAdapter = CallAdapter(this)
        binding.callsRecyclerview.adapter = callAdapter
        setListeners()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only the first, so the notification is
        // cleared again each time.
        CommonUtils.cancelNotification(applicationContext, 101)
    }

    private fun setListeners() {
        binding.layoutCallButtons.btnMute.setOnClickListener {
            cslLogs.logUITap("Call mute button clicked", "Call screen")
            FirebaseLogging.logUITap("Call mute button clicked", "Call screen")
            onMuteBtnClicked()
        }
        binding.layoutCallButtons.btnDialpad.setOnClickListener {
            cslLogs.logUITap("Call dialpad button clicked", "Call screen")
            FirebaseLogging.logUITap("Call dialpad button clicked", "Call screen")
            onDialpadBtnClicked()
        }
        binding.layoutCallButtons.btnAudio.setOnClickListener {
            cslLogs.logUITap("Call audio button clicked", "Call screen")
            FirebaseLogging.logUITap("Call audio button clicked", "Call screen")
            // Maps the device the button currently shows to an AudioOutput, e.g. Speaker becomes
            // OUTPUT_SPEAKER. The button icon is not changed here; it follows audioStateLiveData.
            val target = when (binding.layoutCallButtons.btnAudio.device) {
                AudioImageButton.AudioDevice.Phone -> AudioOutput.OUTPUT_PHONE
                AudioImageButton.AudioDevice.Speaker -> AudioOutput.OUTPUT_SPEAKER
                AudioImageButton.AudioDevice.Bluetooth -> AudioOutput.OUTPUT_BLUETOOTH_HEADSET
            }
            callViewModel.toggleAudio(target)
        }
        binding.layoutCallButtons.btnHold.setOnClickListener {
            cslLogs.logUITap("Call hold button clicked", "Call screen")
            FirebaseLogging.logUITap("Call hold button clicked", "Call screen")
            callViewModel.holdUnHoldCall()
        }
        // Merge and swap taps go straight to the view model without UI tap logging.
        binding.layoutCallButtons.btnMerge.setOnClickListener {
            callViewModel.mergeCall()
        }
        binding.layoutCallButtons.btnSwap.setOnClickListener {
            callViewModel.swapCalls()
        }
        binding.keypad.onCloseListener = {
            cslLogs.logUITap("In call close button clicked", "Call screen")
            FirebaseLogging.logUITap("In call close button clicked", "Call screen")
            onCloseDialpadBtnClicked()
        }
        // Each key pressed on the in-call keypad is sent as one DTMF value.
        binding.keypad.onKeyListener = { dtmf ->
            callViewModel.sendDTMF(dtmf)
        }
        binding.endCallImageview.setOnClickListener {
            cslLogs.logUITap("In call end call button clicked", "Call screen")
            FirebaseLogging.logUITap("In call end call button clicked", "Call screen")
            onEndCallBtnClicked()
        }
    }

    private fun setUpObservers() {
        // The pair carries the call list first and the merged flag second; one emission updates
        // both the adapter and the button layout.
        callViewModel.oomaCallListLiveData.observe(this) { data ->
            val callList = data.first
            callAdapter.updateCalls(callList)
            updateCallButtons(callList, data.second)

        }
        callViewModel.isCallConnectedLiveData.observe(this) { isConnected ->
            renderCallActionsButton(isConnected)
        }
        callViewModel.isHoldLiveData.observe(this) { isHold ->
            binding.layoutCallButtons.btnHold.setImageResource(if (isHold) R.drawable.ic_hold_selected else R.drawable.ic_pause)
        }
        // Call end stops CallService with its stop action and brings up HomeActivity with
        // CLEAR_TOP and SINGLE_TOP. It then finishes this screen.
        callViewModel.callEndLiveData.observe(this) {
            val callServiceIntent = Intent(this, CallService::class.java)
            callServiceIntent.action = "com.dortevik.mobile2.STOP_SERVICE_CALL_SERVICE"
            stopService(callServiceIntent)
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            startActivity(intent)
            finish()
        }

        // NONE and any other state leave the button icon unchanged.
        callViewModel.audioStateLiveData.observe(this) { value ->
            when (value) {
                AudioState.PHONE -> binding.layoutCallButtons.btnAudio.setPhone()
                AudioState.SPEAKER -> binding.layoutCallButtons.btnAudio.setSpeaker()
                AudioState.BLUETOOTH -> binding.layoutCallButtons.btnAudio.setBluetooth()
                else -> {}
            }
        }

        callViewModel.showAudioPopupEvent.observe(this) {
            showAudioPopup()
        }
    }

    private fun onMuteBtnClicked() {
        // The flag flips first, and the icon and view model follow the new value. For example, the
        // first tap sets true, shows ic_mute_selected and calls muteUnMuteCall(true).
        isMute = !isMute
        binding.layoutCallButtons.btnMute.setImageResource(if (isMute) R.drawable.ic_mute_selected else R.drawable.ic_mute)
        callViewModel.muteUnMuteCall(isMute)
    }

    private fun onDialpadBtnClicked() {
        // The keypad replaces the call buttons and the end call button; onCloseDialpadBtnClicked
        // reverses exactly these three visibility changes.
        binding.layoutCallButtons.root.visibility = View.GONE
        binding.endCallImageview.visibility = View.GONE
        binding.dialpadLayout.visibility = View.VISIBLE
        binding.keypad.open()
    }

    private fun onCloseDialpadBtnClicked() {
        binding.layoutCallButtons.root.visibility = View.VISIBLE
        binding.endCallImageview.visibility = View.VISIBLE
        binding.dialpadLayout.visibility = View.GONE
        binding.keypad.close()
    }

    private fun onEndCallBtnClicked() {
        callViewModel.endCall()
    }

    private fun showAudioPopup() {
        val layoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView =
            layoutInflater.inflate(R.layout.layout_audio_popup, null)
        // PopupWindow takes these sizes in pixels, so the popup is 675 by 650 pixels on every
        // screen density.
        val width = 675
        val height = 650
        val popupWindow = PopupWindow(
            customView, width, height
        )
        // Outside touches and back dismiss the popup, and each dismissal runs the listener that
        // removes the audio observer.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val btnPhoneAudio: TextView = customView.findViewById(R.id.phoneTextView)
        val btnSpeaker: TextView = customView.findViewById(R.id.speakerTextView)
        val btnBluetooth: TextView = customView.findViewById(R.id.bluetoothTextView)
        // Puts the tick on the row for the current output; NONE counts as phone. Because it is
        // observed with the activity as owner, it gets the current state as soon as it is added.
        val audioStateObserver = Observer<AudioState?> {
            when (it) {
                AudioState.NONE, AudioState.PHONE -> {
                    val phoneIcon = ContextCompat.getDrawable(this, R.drawable.ic_audio_phone)!!
                    setAudioIcon(btnPhoneAudio, phoneIcon)
                }

                AudioState.SPEAKER -> {
                    val speakerIcon = ContextCompat.getDrawable(this, R.drawable.ic_audio_speaker)!!
                    setAudioIcon(btnSpeaker, speakerIcon)
                }

                AudioState.BLUETOOTH -> {
                    val bluetoothIcon = ContextCompat.getDrawable(this, R.drawable.ic_bluetooth)!!
                    setAudioIcon(btnBluetooth, bluetoothIcon)
                }

                else -> {}
            }
        }
        callViewModel.audioStateLiveData.observe(this, audioStateObserver)
        // Without this removal, each opening of the popup would leave another observer bound to
        // views of a dismissed popup.
        popupWindow.setOnDismissListener {
            callViewModel.audioStateLiveData.removeObserver(audioStateObserver)
        }
        // Each option sends its state to selectAudio and then closes the popup, which also removes
        // the observer.
        btnPhoneAudio.setOnClickListener {
            callViewModel.selectAudio(AudioState.PHONE)
            popupWindow.dismiss()

        }
        btnSpeaker.setOnClickListener {
            callViewModel.selectAudio(AudioState.SPEAKER)
            popupWindow.dismiss()

        }
        btnBluetooth.setOnClickListener {
            callViewModel.selectAudio(AudioState.BLUETOOTH)
            popupWindow.dismiss()

        }
        popupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.rectangle_rounded_corners,
                theme
            )
        )
        // Anchored just below the audio button.
        popupWindow.showAsDropDown(binding.layoutCallButtons.btnAudio)
    }

    private fun setAudioIcon(textView: TextView, audioIcon: Drawable) {
        // Places the device icon on the left and the tick on the right, both at their intrinsic
        // sizes.
        textView.setCompoundDrawablesWithIntrinsicBounds(
            audioIcon,
            null,
            ContextCompat.getDrawable(this, R.drawable.ic_tick),
            null
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPlayer.setMiniPlayerVisibility(this, true)
    }

    private fun updateCallButtons(callList: List<CallInfo>, isMerged: Boolean) {
        // Zero or one call shows hold. Two or more unmerged calls show swap and merge and hide
        // hold. Two or more merged calls show none of the three. For example, 2 calls with
        // isMerged false give singleCall false and multipleCallNotMerged true.
        val singleCall: Boolean = callList.count() <= 1
        val multipleCallNotMerged: Boolean = callList.count() > 1 && !isMerged
        binding.layoutCallButtons.btnHold.visibility = if (singleCall) View.VISIBLE else View.GONE
        binding.layoutCallButtons.holdTextview.visibility =
            if (singleCall) View.VISIBLE else View.GONE
        binding.layoutCallButtons.btnSwap.visibility =
            if (multipleCallNotMerged) View.VISIBLE else View.GONE
        binding.layoutCallButtons.swapTextview.visibility =
            if (multipleCallNotMerged) View.VISIBLE else View.GONE
        binding.layoutCallButtons.btnMerge.visibility =
            if (multipleCallNotMerged) View.VISIBLE else View.GONE
        binding.layoutCallButtons.mergeTextview.visibility =
            if (multipleCallNotMerged) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                showHomeActivity()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    private fun checkPermissionAndProcessCall(callId: String) {
        // If the permission is held, the call is answered at once. Otherwise an alert offers the
        // app settings, and cancelling ends the call.
        if (ActivityPermissionHelper.hasPermissions(
                this, Permissions.Microphone.permissions
            )
        ) {
            callViewModel.answerCall(callId = callId)
        } else {
            val title = resources.getString(com.dortevik.sharedresources.R.string.ApplicationNeedsPermissionsLocalized)
            val message = resources.getString(com.dortevik.sharedresources.R.string.PermissionsPhoneExplainLocalized)
            val okMessage = resources.getString(com.dortevik.sharedresources.R.string.AppSettingsLocalized)
            CommonUtils.showAlert(this, title, message, okMessage,
                onOkClick = {
                    openSettingsForResult(callId)
                }, onCancelClick = {
                    callViewModel.endCall()
                })
        }
    }

    private fun openSettingsForResult(callId: String) {
        // Opens this app's details page in system settings; when the user comes back,
        // permissionLauncher's callback runs.
        val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        intent.putExtra("call_id", callId)
        permissionLauncher.launch(intent)
    }

    private fun renderCallActionsButton(isConnected: Boolean) {
        // Only hold, dialpad, mute and their labels follow the connection state; end call, audio,
        // merge and swap keep their enabled state.
        binding.layoutCallButtons.btnHold.isEnabled = isConnected
        binding.layoutCallButtons.btnDialpad.isEnabled = isConnected
        binding.layoutCallButtons.btnMute.isEnabled = isConnected
        binding.layoutCallButtons.holdTextview.isEnabled = isConnected
        binding.layoutCallButtons.muteTextview.isEnabled = isConnected
        binding.layoutCallButtons.dialpadTextview.isEnabled = isConnected
    }
}

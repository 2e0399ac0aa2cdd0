/*
 * Shows one voicemail in a bottom sheet, with controls for play and pause, seeking, speed, marking
 * as heard, delete or trash, calling back, opening the contact, sharing and choosing the audio
 * output. The fragment keeps no playback state of its own. Each control logs the tap and hands off
 * to the activity-scoped VoicemailPlayerViewModel, and the screen is redrawn only from that
 * model's LiveData. One-shot events from the model (deleted, show profile, start call, share,
 * audio popup) lead to navigation, permission requests or popups. setup must run in onCreate
 * before the view is built, because init reads remoteNumber. onDismiss and onDestroyView tell the
 * model when the sheet goes away and cancel any running download.
 */
package com.dortevik.mobile2.ui.home.voicemail.player

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.telephony.PhoneNumberUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.audio.AudioState
import com.dortevik.mobile2.databinding.BottomsheetVoicemailPlayerBinding
import com.dortevik.mobile2.ui.call.CallHelper
import com.dortevik.mobile2.ui.home.HomeActivity
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.FormatPhoneNumberUtils
import com.dortevik.mobile2.utils.errorUtils.ErrorHandler
import com.dortevik.mobile2.utils.errorUtils.Result
import com.dortevik.mobile2.utils.permissionUtils.FragmentPermissionHelper
import com.dortevik.mobile2.utils.permissionUtils.PermissionListener
import com.dortevik.mobile2.utils.showErrorToast
import com.dortevik.oomakitwrapper.OomaCSLLogs
import com.dortevik.sharedresources.R as SharedR

class VoicemailPlayerBottomSheetDialog : BottomSheetDialogFragment(), PermissionListener {
    /**
     * The model is scoped to the activity, so it outlives this dialog. That is why the close paths
     * call close() and onDismiss calls onDismissed() instead of relying on the model being
     * cleared.
     */
    private val voicemailPlayerViewModel: VoicemailPlayerViewModel by activityViewModels()
    /**
     * Created in init() during onCreateView. checkPermission and isPermissionGranted assume it
     * already exists.
     */
    private lateinit var fragmentPermissionHelper: FragmentPermissionHelper

    private val cslLogs: OomaCSLLogs = CoreKitHolder.coreKit.cslLogs

    /**
     * Lazy, so requireActivity() is not called while the fragment is built and still detached.
     * Only the volume key listener uses it.
     */
    private val audioManager: AudioManager by lazy {
        requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * Set once per view in onCreateView and read through binding. Reading it before inflation
     * throws UninitializedPropertyAccessException.
     */
    @Suppress("PropertyName")
    private lateinit var _binding: BottomsheetVoicemailPlayerBinding
    private val binding get() = _binding

    /**
     * Compared with the localized Trash folder name when deleting. This decides between permanent
     * deletion and moving to trash.
     */
    private var folderName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // checkNotNull makes a missing voicemail_id or folder_name fail at once with
        // IllegalStateException, rather than later in the model.
        val voicemailId = checkNotNull(arguments?.getString("voicemail_id"))
        folderName = checkNotNull(arguments?.getString("folder_name"))
        // Bundle.getBoolean returns false for a missing key, so this is null only when arguments
        // itself is null. The checkNotNull below fails only in that case.
        val withOldPlaybackProgress = arguments?.getBoolean("with_old_progress")
        voicemailPlayerViewModel.setup(voicemailId, folderName, checkNotNull(withOldPlaybackProgress))

        // The style has to be set before the dialog is created, which is why it is done here and
        // not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomsheetVoicemailPlayerBinding.inflate(inflater, container, false)
        // init runs before the root is returned. It relies on viewLifecycleOwner and
        // requireDialog() both being available at this point.
        init()
        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Voicemail player dialog")
        FirebaseLogging.logUIScreen("Voicemail player dialog")

        fragmentPermissionHelper = FragmentPermissionHelper(this, this)

        // Call and profile make no sense without a dialable sender, such as an anonymous caller,
        // so both are hidden. startOutgoingCall still checks the number again.
        if (!FormatPhoneNumberUtils.isKindOfPhoneNumber(voicemailPlayerViewModel.remoteNumber)) {
            showHideCallAndProfileButtons(false)
        } else {
            showHideCallAndProfileButtons(true)
        }

        setClickListeners()
        setSeekBarListeners()
        setupObservers()

        // Sends hardware volume keys to the stream the model reports while the sheet has focus.
        // Without this, the system would adjust whatever stream it picks.
        requireDialog().setOnKeyListener(keyListener)
    }

    private fun setClickListeners() {
        binding.voicemailPlayerCloseImageView.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog close button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog close button pressed",
                "Voicemail player dialog"
            )

            // The model is closed before dismiss(). dismiss() then reaches onDismiss, which calls
            // onDismissed() as well, so both hooks run on this path.
            voicemailPlayerViewModel.close()
            dismiss()
        }

        binding.voicemailPlayerPlayButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog play button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog play button pressed",
                "Voicemail player dialog"
            )

            // Playback needs a network connection. While a call is active, playback is refused and
            // the sheet closes instead of pausing the call audio.
            if (CommonUtils.isNetworkAvailable(requireContext())) {
                if (!CommonUtils.hasCalls()) {
                    voicemailPlayerViewModel.onPlayPauseClicked()
                } else {
                    requireContext().showErrorToast(
                        requireContext().resources.getString(SharedR.string.UnableToPlayVoicemailLocalized)
                    )
                    voicemailPlayerViewModel.close()
                    dismiss()
                }
            } else {
                requireContext().showErrorToast(
                    requireContext().resources.getString(SharedR.string.NoInternetConnectionLocalized)
                )
            }
        }

        binding.voicemailPlayerPlaybackSpeedButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog playback speed button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog playback speed button pressed",
                "Voicemail player dialog"
            )

            voicemailPlayerViewModel.onPlaybackSpeedClicked()
        }

        binding.voicemailPlayerMarkButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog mark button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog mark button pressed",
                "Voicemail player dialog"
            )

            // Marking as heard or unheard goes through the model and needs the network. The label
            // and icon change later, through the isNew observer.
            if (CommonUtils.isNetworkAvailable(requireContext())) {
                voicemailPlayerViewModel.markClicked()
            } else {
                requireContext().showErrorToast(
                    requireContext().resources.getString(SharedR.string.NoInternetConnectionLocalized)
                )
            }
        }

        binding.voicemailPlayerDeleteButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog delete button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog delete button pressed",
                "Voicemail player dialog"
            )


            if (CommonUtils.isNetworkAvailable(requireContext())) {
                // In the Trash folder, delete is permanent and asks for confirmation first. In any
                // other folder the voicemail moves to trash straight away. The comparison uses the
                // localized string, so folderName must hold the display name.
                if (folderName == resources.getString(SharedR.string.TrashLocalized)) {
                    showDeleteConfirmationDialog()
                } else {
                    voicemailPlayerViewModel.moveVoicemailToTrash()
                }
            } else {
                requireContext().showErrorToast(
                    requireContext().resources.getString(SharedR.string.NoInternetConnectionLocalized)
                )
            }
        }

        // The model decides when to emit showContactProfileEvent. Navigation happens in
        // showContactDetailsScreen once that event is observed.
        binding.voicemailPlayerProfileButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog profile button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog profile button pressed",
                "Voicemail player dialog"
            )

            voicemailPlayerViewModel.profileClicked()
        }

        binding.voicemailPlayerCallButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog call button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog call button pressed",
                "Voicemail player dialog"
            )

            voicemailPlayerViewModel.callClicked()
        }

        binding.voicemailPlayerShareButton.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog share button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog share button pressed",
                "Voicemail player dialog"
            )

            // Sharing asks the model first. Permissions and the download are handled after
            // shareEvent arrives.
            if (CommonUtils.isNetworkAvailable(requireContext())) {
                voicemailPlayerViewModel.shareClicked()
            } else {
                requireContext().showErrorToast(
                    requireContext().resources.getString(SharedR.string.NoInternetConnectionLocalized)
                )
            }
        }

        binding.voicemailPlayerAudioImageView.setOnClickListener {
            cslLogs.logUITap(
                "Voicemail player dialog audio button pressed",
                "Voicemail player dialog"
            )
            FirebaseLogging.logUITap(
                "Voicemail player dialog audio button pressed",
                "Voicemail player dialog"
            )

            // The model decides what a tap on the audio button does. It may emit
            // showAudioPopupEvent, which opens the output picker.
            voicemailPlayerViewModel.onAudioClicked()
        }
    }

    private fun setSeekBarListeners() {
        binding.voicemailPlayerSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The progressValue observer also sets progress, and that fires this callback with
                // fromUser false. Filtering on fromUser stops those updates from being sent back
                // as seeks.
                if (fromUser) {
                    voicemailPlayerViewModel.onProgressChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // onProgressChangingStart and onProgressChangingEnd bracket a drag. The final
                // position is taken from the bar itself when the touch ends.
                voicemailPlayerViewModel.onProgressChangingStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                voicemailPlayerViewModel.onProgressChangingEnd(checkNotNull(seekBar).progress)
            }
        })
    }

    private fun setupObservers() {
        // Rebuilds the header whenever the voicemail data changes. This covers the avatar, the
        // name or number, the date, the duration and the seek bar range.
        voicemailPlayerViewModel.voicemailUpdated.observe(viewLifecycleOwner) {
            if (!FormatPhoneNumberUtils.isKindOfPhoneNumber(voicemailPlayerViewModel.remoteNumber)) {
                binding.voiceMailPlayerHolderImageView.setImageResource(R.drawable.ic_anonymous)
            } else {
                binding.voiceMailPlayerHolderImageView.setImageResource(R.drawable.ic_person)
            }

            // With no linked contact, a caller-ID name is shown above the formatted number only if
            // it is non-empty, is not itself number-like, and differs from the normalized number.
            // For example, a name of "Front Desk" is shown on top, while a name equal to the
            // normalized number leaves fNumber empty and only the formatted number appears.
            if (voicemailPlayerViewModel.contactId.isEmpty()) {
                val fNumber = if (voicemailPlayerViewModel.remoteName.isNotEmpty() &&
                    !FormatPhoneNumberUtils.isKindOfPhoneNumber(
                            voicemailPlayerViewModel.remoteName
                        ) &&
                    voicemailPlayerViewModel.remoteName != FormatPhoneNumberUtils.getNormalizedNumber(
                            voicemailPlayerViewModel.remoteNumber
                        )
                ) {
                    voicemailPlayerViewModel.remoteName
                } else {
                    ""
                }

                if (fNumber.isNotEmpty()) {
                    binding.voicemailPlayerCNameTextView.isVisible = true
                    binding.voicemailPlayerCNameTextView.text = fNumber
                    binding.voicemailPlayerNameTextView.text =
                        voicemailPlayerViewModel.formattedNumber
                } else {
                    binding.voicemailPlayerCNameTextView.isVisible = false
                    binding.voicemailPlayerNameTextView.text =
                        voicemailPlayerViewModel.formattedNumber
                }
            } else {
                // With a linked contact, only remoteName is shown and the secondary line is
                // hidden.
                binding.voicemailPlayerCNameTextView.isVisible = false
                binding.voicemailPlayerNameTextView.text = voicemailPlayerViewModel.remoteName
            }

            // The seek bar maximum equals the duration, so seek positions and progressValue are in
            // the same unit as duration.
            binding.voicemailPlayerSeekBar.max = voicemailPlayerViewModel.duration

            // An empty date string skips formatting and leaves the date line blank.
            val voicemailDate = if (voicemailPlayerViewModel.voicemailDate.isNotEmpty()) {
                DateTimeUtils.formatDateTime(
                    requireContext(),
                    voicemailPlayerViewModel.voicemailDate,
                    DateTimeUtils.DateTimeFormat.TIME_DATE
                )
            } else {
                ""
            }

            binding.voicemailPlayerDateTextView.text = voicemailDate
            binding.voicemailPlayerDurationTimeTextView.text =
                DateTimeUtils.getVoicemailFormattedTime(voicemailPlayerViewModel.duration)
        }

        // Only STARTED enables the speed controls. In LOADING, resource 0 clears the play image
        // while playerLoadingState shows the spinner.
        voicemailPlayerViewModel.playingState.observe(viewLifecycleOwner) { playingState ->
            when (playingState) {
                PlayingState.STOPPED ->
                    setPlayPauseState(
                        R.drawable.ic_play, false
                    )
                PlayingState.STARTED ->
                    setPlayPauseState(
                        R.drawable.ic_pause, true
                    )
                PlayingState.LOADING ->
                    setPlayPauseState(
                        0, false
                    )
                else -> {}
            }
        }

        // isInvisible hides the play icon but keeps its space, so the button does not change size
        // while the spinner is shown.
        voicemailPlayerViewModel.playerLoadingState.observe(viewLifecycleOwner) { playerLoading ->
            binding.voicemailPlayerPlayProgressIndicator.isVisible = playerLoading
            binding.voicemailPlayerPlayImageView.isInvisible = playerLoading
        }

        voicemailPlayerViewModel.currentTimestamp.observe(viewLifecycleOwner) { currentTimestamp ->
            binding.voicemailPlayerCurrentTimeTextView.text =
                DateTimeUtils.getVoicemailFormattedTime(currentTimestamp)
        }

        voicemailPlayerViewModel.progressValue.observe(viewLifecycleOwner) { progressValue ->
            binding.voicemailPlayerSeekBar.progress = progressValue
        }

        // Any speed other than 1.5x and 2x uses the default speed icon.
        voicemailPlayerViewModel.playbackSpeed.observe(viewLifecycleOwner) { playbackSpeed ->
            when (playbackSpeed) {
                PlaybackSpeed.SPEED_1_5 -> binding.voicemailPlayerPlaybackSpeedImageView.setImageResource(
                    R.drawable.ic_playback_speed_1_5x
                )
                PlaybackSpeed.SPEED_2 -> binding.voicemailPlayerPlaybackSpeedImageView.setImageResource(
                    R.drawable.ic_playback_speed_2x
                )
                else -> binding.voicemailPlayerPlaybackSpeedImageView.setImageResource(R.drawable.ic_playback_speed_0)
            }
        }

        // A new voicemail offers "mark as heard", and a heard one offers "mark as unheard". The
        // label and icon always switch together.
        voicemailPlayerViewModel.isNew.observe(viewLifecycleOwner) { isNew ->
            binding.voicemailPlayerMarkButton.text = binding.voicemailPlayerMarkButton.resources.getString(
                if (isNew) SharedR.string.MarkAsHeardLocalized
                else SharedR.string.MarkAsUnheardLocalized
            )
            binding.voicemailPlayerMarkButton.setIconResource(
                if (isNew) R.drawable.ic_mark_as_heard
                else R.drawable.ic_mark_unread
            )
        }

        // Both permanent deletion and moving to trash end here. The sheet closes once the model
        // reports the voicemail is gone.
        voicemailPlayerViewModel.voicemailDeletedEvent.observe(viewLifecycleOwner) {
            voicemailPlayerViewModel.close()
            dismiss()
        }

        voicemailPlayerViewModel.showContactProfileEvent.observe(viewLifecycleOwner) {
            showContactDetailsScreen()
        }

        voicemailPlayerViewModel.showInCallEvent.observe(viewLifecycleOwner) {
            startOutgoingCall()
        }

        voicemailPlayerViewModel.shareEvent.observe(viewLifecycleOwner) {
            checkPermission()
        }

        // A new uri opens the share chooser only when the model marks the voicemail as downloaded.
        // Other uri values are ignored here.
        voicemailPlayerViewModel.uri.observe(viewLifecycleOwner) { uri ->
            if (voicemailPlayerViewModel.isVoicemailDownloaded) {
                shareVoicemail(uri)
            }
        }

        // Uses the shared progress dialog in CommonUtils, so show and hide must stay paired with
        // the model's isLoading values.
        voicemailPlayerViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                CommonUtils.showProgressDialog(requireContext())
            } else {
                CommonUtils.hideProgressDialog()
            }
        }

        // NONE is drawn as the phone earpiece. After the icon is set, the same state is passed
        // back to selectAudioOutput, so every emission reapplies the route.
        voicemailPlayerViewModel.audioState.observe(viewLifecycleOwner) { audioState ->
            when (audioState) {
                AudioState.NONE, AudioState.PHONE -> binding.voicemailPlayerAudioImageView.setPhone()
                AudioState.SPEAKER -> binding.voicemailPlayerAudioImageView.setSpeaker()
                AudioState.BLUETOOTH -> binding.voicemailPlayerAudioImageView.setBluetooth()
                else -> {}
            }

            voicemailPlayerViewModel.selectAudioOutput(audioState)
        }

        // Also set on the activity, so the volume keys control the same stream even when the key
        // listener is not reached.
        voicemailPlayerViewModel.volumeStream.observe(viewLifecycleOwner) { volumeStream ->
            requireActivity().volumeControlStream = volumeStream
        }

        voicemailPlayerViewModel.showAudioPopupEvent.observe(viewLifecycleOwner) {
            showAudioPopup()
        }

        // Success needs no action. An Error is turned into a localized message, and an empty key
        // means there is nothing to show.
        voicemailPlayerViewModel.errorLiveData.observe(viewLifecycleOwner) { error ->
            if (error is Result.Success) {
                // Handle success if needed
            } else if (error is Result.Error) {
                val errorMessageKey =
                    ErrorHandler.getLocalizedKeyFromErrorCode(error.errorCode, requireContext())
                if (errorMessageKey.isNotEmpty()) {
                    Toast.makeText(requireContext(), errorMessageKey, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The call goes out only for a number-like remote number. normalizeNumber removes formatting
     * characters before the number reaches the model. Otherwise the sheet closes and shows an
     * error instead.
     */
    private fun startOutgoingCall() {
        if (FormatPhoneNumberUtils.isKindOfPhoneNumber(voicemailPlayerViewModel.remoteNumber)) {
            val number = PhoneNumberUtils.normalizeNumber(voicemailPlayerViewModel.remoteNumber)
            voicemailPlayerViewModel.makeCall(number, CallHelper(activity as HomeActivity, findNavController()))
            dismiss()
        } else {
            voicemailPlayerViewModel.close()
            dismiss()
            requireContext().showErrorToast(
                getString(SharedR.string.UnableToMakeCallLocalized)
            )
        }
    }

    private fun showContactDetailsScreen() {
        // These bundle keys are what contactDetailsFragment receives. The name comes from
        // senderName, not remoteName.
        val bundle = Bundle().apply {
            putString("contact_id", voicemailPlayerViewModel.contactId)
            putString("remote_name", voicemailPlayerViewModel.senderName)
            putString("remote_number", voicemailPlayerViewModel.remoteNumber)
            putStringArray(
                "phone_numbers",
                voicemailPlayerViewModel.contactNumbers
            )
        }
        // The sheet is dismissed after navigating so it does not stay over the contact screen.
        findNavController().navigate(R.id.contactDetailsFragment, bundle)
        dismiss()
    }

    private val keyListener: DialogInterface.OnKeyListener =
        object : DialogInterface.OnKeyListener {
            // Both volume keys return true on press and on release, so the system never handles
            // them as well. Only ACTION_DOWN changes the volume, so one press is one step. Any
            // other key returns false and keeps its default handling, such as back.
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
                when (keyCode) {
                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            audioManager.adjustStreamVolume(
                                voicemailPlayerViewModel.currentVolumeStream,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI
                            )
                        }
                        return true
                    }

                    KeyEvent.KEYCODE_VOLUME_UP -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            audioManager.adjustStreamVolume(
                                voicemailPlayerViewModel.currentVolumeStream,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI
                            )
                        }
                        return true
                    }

                    else -> return false
                }
            }
        }

    /**
     * Runs on every way out, including back, swiping the sheet away and each explicit dismiss().
     * The model always learns that the sheet has gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        voicemailPlayerViewModel.onDismissed()
    }

    /**
     * A single-button notice that a call is in progress. OK only closes the alert.
     */
    private fun showCallInProgressDialog() {
        val builder =
            MaterialAlertDialogBuilder(
                requireContext(),
                R.style.AlertDialogThemeWithMessageTextPrimaryColor
            )
        builder
            .setMessage(
                requireContext().resources.getString(SharedR.string.CallInProgressNoVoicemailLocalized)
            )
            .setPositiveButton(
                requireContext().resources.getString(SharedR.string.OkLocalized)
            ) { dialog, _ ->
                dialog.dismiss()
            }

        builder.show()
    }

    /**
     * One call sets the play or pause icon and enables or disables both speed views, so the two
     * views never disagree.
     */
    private fun setPlayPauseState(image: Int, isPlaybackSpeedButtonEnabled: Boolean) {
        binding.voicemailPlayerPlayImageView.setImageResource(image)
        binding.voicemailPlayerPlaybackSpeedButton.isEnabled = isPlaybackSpeedButtonEnabled
        binding.voicemailPlayerPlaybackSpeedImageView.isEnabled = isPlaybackSpeedButtonEnabled
    }

    /**
     * Only the Delete button calls deleteVoicemails. The sheet closes later, when
     * voicemailDeletedEvent arrives, not here.
     */
    private fun showDeleteConfirmationDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogThemeWithMessageTextPrimaryColor).apply {
            setTitle(resources.getString(SharedR.string.DeleteVoicemailLocalized))
            setMessage(resources.getString(SharedR.string.ThisVoiceMailWillBeDeletedLocalized))
            setPositiveButton(resources.getString(SharedR.string.DeleteLocalized)) { dialog, _ ->
                cslLogs.logUITap(
                    "Voicemail player delete dialog delete button pressed",
                    "Voicemail player dialog"
                )
                FirebaseLogging.logUITap(
                    "Voicemail player delete dialog delete button pressed",
                    "Voicemail player dialog"
                )

                voicemailPlayerViewModel.deleteVoicemails()
                dialog.dismiss()
            }
            setNegativeButton(resources.getString(SharedR.string.CancelLocalized)) { dialog, _ ->
                cslLogs.logUITap(
                    "Voicemail player delete dialog cancel button pressed",
                    "Voicemail player dialog"
                )
                FirebaseLogging.logUITap(
                    "Voicemail player delete dialog cancel button pressed",
                    "Voicemail player dialog"
                )

                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * Sends the downloaded file as an MP3 stream through the system chooser, so the user picks the
     * target app.
     */
    private fun shareVoicemail(audioUri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "audio/mp3"

        shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri)

        startActivity(
            Intent.createChooser(
                shareIntent,
                requireContext().resources.getString(SharedR.string.ShareLocalized)
            )
        )
    }

    /**
     * The model supplies the permission list. If every permission is already granted, the download
     * starts at once. Otherwise the helper asks, and the answer comes back through
     * isPermissionGranted.
     */
    private fun checkPermission() {
        val permissionArray = voicemailPlayerViewModel.permissionsArray

        if (fragmentPermissionHelper.hasPermissions(permissionArray)) {
            downloadAndSaveVoicemail()
        } else {
            fragmentPermissionHelper.checkForMultiplePermissions(permissionArray)
        }
    }

    /**
     * A denial sends the user to the app's system settings page. There is no rationale step in
     * between.
     */
    override fun isPermissionGranted(isGranted: Boolean) {
        if (isGranted) {
            downloadAndSaveVoicemail()
        } else {
            openSettings()
        }
    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The settings screen needs a package: URI naming this app to open its details page.
        val uri = Uri.parse("package:" + requireActivity().packageName)
        intent.data = uri
        startActivity(intent)
    }

    /**
     * The result comes back through the uri observer, which then opens the share chooser.
     */
    private fun downloadAndSaveVoicemail() {
        voicemailPlayerViewModel.downloadAndSaveVoicemailMp3()
    }

    /**
     * Left empty. A denial is handled in isPermissionGranted by opening settings.
     */
    override fun showRationaleDialog() {
        // not used for this dialog
    }

    /**
     * Builds a fresh output picker each time it opens. Its size is fixed in pixels. Touching
     * outside closes it because it is focusable and outside-touchable.
     */
    private fun showAudioPopup() {
        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popupView = inflater.inflate(R.layout.layout_audio_popup, null)

        val popupWindow = PopupWindow(popupView, 675, 650)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        val phoneAudioTextView = popupView.findViewById<TextView>(R.id.phoneTextView)
        val speakerAudioTextView =
            popupView.findViewById<TextView>(R.id.speakerTextView)
        val bluetoothAudioTextView =
            popupView.findViewById<TextView>(R.id.bluetoothTextView)

        // Adds a tick to the row for the current output. Because the observer is added with
        // viewLifecycleOwner, it receives the current audioState right away, so the tick is there
        // when the popup opens.
        val audioStateObserver = Observer<AudioState?> { audioState ->
            when (audioState) {
                AudioState.NONE, AudioState.PHONE -> {
                    val audioIcon =
                        checkNotNull(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_audio_phone
                            )
                        )
                    setAudioIcon(phoneAudioTextView, audioIcon)
                }

                AudioState.SPEAKER -> {
                    val audioIcon =
                        checkNotNull(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_audio_speaker
                            )
                        )
                    setAudioIcon(speakerAudioTextView, audioIcon)
                }

                AudioState.BLUETOOTH -> {
                    val audioIcon =
                        checkNotNull(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_bluetooth
                            )
                        )
                    setAudioIcon(bluetoothAudioTextView, audioIcon)
                }

                else -> {}
            }
        }
        voicemailPlayerViewModel.audioState.observe(viewLifecycleOwner, audioStateObserver)
        popupWindow.setOnDismissListener {
            // Removing the observer on dismiss stops each opened popup from leaving an observer on
            // audioState behind.
            voicemailPlayerViewModel.audioState.removeObserver(audioStateObserver)
        }

        phoneAudioTextView.setOnClickListener {
            // Picking a row routes the audio through the model and closes the popup. The button
            // icon updates through the audioState observer.
            voicemailPlayerViewModel.selectAudioOutput(AudioState.PHONE)
            popupWindow.dismiss()
        }

        speakerAudioTextView.setOnClickListener {
            voicemailPlayerViewModel.selectAudioOutput(AudioState.SPEAKER)
            popupWindow.dismiss()
        }

        bluetoothAudioTextView.setOnClickListener {
            voicemailPlayerViewModel.selectAudioOutput(AudioState.BLUETOOTH)
            popupWindow.dismiss()
        }

        popupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.rectangle_rounded_corners,
                requireContext().theme
            )
        )

        // Anchored below the audio button.
        popupWindow.showAsDropDown(binding.voicemailPlayerAudioImageView)
    }

    /**
     * Puts the output icon on the left of the row and the tick on the right.
     */
    private fun setAudioIcon(textView: TextView, audioIcon: Drawable) {
        textView.setCompoundDrawablesWithIntrinsicBounds(
            audioIcon,
            null,
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_tick),
            null
        )
    }

    private fun showHideCallAndProfileButtons(isVisible: Boolean) {
        binding.voicemailPlayerCallButton.isVisible = isVisible
        binding.voicemailPlayerProfileButton.isVisible = isVisible
    }

    override fun onDestroyView() {
        // The download is cancelled before the view is torn down, so it does not finish after the
        // sheet's UI is gone.
        voicemailPlayerViewModel.cancelDownload()
        super.onDestroyView()
    }
}

/*
 * Shows a compact voicemail player bar backed by the activity-scoped VoicemailPlayerViewModel.
 * onCreateView inflates the binding and then wires click listeners and LiveData observers, so all
 * UI work depends on the binding existing first. Taps are logged to both cslLogs and
 * FirebaseLogging, then forwarded to the view model, which owns all playback state. The observers
 * push that state back into the views: name, progress, timestamp, play/pause icon and speed icon.
 * Tapping the bar itself opens VoicemailPlayerBottomSheetDialog as a child dialog, and tearing
 * down the view cancels any download in progress.
 */
package com.dortevik.mobile2.ui.home.voicemail.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.databinding.FragmentVoicemailMiniPlayerBinding
import com.dortevik.mobile2.utils.CommonUtils
import com.dortevik.mobile2.utils.DateTimeUtils
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.sharedresources.R as SharedR

class VoicemailMiniPlayerFragment: Fragment() {

    /**
     * activityViewModels returns the instance scoped to the host activity, so playback state
     * survives this fragment and is shared with other fragments of the same activity.
     */
    private val miniPlayerViewModel: VoicemailPlayerViewModel by activityViewModels()
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Accessing binding before onCreateView assigns this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentVoicemailMiniPlayerBinding
    private val binding get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVoicemailMiniPlayerBinding.inflate(
            inflater, container, false
        )
        // Must run after _binding is assigned, because the listeners and observers it sets up all
        // use binding.
        init()

        return binding.root
    }

    private fun init() {
        cslLogs.logUIScreen("Voicemail mini player dialog")
        FirebaseLogging.logUIScreen("Voicemail mini player dialog")
        setClickListeners()
        setupObservers()
    }

    private fun setClickListeners() {
        binding.apply {
            root.setOnClickListener {
                cslLogs.logUITap("Voicemail mini player dialog pressed", "Voicemail mini player dialog")
                FirebaseLogging.logUITap("Voicemail mini player dialog pressed", "Voicemail mini player dialog")
                showVoicemailDetailsPlayer()
            }
            miniPlayerCloseButton.setOnClickListener {
                cslLogs.logUITap("Voicemail mini player dialog close button pressed", "Voicemail mini player dialog")
                FirebaseLogging.logUITap("Voicemail mini player dialog close button pressed", "Voicemail mini player dialog")
                miniPlayerViewModel.close()
                miniPlayerViewModel.onDismissed()
            }
            miniPlayerPlayButton.setOnClickListener {
                cslLogs.logUITap("Voicemail player dialog play button pressed", "Voicemail mini player dialog")
                FirebaseLogging.logUITap("Voicemail player dialog play button pressed", "Voicemail mini player dialog")
                // When offline only a toast is shown; the view model is not called, so the playing
                // state stays as it was.
                if(CommonUtils.isNetworkAvailable(requireContext())) {
                    miniPlayerViewModel.onPlayPauseClicked()
                } else {
                    Toast.makeText(
                        requireContext(),
                        SharedR.string.NoInternetConnectionLocalized,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            miniPlayerPlaybackSpeedButton.setOnClickListener {
                cslLogs.logUITap("Voicemail player dialog playback speed button pressed", "Voicemail mini player dialog")
                FirebaseLogging.logUITap("Voicemail player dialog playback speed button pressed", "Voicemail mini player dialog")
                miniPlayerViewModel.onPlaybackSpeedClicked()
            }
        }
    }

    private fun setupObservers() {
        miniPlayerViewModel.apply {
            // The emitted value is ignored; senderName and duration are read from the view model,
            // and duration becomes the bar's max, against which progressValue is drawn.
            voicemailUpdated.observe(viewLifecycleOwner) {
                binding.miniPlayerUserName.text = senderName
                binding.miniPlayerProgressBar.max = duration
            }
            playerLoadingState.observe(viewLifecycleOwner) {
                // The spinner uses GONE, but the image uses INVISIBLE, so the image keeps its
                // layout space while the spinner shows.
                binding.miniPlayerPlayProgressIndicator.visibility = if (it) View.VISIBLE else View.GONE
                binding.miniPlayerPlayImageView.visibility = if (it) View.INVISIBLE else View.VISIBLE
            }
            currentTimestamp.observe(viewLifecycleOwner) {
                binding.miniPlayerCurrentTimestamp.text = DateTimeUtils.getVoicemailFormattedTime(it)
            }
            progressValue.observe(viewLifecycleOwner) {
                binding.miniPlayerProgressBar.progress = it
            }
            // The speed button is enabled only in STARTED, so speed cannot be changed while paused
            // or loading.
            playingState.observe(viewLifecycleOwner) {
                when (it) {
                    PlayingState.STOPPED -> setPlayPauseState(R.drawable.ic_play, false)
                    PlayingState.STARTED -> setPlayPauseState(R.drawable.ic_pause, true)
                    // Resource id 0 clears the image while loading
                    PlayingState.LOADING -> setPlayPauseState(0, false)
                }
            }
            playbackSpeed.observe(viewLifecycleOwner) {
                when (it) {
                    // The else branch covers NORMAL.
                    PlaybackSpeed.SPEED_1_5 -> binding.miniPlayerPlaybackSpeedImageView.setImageResource(R.drawable.ic_playback_speed_1_5x)
                    PlaybackSpeed.SPEED_2 -> binding.miniPlayerPlaybackSpeedImageView.setImageResource(R.drawable.ic_playback_speed_2x)
                    else -> binding.miniPlayerPlaybackSpeedImageView.setImageResource(R.drawable.ic_playback_speed_0)
                }
            }
        }
    }

    /**
     * Both the button and its image view are toggled, so the icon's enabled look matches the
     * button.
     */
    private fun setPlayPauseState(image: Int, isPlaybackSpeedButtonEnabled: Boolean) {
        binding.miniPlayerPlayImageView.setImageResource(image)
        binding.miniPlayerPlaybackSpeedButton.isEnabled = isPlaybackSpeedButtonEnabled
        binding.miniPlayerPlaybackSpeedImageView.isEnabled = isPlaybackSpeedButtonEnabled
    }

    private fun showVoicemailDetailsPlayer() {
        val voicemailPlayerBottomSheetDialog = VoicemailPlayerBottomSheetDialog()
        val args = Bundle()
        args.apply {
            // Empty strings are passed for both ids, with with_old_progress set to true.
            putString("voicemail_id", "")
            putString("folder_name", "")
            putBoolean("with_old_progress", true)
        }
        voicemailPlayerBottomSheetDialog.arguments = args
        // Showing through childFragmentManager ties the dialog's lifecycle to this fragment.
        voicemailPlayerBottomSheetDialog.show(
            childFragmentManager,
            "VOICEMAIL_PLAYER_FRAGMENT_TAG"
        )
    }

    override fun onDestroyView() {
        // Runs every time the view is destroyed, before super, so a pending download is cancelled
        // together with the view.
        miniPlayerViewModel.cancelDownload()
        super.onDestroyView()
    }
}

/*
 * A sound-choice screen offering four sources: app sounds listed by SoundSelectionAdapter, None,
 * Device default, and a sound taken from the system ringtone picker. Tapping a row records its
 * source and URI in the activity-scoped SoundPreferenceViewModel. Rows other than the picker row
 * also preview the sound through one shared MediaPlayer. The view model's selectionLiveData alone
 * drives which radio button or list row shows as checked. The views and the observer are built in
 * onCreateView through init, and then onViewCreated calls setupSoundUri. The player is reset in
 * onStop and released in onDestroyView.
 */
package com.dortevik.mobile2.ui.home.more.sounds

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.databinding.FragmentSoundChoiceBinding
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.getSoundTitle
import com.dortevik.sharedresources.R
import java.io.IOException

class SoundChoicePreferenceFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading binding before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentSoundChoiceBinding
    private val binding get() = _binding

    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * Scoped to the host activity, so the selection and sound type are shared with other fragments
     * of that activity and outlive this fragment's view.
     */
    private val soundPreferenceViewModel: SoundPreferenceViewModel by activityViewModels()

    private var mediaPlayer: MediaPlayer? = null
    private var soundSelectionAdapter: SoundSelectionAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSoundChoiceBinding.inflate(inflater, container, false)
        init()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        soundPreferenceViewModel.setupSoundUri()
    }

    private fun init() {
        cslLogs.logUIScreen("Sound choice screen")
        FirebaseLogging.logUIScreen("Sound choice screen")
        SoundConfig.initSoundList()

        initCustomSounds()
        initNoneSection()
        initDeviceDefaultSection()
        initSoundsOnDeviceSection()

        // Listeners set above only reach the player on a tap, and playSound uses a null-safe call,
        // so creating the player last is enough.
        initMediaPlayer()

        setUpObserver()
    }

    private fun initCustomSounds() {
        binding.defaultRingtonesTitle.text = resources.getString(R.string.AppRingtoneLocalized)
        // The callback stores the tapped URI as a CUSTOM selection and previews it; the row's
        // checked mark is applied later by the observer, not here.
        soundSelectionAdapter = SoundSelectionAdapter(
            { uri ->
                cslLogs.logUIScreen("Custom Sound pressed")
                FirebaseLogging.logUIScreen("Custom Sound pressed")
                soundPreferenceViewModel.selectUri(
                    SoundSource.CUSTOM,
                    uri
                )
                playSound(uri)
            },
            soundPreferenceViewModel.customSoundList
        )
        binding.recycler.apply {
            // setHasFixedSize lets RecyclerView skip re-measuring itself when adapter contents
            // change.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(requireContext())
            adapter = soundSelectionAdapter
            setHasFixedSize(true)
        }
    }

    private fun initNoneSection() {
        with(binding.none) {
            this.title.text = requireContext().resources.getString(R.string.NoneLocalized)
            // The radio button ignores taps so they reach the row's root listener, and its checked
            // state is changed only by the observer.
            this.customPrefRadioBtn.isClickable = false
            this.root.setOnClickListener {
                cslLogs.logUIScreen("None Sound pressed")
                FirebaseLogging.logUIScreen("None Sound pressed")
                soundPreferenceViewModel.selectUri(
                    SoundSource.NONE,
                    SoundConfig.noneRingtoneNotificationSound
                )
                playSound(SoundConfig.noneRingtoneNotificationSound)
            }
        }
    }

    private fun initDeviceDefaultSection() {
        with(binding.deviceDefault) {
            this.title.text = requireContext().resources.getString(R.string.DeviceDefaultLocalized)
            this.summary.visibility = View.VISIBLE
            // Computed once at setup from the current soundType, showing the title of the device
            // default sound.
            this.summary.text = requireContext().getSoundTitle(
                soundPreferenceViewModel.getDefaultSound(
                    soundPreferenceViewModel.soundType
                )
            )
            this.customPrefRadioBtn.isClickable = false
            this.root.setOnClickListener {
                cslLogs.logUIScreen("Device default Sound pressed")
                FirebaseLogging.logUIScreen("Device default Sound pressed")
                // No URI is passed for DEFAULT, but the preview resolves the default sound for the
                // current soundType.
                soundPreferenceViewModel.selectUri(SoundSource.DEFAULT)
                playSound(soundPreferenceViewModel.getDefaultSound(soundPreferenceViewModel.soundType))
            }
        }
    }

    private fun initSoundsOnDeviceSection() {
        with(binding.soundsOnDevice) {
            this.title.text = requireContext().getString(R.string.SoundOnMyDeviceLocalized)
            this.customPrefRadioBtn.isClickable = false
            this.root.setOnClickListener {
                cslLogs.logUIScreen("Device Sound pressed")
                FirebaseLogging.logUIScreen("Device Sound pressed")
                // No preview here; the chosen sound arrives through resultSoundLauncher.
                openSoundPicker()
            }
        }
    }

    // Receives the sound chosen in the system ringtone picker
    private val resultSoundLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The extra can be null, and then null is stored as the DEVICE URI; a cancelled
                // picker leaves the selection unchanged.
                val uri = result.data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
                soundPreferenceViewModel.selectUri(SoundSource.DEVICE, uri)
            }
        }

    private fun openSoundPicker() {
        // Hides the picker's own default entry, because this screen has its own Device default
        // row.
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER).apply {
            putExtra(
                RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false
            )
        }

        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TITLE,
            requireContext().getString(R.string.RingtoneLocalized)
        )
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TYPE,
            soundPreferenceViewModel.soundType.toRingtoneManagerType()
        )
        // Preselects the current choice inside the picker.
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            soundPreferenceViewModel.selectedUri
        )
        // Hides the picker's silent entry, because this screen has its own None row.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
        resultSoundLauncher.launch(intent)
    }

    private fun setUpObserver() {
        soundPreferenceViewModel.selectionLiveData.observe(viewLifecycleOwner) { selection ->
            selection ?: return@observe
            val source = selection.source
            val uri = selection.uri

            // Every indicator is cleared before one is set, so only the current source stays
            // checked. For example, going from CUSTOM to NONE clears the list highlight through
            // setSelected(null) and then checks None.
            soundSelectionAdapter?.setSelected(null)
            binding.none.customPrefRadioBtn.isChecked = false
            binding.deviceDefault.customPrefRadioBtn.isChecked = false
            binding.soundsOnDevice.customPrefRadioBtn.isChecked = false
            when (source) {
                SoundSource.NONE -> binding.none.customPrefRadioBtn.isChecked = true
                SoundSource.CUSTOM -> soundSelectionAdapter?.setSelected(uri)
                SoundSource.DEFAULT -> binding.deviceDefault.customPrefRadioBtn.isChecked = true
                SoundSource.DEVICE -> {
                    binding.soundsOnDevice.run {
                        customPrefRadioBtn.isChecked = true
                        // The device summary is shown only when the picker returned a URI.
                        summary.visibility = if (uri != null) View.VISIBLE else View.GONE
                        summary.text = requireContext().getSoundTitle(uri)
                    }
                }
            }
            // This final pass overrides earlier visibility and hides any summary whose title text
            // is empty.
            binding.deviceDefault.summary.visibility =
                if (binding.deviceDefault.summary.text.isNotEmpty()) View.VISIBLE else View.GONE
            binding.soundsOnDevice.summary.visibility =
                if (binding.soundsOnDevice.summary.text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
        // prepareAsync in playSound returns at once; playback starts here when preparation
        // completes.
        mediaPlayer?.setOnPreparedListener {
            mediaPlayer?.start()
        }
    }

    override fun onDestroyView() {
        // Releases the native player, and clearing the field makes later playSound calls do
        // nothing.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroyView()
    }

    override fun onStop() {
        // Stops any preview while the screen is not visible; after reset the player can take a new
        // data source again.
        mediaPlayer?.reset()
        super.onStop()
    }

    private fun playSound(uri: Uri?) {
        cslLogs.logUIScreen("Play Sound pressed")
        FirebaseLogging.logUIScreen("Play Sound pressed")
        // setDataSource is only valid on an idle player, so any earlier preview is reset first. A
        // null URI therefore only stops the current sound.
        mediaPlayer?.reset()
        try {
            uri?.let {
                mediaPlayer?.setDataSource(requireContext(), uri)
                mediaPlayer?.prepareAsync()
            }
        } catch (e: IOException) {
            cslLogs.logUIScreen("Play Sound exception")
            FirebaseLogging.logUIScreen("Play Sound exception")
        }
    }
}

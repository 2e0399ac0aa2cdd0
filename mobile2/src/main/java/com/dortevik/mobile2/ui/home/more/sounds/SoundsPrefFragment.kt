/*
 * Shows the sounds settings screen: it inflates the preference XML, makes the ringtone and
 * notification-sound entries open one sound-choice screen, and binds a haptic switch. After
 * onViewCreated requests getSoundSettings, values from SoundPreferenceViewModel's LiveData fill
 * the entries' summaries and the switch state. A click stores a SoundType on the view model before
 * navigating, and haptic toggles go back through setIsHaptic. The view model is scoped to the host
 * activity, so its state persists while navigating between that activity's fragments.
 */
package com.dortevik.mobile2.ui.home.more.sounds

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.preference.Preference
import com.dortevik.mobile2.CoreKitHolder
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.BasePreferenceFragment
import com.dortevik.mobile2.ui.setupSwichChangeListener
import com.dortevik.mobile2.utils.CustomSwitchPreference
import com.dortevik.mobile2.utils.FirebaseLogging
import com.dortevik.mobile2.utils.getSoundTitle

class SoundsPrefFragment : BasePreferenceFragment(), Preference.OnPreferenceClickListener {
    private val cslLogs = CoreKitHolder.coreKit.cslLogs
    /**
     * activityViewModels gives the instance owned by the host activity, so the soundType written
     * here stays on the same object after navigating away.
     */
    private val soundPreferenceViewModel: SoundPreferenceViewModel by activityViewModels()
    private var ringtonePreference: Preference? = null
    private var notificationSoundPreference: Preference? = null
    private var hapticSwitch: CustomSwitchPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_sounds)
        // init must follow addPreferencesFromResource, because findPreference returns null for
        // keys that are not yet inflated.
        init()

    }

    private fun init() {
        cslLogs.logUIScreen("Sound screen")
        FirebaseLogging.logUIScreen("Sound screen")
        ringtonePreference = findPreference("pref_sounds_ringtone_key")
        ringtonePreference?.onPreferenceClickListener = this
        notificationSoundPreference = findPreference("pref_sounds_notification_key")
        notificationSoundPreference?.onPreferenceClickListener = this
        hapticSwitch = findPreference("pref_haptic_key")
        setHapticSwitchChangeListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preferences already exist here, since onCreatePreferences runs earlier; observers
        // are tied to viewLifecycleOwner, so they stop with the view and are added again for each
        // new view.
        soundPreferenceViewModel.getSoundSettings()
        setUpObserver()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (preference.key) {
            "pref_sounds_ringtone_key" -> {
                cslLogs.logUIScreen("Ringtone button pressed")
                FirebaseLogging.logUIScreen("Ringtone button pressed")
                soundPreferenceViewModel.soundType = SoundType.Ringtones
                showRingtoneNotificationSoundScreen()
            }
            "pref_sounds_notification_key" -> {
                cslLogs.logUIScreen("Notification sound button pressed")
                FirebaseLogging.logUIScreen("Notification sound button pressed")
                soundPreferenceViewModel.soundType = SoundType.Notifications
                showRingtoneNotificationSoundScreen()
            }
        }
        // Returning true marks the click as handled for every key, including keys not matched
        // above.
        return true
    }


    private fun setUpObserver() {
        soundPreferenceViewModel.ringtoneLiveData.observe(viewLifecycleOwner) {
            // Each LiveData emission refreshes the summary to the current selection's title.
            ringtonePreference?.summary = requireContext().getSoundTitle(it)
        }
        soundPreferenceViewModel.notificationLiveData.observe(viewLifecycleOwner) {
            notificationSoundPreference?.summary = requireContext().getSoundTitle(it)
        }
        soundPreferenceViewModel.isHapticLiveData.observe(viewLifecycleOwner) {
            hapticSwitch?.isChecked = it
        }
    }

    private fun showRingtoneNotificationSoundScreen() {
        // Both branches navigate to the same destination; only the localized title argument
        // differs.
        when (soundPreferenceViewModel.soundType) {
            SoundType.Ringtones -> {
                findNavController().navigate(
                    SoundsPrefFragmentDirections.actionSoundsPrefFragmentToSoundChoicePreferenceFragment(
                        resources.getString(com.dortevik.sharedresources.R.string.RingtoneLocalized)
                    )
                )
            }
            SoundType.Notifications -> {
                findNavController().navigate(
                    SoundsPrefFragmentDirections.actionSoundsPrefFragmentToSoundChoicePreferenceFragment(
                        resources.getString(com.dortevik.sharedresources.R.string.NotificationSoundLocalized)
                    )
                )
            }
        }
    }

    private fun setHapticSwitchChangeListener() {
        hapticSwitch?.let {
            it.setupSwichChangeListener { isChecked ->
                hapticSwitch?.isChecked = isChecked
                soundPreferenceViewModel.setIsHaptic(isChecked)
            }
        }
    }

}

/*
 * An image button whose icon shows the current audio route: phone, speaker or Bluetooth. Every
 * change to the device or to the enabled state goes through refreshLayout, which picks a drawable
 * based on the button type. Call buttons swap to separate disabled icons, while Player buttons
 * show the same icon whatever their enabled state. Device and button type can come from XML
 * attributes, which are read in init before the final refresh.
 */
package com.dortevik.mobile2.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.dortevik.mobile2.R

class AudioImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    enum class AudioDevice {
        Phone, Speaker, Bluetooth
    }

    var device: AudioDevice = AudioDevice.Phone
        set(value) {
            field = value
            // Every assignment, including setPhone, setSpeaker and setBluetooth, redraws the icon
            // at once.
            refreshLayout()
        }
    private var buttonType: AudioButtonType = AudioButtonType.Call

    init {
        attrs.also { initAttributes(it) }
        // This is needed even after initAttributes has set the device, because that setter
        // refreshes before buttonType is read from the attributes. When attrs is null, no refresh
        // has run before this line.
        refreshLayout()
    }

    override fun setEnabled(enabled: Boolean) {
        // Only Call buttons change icon here; Player icons ignore isEnabled.
        super.setEnabled(enabled)
        refreshLayout()
    }

    fun setPhone() {
        device = AudioDevice.Phone
    }

    fun setSpeaker() {
        device = AudioDevice.Speaker
    }

    fun setBluetooth() {
        device = AudioDevice.Bluetooth
    }

    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let { set ->
            var typedArray = context.obtainStyledAttributes(set, R.styleable.AudioImageButton, 0, 0)
            try {
                // Attribute slots are indexed by enum ordinal, so a value of 0, 1 or 2 selects
                // Phone, Speaker or Bluetooth, and slot 1 selects Call or Player.
                device = AudioDevice.values()[typedArray.getInt(0, 0)]
                buttonType = AudioButtonType.values()[typedArray.getInt(1, 0)]
            } finally {
                // Recycling in finally returns the TypedArray even if an index lookup throws.
                typedArray.recycle()
            }
        }
    }

    private fun refreshLayout() {
        val iconResourceSrc = when (buttonType) {
            AudioButtonType.Call -> getCallIconResource(device, isEnabled)
            AudioButtonType.Player -> getVoicemailIconResource(device)
        }

        setImageResource(iconResourceSrc)
    }

    private fun getCallIconResource(device: AudioDevice, isEnabled: Boolean): Int {
        return when (device) {
            AudioDevice.Phone -> if (isEnabled) R.drawable.ic_audio_phone else R.drawable.ic_audio_phone_disabled
            AudioDevice.Speaker -> if (isEnabled) R.drawable.ic_audio_speaker else R.drawable.ic_audio_speaker_disabled
            AudioDevice.Bluetooth -> if (isEnabled) R.drawable.ic_bluetooth else R.drawable.ic_audio_bluetooth_disabled
        }
    }

    private fun getVoicemailIconResource(device: AudioDevice): Int {
        return when (device) {
            AudioDevice.Phone -> R.drawable.ic_audio_phone
            AudioDevice.Speaker -> R.drawable.ic_audio_speaker
            AudioDevice.Bluetooth -> R.drawable.ic_bluetooth
        }
    }

    private enum class AudioButtonType {
        Call, Player
    }
}

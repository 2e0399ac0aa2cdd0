/*
 * Image view that shows an audio-output icon chosen from the current device (phone, speaker or
 * Bluetooth), the button type and the enabled state. Each device change and each setEnabled call
 * goes through refreshLayout, which picks the drawable again; the starting device can come from
 * the AudioImageButton styleable attribute.
 */
package com.dortevik.mobile.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dortevik.mobile.R

class AudioImageButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var device = AudioDevice.Phone
    /**
     * Assigning buttonType alone does not redraw; the icon follows it on the next setEnabled or
     * device setter call.
     */
    var buttonType: AudioButtonType = AudioButtonType.CALL

    /**
     * Runs after the field initializers, so an XML attribute replaces the Phone default before the
     * first icon is set.
     */
    init {
        initAttributes(attrs)
        setDevice(device)
        refreshLayout()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        refreshLayout()
    }

    private enum class AudioDevice {
        Phone,
        Speaker,
        Bluetooth
    }

    fun setPhone() = setDevice(AudioDevice.Phone)
    fun setSpeaker() = setDevice(AudioDevice.Speaker)
    fun setBluetooth() = setDevice(AudioDevice.Bluetooth)

    private fun initAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val attr = context.obtainStyledAttributes(it, R.styleable.AudioImageButton, 0, 0)
            try {
                // The attribute's integer is an ordinal in declaration order: 0 Phone, 1 Speaker,
                // 2 Bluetooth; when absent it reads as 0, Phone. Values outside 0..2 throw.
                device = AudioDevice.values()[attr.getInt(0, 0)]
            } finally {
                // Recycling in finally returns the TypedArray even when the lookup throws.
                attr.recycle()
            }
        }
    }

    private fun refreshLayout() {
        // Example: VOICEMAIL with Speaker gives ic_audio_output_speaker; CALL with Speaker while
        // disabled gives ic_btn_audio_speaker_disabled.
        val src = when (buttonType) {
            AudioButtonType.CALL -> getCallIconResource(device, isEnabled)
            AudioButtonType.VOICEMAIL -> getVoicemailIconResource(device, isEnabled)
        }
        setImageResource(src)
    }

    private fun setDevice(value: AudioDevice) {
        device = value
        refreshLayout()
    }

    private fun getCallIconResource(audioDevice: AudioDevice, isEnabled: Boolean): Int = when (audioDevice) {
        AudioDevice.Phone -> if (isEnabled) R.drawable.ic_audio_on else R.drawable.ic_audio_on_disabled
        AudioDevice.Speaker -> if (isEnabled) R.drawable.ic_btn_audio_speaker else R.drawable.ic_btn_audio_speaker_disabled
        AudioDevice.Bluetooth -> if (isEnabled) R.drawable.ic_btn_audio_bluetooth else R.drawable.ic_btn_audio_bluetooth_disabled
    }

    /**
     * Voicemail icons ignore isEnabled, so they look the same when disabled.
     */
    private fun getVoicemailIconResource(audioDevice: AudioDevice, isEnabled: Boolean): Int = when (audioDevice) {
        AudioDevice.Phone -> R.drawable.ic_audio_output_phone
        AudioDevice.Speaker -> R.drawable.ic_audio_output_speaker
        AudioDevice.Bluetooth -> R.drawable.ic_audio_output_bluetooth
    }
}

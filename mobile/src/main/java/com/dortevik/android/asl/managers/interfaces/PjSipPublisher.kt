/*
 * Lets a caller push the active call (or null), its audio quality and the call recording state to
 * one implementer.
 */
package com.dortevik.android.asl.managers.interfaces

import com.dortevik.android.asl.sip.models.CallInfoContaiter
import com.dortevik.android.jcc.AudioState

interface PjSipPublisher {
    fun setActiveCall(callInfocontainer: CallInfoContaiter?)
    fun publishAudioQuality(audioState: AudioState?)
    fun publishCallRecordingState(isEnabled: Boolean)}

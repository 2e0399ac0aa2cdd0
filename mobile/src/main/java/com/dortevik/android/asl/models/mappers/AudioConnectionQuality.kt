package com.dortevik.android.asl.models.mappers

import com.dortevik.android.jcc.AudioState

enum class AudioConnectionQuality {
    BAD,
    POOR,
    NORMAL;

    object Mapper {
        fun from(state: AudioState): AudioConnectionQuality = when (state) {
            AudioState.Ok -> NORMAL
            AudioState.Fair -> POOR
            AudioState.Bad -> BAD
        }
    }
}

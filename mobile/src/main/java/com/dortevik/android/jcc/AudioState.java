/*
 * Three audio quality levels, each with the integer code 0, 1 or 2 that getValue exposes.
 */
package com.dortevik.android.jcc;

public enum AudioState {
    Ok(0),
    Fair(1),
    Bad(2);

    private int value;

    AudioState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1 or 2, including 0 and -5, maps to Ok.
     */
    private static AudioState fromValue(int value) {
        AudioState audioState = Ok;
        if (value == 1) {
            audioState = Fair;
        } else if (value == 2) {
            audioState = Bad;
        }
        return audioState;
    }
}

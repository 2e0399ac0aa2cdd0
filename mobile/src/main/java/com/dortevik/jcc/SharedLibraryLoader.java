/*
 * Loads cl-lib, pjsip-shared and cc-lib once, in that order, and records the outcome in a shared
 * state field.
 */
package com.dortevik.jcc;

import com.dortevik.jcc.utils.CLLog;

public class SharedLibraryLoader {
    private static State state = State.NOT_LOADED;

    public synchronized static State load() {
        try {
            CLLog.d("Loading libraries...");
            // load is synchronized, and only LOADED returns early. After an UnsatisfiedLinkError
            // leaves the state UNSUPPORTED, a later call tries loading all three libraries again.
            if (state == State.LOADED) {
                CLLog.d("Loading libraries: already loaded, nothing to do...");
                return state;
            }

            System.loadLibrary("cl-lib");
            System.loadLibrary("pjsip-shared");
            System.loadLibrary("cc-lib");
            state = State.LOADED;
            CLLog.d("Loading libraries: done");
        } catch (UnsatisfiedLinkError ulex) {
            state = State.UNSUPPORTED;
        }
        return state;
    }

    public enum State {
        NOT_LOADED,
        LOADED,
        UNSUPPORTED
    }
}

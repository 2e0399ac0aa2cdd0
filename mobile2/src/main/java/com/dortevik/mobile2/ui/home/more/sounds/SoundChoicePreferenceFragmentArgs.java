/*
 * Carries the single required, non-null string argument "sound_choice_title" for the sound choice
 * preference screen, kept in an internal map keyed by argument name. fromBundle and
 * fromSavedStateHandle read and validate that value, and toBundle and toSavedStateHandle write it
 * back under the same key, so each pair round-trips. The Builder starts from a title or from an
 * existing instance, and build hands its map to a private constructor that copies it. Equality,
 * hashing and toString depend only on the title.
 */
package com.dortevik.mobile2.ui.home.more.sounds;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SoundChoicePreferenceFragmentArgs implements NavArgs {
    /**
     * Only the "sound_choice_title" key is used, always holding a String. It is filled during
     * construction and not modified afterwards.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the two factories, which either put the title into the map or throw, so no
     * instance escapes without it.
     */
    private SoundChoicePreferenceFragmentArgs() {
    }

    /**
     * Copies the entries rather than keeping the caller's map, so later setSoundChoiceTitle calls
     * on a Builder do not change instances it already built.
     */
    private SoundChoicePreferenceFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SoundChoicePreferenceFragmentArgs fromBundle(@NonNull Bundle bundle) {
        SoundChoicePreferenceFragmentArgs soundChoicePreferenceFragmentArgs = new SoundChoicePreferenceFragmentArgs();
        // Bundle uses its class loader when it unparcels values, so it is set to this class's
        // loader before anything is read.
        bundle.setClassLoader(SoundChoicePreferenceFragmentArgs.class.getClassLoader());
        // An absent key and a key explicitly mapped to null fail differently: a bundle without the
        // key gets the "missing" message, and putString("sound_choice_title", null) gets the
        // "non-null" message.
        if (bundle.containsKey("sound_choice_title")) {
            String string = bundle.getString("sound_choice_title");
            if (string != null) {
                soundChoicePreferenceFragmentArgs.arguments.put("sound_choice_title", string);
                return soundChoicePreferenceFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"sound_choice_title\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"sound_choice_title\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static SoundChoicePreferenceFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        SoundChoicePreferenceFragmentArgs soundChoicePreferenceFragmentArgs = new SoundChoicePreferenceFragmentArgs();
        if (savedStateHandle.contains("sound_choice_title")) {
            // The cast is unchecked, so a non-String value stored under the key throws
            // ClassCastException here instead of IllegalArgumentException.
            String str = (String) savedStateHandle.get("sound_choice_title");
            if (str != null) {
                soundChoicePreferenceFragmentArgs.arguments.put("sound_choice_title", str);
                return soundChoicePreferenceFragmentArgs;
            }
            throw new IllegalArgumentException("Argument \"sound_choice_title\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"sound_choice_title\" is missing and does not have an android:defaultValue");
    }

    @NonNull
    public String getSoundChoiceTitle() {
        // Each construction path stores a non-null title, so this returns non-null for any
        // instance of this class.
        return (String) this.arguments.get("sound_choice_title");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The title is written only if it is present in the map, so a map without it yields an
        // empty Bundle, which fromBundle would then reject as missing.
        if (this.arguments.containsKey("sound_choice_title")) {
            bundle.putString("sound_choice_title", (String) this.arguments.get("sound_choice_title"));
        }
        return bundle;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("sound_choice_title")) {
            // Uses the same key that fromSavedStateHandle reads, so passing the result back
            // recreates equal args.
            savedStateHandle.set("sound_choice_title", (String) this.arguments.get("sound_choice_title"));
        }
        return savedStateHandle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SoundChoicePreferenceFragmentArgs soundChoicePreferenceFragmentArgs = (SoundChoicePreferenceFragmentArgs) obj;
        // Key presence is compared before the values, so an instance holding the key is never
        // equal to one without it.
        if (this.arguments.containsKey("sound_choice_title") != soundChoicePreferenceFragmentArgs.arguments.containsKey("sound_choice_title")) {
            return false;
        }
        if (getSoundChoiceTitle() != null) {
            return getSoundChoiceTitle().equals(soundChoicePreferenceFragmentArgs.getSoundChoiceTitle());
        } else {
            return soundChoicePreferenceFragmentArgs.getSoundChoiceTitle() == null;
        }
    }

    public int hashCode() {
        // Mirrors equals: a title t gives 31 + t.hashCode(), and a missing title gives 31.
        return 31 + (getSoundChoiceTitle() != null ? getSoundChoiceTitle().hashCode() : 0);
    }

    public String toString() {
        return "SoundChoicePreferenceFragmentArgs{soundChoiceTitle=" + getSoundChoiceTitle() + "}";
    }

    /**
     * Mutable staging area for building a new args instance; only build produces one.
     */
    public static final class Builder {
        private final HashMap arguments;

        public Builder(@NonNull SoundChoicePreferenceFragmentArgs soundChoicePreferenceFragmentArgs) {
            HashMap hashMap = new HashMap();
            this.arguments = hashMap;
            // Copies the source's entries, so setters on this builder leave the source instance
            // unchanged.
            hashMap.putAll(soundChoicePreferenceFragmentArgs.arguments);
        }

        @Nullable
        public String getSoundChoiceTitle() {
            // Marked nullable, although both constructors and the setter store only non-null
            // titles.
            return (String) this.arguments.get("sound_choice_title");
        }

        @NonNull
        public SoundChoicePreferenceFragmentArgs build() {
            return new SoundChoicePreferenceFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setSoundChoiceTitle(@NonNull String str) {
            if (str != null) {
                this.arguments.put("sound_choice_title", str);
                return this;
            }
            throw new IllegalArgumentException("Argument \"sound_choice_title\" is marked as non-null but was passed a null value.");
        }

        /**
         * Starts a builder from a title alone and rejects null at once, not at build time.
         */
        public Builder(@NonNull String str) {
            this.arguments = new HashMap();
            if (str != null) {
                this.arguments.put("sound_choice_title", str);
                return;
            }
            throw new IllegalArgumentException("Argument \"sound_choice_title\" is marked as non-null but was passed a null value.");
        }
    }
}

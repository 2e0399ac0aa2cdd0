/*
 * Carries two required navigation arguments, a folder name string and an array of voicemail id
 * strings, between a Bundle or SavedStateHandle and typed getters. fromBundle and
 * fromSavedStateHandle read both keys and throw IllegalArgumentException if either key is absent
 * or holds null, so every instance they return holds both. toBundle and toSavedStateHandle write
 * the same two keys back out under the same names. The nested Builder fills its own map from an
 * existing instance or from both values, lets setters replace them, and build() copies that map
 * into a new instance. equals and hashCode compare the folder name by value and the id array by
 * content.
 */
package com.dortevik.mobile2.ui.home.voicemail.move_folder;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class VoicemailMoveToOtherFolderFragmentArgs implements NavArgs {
    /**
     * Keyed by the same strings used in the Bundle and SavedStateHandle, so reading and writing
     * need no key translation; the map is untyped, and each getter casts its value back to String
     * or String[].
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the two from methods, which put both keys into the map or throw before
     * returning.
     */
    private VoicemailMoveToOtherFolderFragmentArgs() {
    }

    /**
     * Used by Builder.build(); putAll copies the entries into this instance's own map, so later
     * setter calls on the Builder don't reach an instance already built, though the String[]
     * stored is the same array object.
     */
    private VoicemailMoveToOtherFolderFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static VoicemailMoveToOtherFolderFragmentArgs fromBundle(Bundle bundle) {
        VoicemailMoveToOtherFolderFragmentArgs __result = new VoicemailMoveToOtherFolderFragmentArgs();
        // Set before any read so that unparcelling the bundle's contents resolves classes through
        // this app's class loader.
        bundle.setClassLoader(VoicemailMoveToOtherFolderFragmentArgs.class.getClassLoader());
        // Keys are checked in order, so a bundle missing both reports current_folder_name first;
        // containsKey is true even for a key put with null, which is why the null check below is
        // separate from the missing-key branch.
        if (bundle.containsKey("current_folder_name")) {
            String currentFolderName;
            currentFolderName = bundle.getString("current_folder_name");
            if (currentFolderName == null) {
                throw new IllegalArgumentException("Argument \"current_folder_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("current_folder_name", currentFolderName);
        } else {
            throw new IllegalArgumentException("Required argument \"current_folder_name\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("voicemail_ids")) {
            String[] voicemailIds;
            voicemailIds = bundle.getStringArray("voicemail_ids");
            if (voicemailIds == null) {
                throw new IllegalArgumentException("Argument \"voicemail_ids\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("voicemail_ids", voicemailIds);
        } else {
            throw new IllegalArgumentException("Required argument \"voicemail_ids\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static VoicemailMoveToOtherFolderFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        VoicemailMoveToOtherFolderFragmentArgs __result = new VoicemailMoveToOtherFolderFragmentArgs();
        // Same rules and order as fromBundle; the values come back untyped, so a value of another
        // type under either key fails the cast with ClassCastException rather than
        // IllegalArgumentException.
        if (savedStateHandle.contains("current_folder_name")) {
            String currentFolderName;
            currentFolderName = (String) savedStateHandle.get("current_folder_name");
            if (currentFolderName == null) {
                throw new IllegalArgumentException("Argument \"current_folder_name\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("current_folder_name", currentFolderName);
        } else {
            throw new IllegalArgumentException("Required argument \"current_folder_name\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("voicemail_ids")) {
            String[] voicemailIds;
            voicemailIds = (String[]) savedStateHandle.get("voicemail_ids");
            if (voicemailIds == null) {
                throw new IllegalArgumentException("Argument \"voicemail_ids\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("voicemail_ids", voicemailIds);
        } else {
            throw new IllegalArgumentException("Required argument \"voicemail_ids\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getCurrentFolderName() {
        // Not null for instances made through this class, since every path that fills the map
        // rejects null values.
        return (String) arguments.get("current_folder_name");
    }

    @SuppressWarnings("unchecked")
    public String[] getVoicemailIds() {
        // Returns the stored array itself, so changes to its elements show up in this object and
        // in any Builder or Bundle sharing that array.
        return (String[]) arguments.get("voicemail_ids");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // For instances made through this class both keys are present, so both branches run; the
        // checks only skip a key that is absent.
        if (arguments.containsKey("current_folder_name")) {
            String currentFolderName = (String) arguments.get("current_folder_name");
            __result.putString("current_folder_name", currentFolderName);
        }
        if (arguments.containsKey("voicemail_ids")) {
            String[] voicemailIds = (String[]) arguments.get("voicemail_ids");
            __result.putStringArray("voicemail_ids", voicemailIds);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        // Writes into a fresh SavedStateHandle, so the result holds only these two keys.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("current_folder_name")) {
            String currentFolderName = (String) arguments.get("current_folder_name");
            __result.set("current_folder_name", currentFolderName);
        }
        if (arguments.containsKey("voicemail_ids")) {
            String[] voicemailIds = (String[]) arguments.get("voicemail_ids");
            __result.set("voicemail_ids", voicemailIds);
        }
        return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VoicemailMoveToOtherFolderFragmentArgs that = (VoicemailMoveToOtherFolderFragmentArgs) object;
        // Key presence is compared before values so that an absent key and a key holding null
        // don't count as equal, even though both getters would return null.
        if (arguments.containsKey("current_folder_name") != that.arguments.containsKey("current_folder_name")) {
            return false;
        }
        if (getCurrentFolderName() != null ? !getCurrentFolderName().equals(that.getCurrentFolderName()) : that.getCurrentFolderName() != null) {
            return false;
        }
        if (arguments.containsKey("voicemail_ids") != that.arguments.containsKey("voicemail_ids")) {
            return false;
        }
        // Arrays.equals compares length and then each element with equals, so two separate arrays
        // holding {"1","2"} are equal, while {"2","1"} is not.
        if (!Arrays.equals(getVoicemailIds(), that.getVoicemailIds())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: the name's hash, then Arrays.hashCode of the ids. For name "a" (hash 97)
        // and ids {"a"}: 31*1+97 = 128, Arrays.hashCode gives 31*1+97 = 128, so the result is
        // 31*128+128 = 4096.
        int result = 1;
        result = 31 * result + (getCurrentFolderName() != null ? getCurrentFolderName().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(getVoicemailIds());
        return result;
    }

    @Override
    public String toString() {
        return "VoicemailMoveToOtherFolderFragmentArgs{"
                + "currentFolderName=" + getCurrentFolderName()
                + ", voicemailIds=" + getVoicemailIds()
                + "}";
    }

    /**
     * Starts complete, either from an existing instance or from both required values, so build()
     * always receives a map holding both keys with non-null values.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(VoicemailMoveToOtherFolderFragmentArgs original) {
            // Copies map entries only; replacing a value here leaves original unchanged, but the
            // id array object is shared with it.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(String currentFolderName, String[] voicemailIds) {
            // Each value is checked before it is stored; if voicemailIds is null the folder name
            // has already been put, but the constructor throws, so that partly filled Builder is
            // never handed out.
            if (currentFolderName == null) {
                throw new IllegalArgumentException("Argument \"current_folder_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("current_folder_name", currentFolderName);
            if (voicemailIds == null) {
                throw new IllegalArgumentException("Argument \"voicemail_ids\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("voicemail_ids", voicemailIds);
        }

        @NonNull
        public VoicemailMoveToOtherFolderFragmentArgs build() {
            VoicemailMoveToOtherFolderFragmentArgs result = new VoicemailMoveToOtherFolderFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setCurrentFolderName(@NonNull String currentFolderName) {
            // Rejecting null keeps the rule that built instances never hold a null value, which
            // the @NonNull getters below promise.
            if (currentFolderName == null) {
                throw new IllegalArgumentException("Argument \"current_folder_name\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("current_folder_name", currentFolderName);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setVoicemailIds(@NonNull String[] voicemailIds) {
            if (voicemailIds == null) {
                throw new IllegalArgumentException("Argument \"voicemail_ids\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("voicemail_ids", voicemailIds);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getCurrentFolderName() {
            return (String) arguments.get("current_folder_name");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String[] getVoicemailIds() {
            // Returns the array held by this Builder, the same object a later build() passes on.
            return (String[]) arguments.get("voicemail_ids");
        }
    }
}

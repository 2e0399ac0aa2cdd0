/*
 * Carries two required string navigation arguments, a title and a URL, between a Bundle or
 * SavedStateHandle and typed getters. fromBundle and fromSavedStateHandle read both keys and throw
 * IllegalArgumentException if either key is absent or holds null, so each instance they return
 * holds both. toBundle and toSavedStateHandle write the same two keys back out. The nested Builder
 * starts from an existing instance or from both strings, lets setters replace either one, and
 * build() copies its map into a new instance. equals and hashCode compare the two strings by
 * value.
 */
package com.dortevik.mobile2.ui.webview;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LinksOpenerFragmentArgs implements NavArgs {
    /**
     * Keyed by the same strings used in the Bundle and SavedStateHandle, so conversion in either
     * direction needs no key mapping; values are stored untyped and cast back to String by the
     * getters.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the two from methods, which put both keys into the map or throw before
     * returning.
     */
    private LinksOpenerFragmentArgs() {
    }

    /**
     * Used by Builder.build(); putAll copies the entries, so setter calls on the Builder after
     * build() don't change the returned instance.
     */
    private LinksOpenerFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static LinksOpenerFragmentArgs fromBundle(Bundle bundle) {
        LinksOpenerFragmentArgs __result = new LinksOpenerFragmentArgs();
        // Set before any read so that unparcelling the bundle's contents resolves classes through
        // this app's class loader.
        bundle.setClassLoader(LinksOpenerFragmentArgs.class.getClassLoader());
        // Keys are checked in order, so a bundle holding only link_opener_url fails on
        // link_opener_title and never reaches the URL check.
        if (bundle.containsKey("link_opener_title")) {
            String linkOpenerTitle;
            // containsKey is true even for a key put with a null value, so getString can still
            // return null here, and that case gets its own exception.
            linkOpenerTitle = bundle.getString("link_opener_title");
            if (linkOpenerTitle == null) {
                throw new IllegalArgumentException("Argument \"link_opener_title\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("link_opener_title", linkOpenerTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"link_opener_title\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("link_opener_url")) {
            String linkOpenerUrl;
            linkOpenerUrl = bundle.getString("link_opener_url");
            if (linkOpenerUrl == null) {
                throw new IllegalArgumentException("Argument \"link_opener_url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("link_opener_url", linkOpenerUrl);
        } else {
            throw new IllegalArgumentException("Required argument \"link_opener_url\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static LinksOpenerFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        LinksOpenerFragmentArgs __result = new LinksOpenerFragmentArgs();
        // Same rules and order as fromBundle; the values come back untyped, so a non-String value
        // under either key fails the cast with ClassCastException rather than
        // IllegalArgumentException.
        if (savedStateHandle.contains("link_opener_title")) {
            String linkOpenerTitle;
            linkOpenerTitle = (String) savedStateHandle.get("link_opener_title");
            if (linkOpenerTitle == null) {
                throw new IllegalArgumentException("Argument \"link_opener_title\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("link_opener_title", linkOpenerTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"link_opener_title\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("link_opener_url")) {
            String linkOpenerUrl;
            linkOpenerUrl = (String) savedStateHandle.get("link_opener_url");
            if (linkOpenerUrl == null) {
                throw new IllegalArgumentException("Argument \"link_opener_url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("link_opener_url", linkOpenerUrl);
        } else {
            throw new IllegalArgumentException("Required argument \"link_opener_url\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getLinkOpenerTitle() {
        // Not null for instances made through this class, since every path that fills the map
        // rejects null values.
        return (String) arguments.get("link_opener_title");
    }

    @SuppressWarnings("unchecked")
    public String getLinkOpenerUrl() {
        return (String) arguments.get("link_opener_url");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // For instances made through this class both keys are present, so both branches run; the
        // checks only skip a key that is absent.
        if (arguments.containsKey("link_opener_title")) {
            String linkOpenerTitle = (String) arguments.get("link_opener_title");
            __result.putString("link_opener_title", linkOpenerTitle);
        }
        if (arguments.containsKey("link_opener_url")) {
            String linkOpenerUrl = (String) arguments.get("link_opener_url");
            __result.putString("link_opener_url", linkOpenerUrl);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        // Writes into a fresh SavedStateHandle, so the result holds only these two keys.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("link_opener_title")) {
            String linkOpenerTitle = (String) arguments.get("link_opener_title");
            __result.set("link_opener_title", linkOpenerTitle);
        }
        if (arguments.containsKey("link_opener_url")) {
            String linkOpenerUrl = (String) arguments.get("link_opener_url");
            __result.set("link_opener_url", linkOpenerUrl);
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
        LinksOpenerFragmentArgs that = (LinksOpenerFragmentArgs) object;
        // Key presence is compared before values so that an absent key and a key holding null
        // don't count as equal, even though the getter returns null for both.
        if (arguments.containsKey("link_opener_title") != that.arguments.containsKey("link_opener_title")) {
            return false;
        }
        if (getLinkOpenerTitle() != null ? !getLinkOpenerTitle().equals(that.getLinkOpenerTitle()) : that.getLinkOpenerTitle() != null) {
            return false;
        }
        if (arguments.containsKey("link_opener_url") != that.arguments.containsKey("link_opener_url")) {
            return false;
        }
        if (getLinkOpenerUrl() != null ? !getLinkOpenerUrl().equals(that.getLinkOpenerUrl()) : that.getLinkOpenerUrl() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals, combining the title hash and then the URL hash with a 31 multiplier. For
        // title "a" (hash 97) and URL "b" (hash 98): 31*1+97 = 128, then 31*128+98 = 4066; a null
        // value would add 0 instead.
        int result = 1;
        result = 31 * result + (getLinkOpenerTitle() != null ? getLinkOpenerTitle().hashCode() : 0);
        result = 31 * result + (getLinkOpenerUrl() != null ? getLinkOpenerUrl().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LinksOpenerFragmentArgs{"
                + "linkOpenerTitle=" + getLinkOpenerTitle()
                + ", linkOpenerUrl=" + getLinkOpenerUrl()
                + "}";
    }

    /**
     * Starts complete, either from an existing instance or from both required strings, so build()
     * always receives a map holding both keys with non-null values.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(LinksOpenerFragmentArgs original) {
            // Copies map entries; since the values are immutable strings, nothing here can change
            // original.
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public Builder(String linkOpenerTitle, String linkOpenerUrl) {
            // Each value is checked before it is stored; if linkOpenerUrl is null the title has
            // already been put, but the constructor throws, so that partly filled Builder is never
            // handed out.
            if (linkOpenerTitle == null) {
                throw new IllegalArgumentException("Argument \"link_opener_title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("link_opener_title", linkOpenerTitle);
            if (linkOpenerUrl == null) {
                throw new IllegalArgumentException("Argument \"link_opener_url\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("link_opener_url", linkOpenerUrl);
        }

        @NonNull
        public LinksOpenerFragmentArgs build() {
            // The constructor copies this map, so the same Builder can be changed and built again
            // without affecting instances already returned.
            LinksOpenerFragmentArgs result = new LinksOpenerFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setLinkOpenerTitle(@NonNull String linkOpenerTitle) {
            // Rejecting null keeps the rule that built instances never hold a null value, which
            // the @NonNull getters below promise.
            if (linkOpenerTitle == null) {
                throw new IllegalArgumentException("Argument \"link_opener_title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("link_opener_title", linkOpenerTitle);
            return this;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setLinkOpenerUrl(@NonNull String linkOpenerUrl) {
            if (linkOpenerUrl == null) {
                throw new IllegalArgumentException("Argument \"link_opener_url\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("link_opener_url", linkOpenerUrl);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLinkOpenerTitle() {
            // Reads the Builder's current value, reflecting any setter call made since
            // construction.
            return (String) arguments.get("link_opener_title");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getLinkOpenerUrl() {
            return (String) arguments.get("link_opener_url");
        }
    }
}

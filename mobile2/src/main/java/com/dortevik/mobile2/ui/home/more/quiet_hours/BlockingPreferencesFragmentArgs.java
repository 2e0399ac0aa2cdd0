/*
 * Reads and rebuilds the single boolean argument, "isCallBlockingPreference", that the
 * blocking-preferences screen receives. CallBlockingFragmentDirections and
 * QuietHoursFragmentDirections both write this key, so the screen is reached from two places with
 * the flag set by the caller. fromBundle and fromSavedStateHandle throw IllegalArgumentException
 * when the key is absent. The Builder sets the key in its constructor, so every instance holds it.
 */
package com.dortevik.mobile2.ui.home.more.quiet_hours;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class BlockingPreferencesFragmentArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; every construction path stores the one key, which lets the
   * getter unbox without a check.
   */
  private final HashMap arguments = new HashMap();

  private BlockingPreferencesFragmentArgs() {
  }

  /**
   * Copies the Builder's entries, so later Builder edits do not change this instance.
   */
  private BlockingPreferencesFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BlockingPreferencesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BlockingPreferencesFragmentArgs __result = new BlockingPreferencesFragmentArgs();
    // Sets the loader the Bundle uses to rebuild its stored objects with this app's classes, and
    // does so before the key is read.
    bundle.setClassLoader(BlockingPreferencesFragmentArgs.class.getClassLoader());
    // There is no default value, so a missing key throws instead of falling back to false.
    if (bundle.containsKey("isCallBlockingPreference")) {
      boolean isCallBlockingPreference;
      isCallBlockingPreference = bundle.getBoolean("isCallBlockingPreference");
      __result.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
    } else {
      throw new IllegalArgumentException("Required argument \"isCallBlockingPreference\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static BlockingPreferencesFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BlockingPreferencesFragmentArgs __result = new BlockingPreferencesFragmentArgs();
    // Same rule as fromBundle, applied to a SavedStateHandle; the stored object is unboxed into
    // the primitive.
    if (savedStateHandle.contains("isCallBlockingPreference")) {
      boolean isCallBlockingPreference;
      isCallBlockingPreference = savedStateHandle.get("isCallBlockingPreference");
      __result.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
    } else {
      throw new IllegalArgumentException("Required argument \"isCallBlockingPreference\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsCallBlockingPreference() {
    // Unboxing is valid because every construction path stores the key.
    return (boolean) arguments.get("isCallBlockingPreference");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the flag back under the same key it was read from, so fromBundle(toBundle()) yields
    // an equal instance.
    if (arguments.containsKey("isCallBlockingPreference")) {
      boolean isCallBlockingPreference = (boolean) arguments.get("isCallBlockingPreference");
      __result.putBoolean("isCallBlockingPreference", isCallBlockingPreference);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle, giving fromSavedStateHandle a matching input.
    if (arguments.containsKey("isCallBlockingPreference")) {
      boolean isCallBlockingPreference = (boolean) arguments.get("isCallBlockingPreference");
      __result.set("isCallBlockingPreference", isCallBlockingPreference);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    BlockingPreferencesFragmentArgs that = (BlockingPreferencesFragmentArgs) object;
    // Key presence is compared before the value, matching the pattern of the multi-argument
    // classes.
    if (arguments.containsKey("isCallBlockingPreference") != that.arguments.containsKey("isCallBlockingPreference")) {
      return false;
    }
    if (getIsCallBlockingPreference() != that.getIsCallBlockingPreference()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: true gives 31 * 1 + 1 = 32 and false gives 31; no action id is mixed in, unlike the
    // navigation actions.
    result = 31 * result + (getIsCallBlockingPreference() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BlockingPreferencesFragmentArgs{"
        + "isCallBlockingPreference=" + getIsCallBlockingPreference()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's value, leaving the original unchanged.
     */
    public Builder(@NonNull BlockingPreferencesFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * The constructor requires the flag, so a Builder always holds the key before build is called.
     */
    public Builder(boolean isCallBlockingPreference) {
      this.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
    }

    @NonNull
    public BlockingPreferencesFragmentArgs build() {
      // Each call creates a fresh instance with its own copy of the map.
      BlockingPreferencesFragmentArgs result = new BlockingPreferencesFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsCallBlockingPreference(boolean isCallBlockingPreference) {
      this.arguments.put("isCallBlockingPreference", isCallBlockingPreference);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsCallBlockingPreference() {
      return (boolean) arguments.get("isCallBlockingPreference");
    }
  }
}

/*
 * Holds three boolean navigation arguments for a bottom sheet dialog: "isCallingDirectionFromMore"
 * is required, while "inbound" and "outbound" default to false. fromBundle and
 * fromSavedStateHandle throw IllegalArgumentException when the required key is missing, and store
 * false for either optional key that is absent. toBundle and toSavedStateHandle write both
 * optional keys in every case, so a round trip keeps them. Values sit as boxed Booleans in a raw
 * HashMap keyed by name. The Builder takes the required flag in its constructor, and build()
 * copies the builder's map into a new instance.
 */
package com.dortevik.mobile2.ui.home.ooma_servicelevel;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OomaServiceLevelBottomSheetDialogArgs implements NavArgs {
  /**
   * Stores boxed Booleans keyed by argument name; the getters unbox them on every read.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private OomaServiceLevelBottomSheetDialogArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  private OomaServiceLevelBottomSheetDialogArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OomaServiceLevelBottomSheetDialogArgs fromBundle(@NonNull Bundle bundle) {
    OomaServiceLevelBottomSheetDialogArgs __result = new OomaServiceLevelBottomSheetDialogArgs();
    bundle.setClassLoader(OomaServiceLevelBottomSheetDialogArgs.class.getClassLoader());
    // Only this key is mandatory. Its absence throws before the optional keys are read.
    if (bundle.containsKey("isCallingDirectionFromMore")) {
      boolean isCallingDirectionFromMore;
      // Presence is checked with containsKey, and getBoolean returns false for a null or
      // non-boolean mapping, so such a value reads as false instead of failing.
      isCallingDirectionFromMore = bundle.getBoolean("isCallingDirectionFromMore");
      __result.arguments.put("isCallingDirectionFromMore", isCallingDirectionFromMore);
    } else {
      throw new IllegalArgumentException("Required argument \"isCallingDirectionFromMore\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("inbound")) {
      boolean inbound;
      inbound = bundle.getBoolean("inbound");
      __result.arguments.put("inbound", inbound);
    } else {
      // An absent optional key is stored as false, so both getters find a value on any instance
      // built by this factory.
      __result.arguments.put("inbound", false);
    }
    if (bundle.containsKey("outbound")) {
      boolean outbound;
      outbound = bundle.getBoolean("outbound");
      __result.arguments.put("outbound", outbound);
    } else {
      __result.arguments.put("outbound", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static OomaServiceLevelBottomSheetDialogArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OomaServiceLevelBottomSheetDialogArgs __result = new OomaServiceLevelBottomSheetDialogArgs();
    if (savedStateHandle.contains("isCallingDirectionFromMore")) {
      boolean isCallingDirectionFromMore;
      // Here the Boolean returned by get is auto-unboxed. A key present but mapped to null throws
      // NullPointerException at this line, and a non-Boolean value throws ClassCastException.
      isCallingDirectionFromMore = savedStateHandle.get("isCallingDirectionFromMore");
      __result.arguments.put("isCallingDirectionFromMore", isCallingDirectionFromMore);
    } else {
      throw new IllegalArgumentException("Required argument \"isCallingDirectionFromMore\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("inbound")) {
      boolean inbound;
      inbound = savedStateHandle.get("inbound");
      __result.arguments.put("inbound", inbound);
    } else {
      // Applies the same defaulting as fromBundle, so both factories produce equal instances from
      // equivalent input.
      __result.arguments.put("inbound", false);
    }
    if (savedStateHandle.contains("outbound")) {
      boolean outbound;
      outbound = savedStateHandle.get("outbound");
      __result.arguments.put("outbound", outbound);
    } else {
      __result.arguments.put("outbound", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public boolean getIsCallingDirectionFromMore() {
    // Unboxes the stored Boolean. The required key is set by both factories and by
    // Builder(boolean), so it is present on their instances.
    return (boolean) arguments.get("isCallingDirectionFromMore");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public boolean getInbound() {
    // Instances from the factories always hold this key, because a missing one is stored as false.
    return (boolean) arguments.get("inbound");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public boolean getOutbound() {
    return (boolean) arguments.get("outbound");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The required flag is written only when present. A Bundle without it would make fromBundle
    // throw.
    if (arguments.containsKey("isCallingDirectionFromMore")) {
      boolean isCallingDirectionFromMore = (boolean) arguments.get("isCallingDirectionFromMore");
      __result.putBoolean("isCallingDirectionFromMore", isCallingDirectionFromMore);
    }
    // The optional flags are written as false when absent from the map. Reading the Bundle back
    // therefore yields the same values the defaults would give.
    if (arguments.containsKey("inbound")) {
      boolean inbound = (boolean) arguments.get("inbound");
      __result.putBoolean("inbound", inbound);
    } else {
      __result.putBoolean("inbound", false);
    }
    if (arguments.containsKey("outbound")) {
      boolean outbound = (boolean) arguments.get("outbound");
      __result.putBoolean("outbound", outbound);
    } else {
      __result.putBoolean("outbound", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle key for key, including the false defaults, so fromSavedStateHandle
    // recreates an equal instance.
    if (arguments.containsKey("isCallingDirectionFromMore")) {
      boolean isCallingDirectionFromMore = (boolean) arguments.get("isCallingDirectionFromMore");
      __result.set("isCallingDirectionFromMore", isCallingDirectionFromMore);
    }
    if (arguments.containsKey("inbound")) {
      boolean inbound = (boolean) arguments.get("inbound");
      __result.set("inbound", inbound);
    } else {
      __result.set("inbound", false);
    }
    if (arguments.containsKey("outbound")) {
      boolean outbound = (boolean) arguments.get("outbound");
      __result.set("outbound", outbound);
    } else {
      __result.set("outbound", false);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(@Nullable Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    OomaServiceLevelBottomSheetDialogArgs that = (OomaServiceLevelBottomSheetDialogArgs) object;
    // Each flag must match in both key presence and value. Instances that differ in any one of the
    // three flags are unequal.
    if (arguments.containsKey("isCallingDirectionFromMore") != that.arguments.containsKey("isCallingDirectionFromMore")) {
      return false;
    }
    if (getIsCallingDirectionFromMore() != that.getIsCallingDirectionFromMore()) {
      return false;
    }
    if (arguments.containsKey("inbound") != that.arguments.containsKey("inbound")) {
      return false;
    }
    if (getInbound() != that.getInbound()) {
      return false;
    }
    if (arguments.containsKey("outbound") != that.arguments.containsKey("outbound")) {
      return false;
    }
    if (getOutbound() != that.getOutbound()) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Folds the three flags in a fixed order with multiplier 31. For true, false, true: 31*1+1 =
    // 32, 31*32+0 = 992, 31*992+1 = 30753.
    result = 31 * result + (getIsCallingDirectionFromMore() ? 1 : 0);
    result = 31 * result + (getInbound() ? 1 : 0);
    result = 31 * result + (getOutbound() ? 1 : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "OomaServiceLevelBottomSheetDialogArgs{"
        + "isCallingDirectionFromMore=" + getIsCallingDirectionFromMore()
        + ", inbound=" + getInbound()
        + ", outbound=" + getOutbound()
        + "}";
  }

  /**
   * Builder that requires the mandatory flag at construction and takes the optional flags through
   * setters.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OomaServiceLevelBottomSheetDialogArgs original) {
      // Copies the original's entries, so edits here leave the source instance unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(boolean isCallingDirectionFromMore) {
      // Puts only the required flag. The optional flags enter the map only when setInbound or
      // setOutbound is called.
      this.arguments.put("isCallingDirectionFromMore", isCallingDirectionFromMore);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public OomaServiceLevelBottomSheetDialogArgs build() {
      // The private constructor copies this map, so the builder can keep being changed or reused
      // after build().
      OomaServiceLevelBottomSheetDialogArgs result = new OomaServiceLevelBottomSheetDialogArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setIsCallingDirectionFromMore(boolean isCallingDirectionFromMore) {
      // Each setter overwrites any earlier value for its key and returns this for chaining.
      this.arguments.put("isCallingDirectionFromMore", isCallingDirectionFromMore);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setInbound(boolean inbound) {
      this.arguments.put("inbound", inbound);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setOutbound(boolean outbound) {
      this.arguments.put("outbound", outbound);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public boolean getIsCallingDirectionFromMore() {
      // The builder's getters unbox whatever the constructor or setters last stored under the key.
      return (boolean) arguments.get("isCallingDirectionFromMore");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public boolean getInbound() {
      return (boolean) arguments.get("inbound");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public boolean getOutbound() {
      return (boolean) arguments.get("outbound");
    }
  }
}

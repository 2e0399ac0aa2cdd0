/*
 * Holds and checks the three arguments that the call-blocking treatment screen receives: a title
 * string, an info string and a show-my-blocklist flag. fromBundle and fromSavedStateHandle fill a
 * private map and throw IllegalArgumentException when a key is missing or a string is null. The
 * nested Builder fills the same map by hand. The getters read the map, and toBundle and
 * toSavedStateHandle write it back out under the same keys. The keys "treatment_title",
 * "treatment_info" and "show_my_blocklist" match those written by
 * BlockingPreferencesFragmentDirections, so the two files must change together.
 */
package com.dortevik.mobile2.ui.home.more.call_blocking;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CallBlockingTreatmentFragmentsArgs implements NavArgs {
  /**
   * Untyped map keyed by argument name; each public construction path stores all three keys, so
   * the getters cast and unbox without checks.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map themselves before returning.
   */
  private CallBlockingTreatmentFragmentsArgs() {
  }

  /**
   * Copies the entries into this object's own map, so later changes to a Builder's map do not
   * reach an instance already built.
   */
  private CallBlockingTreatmentFragmentsArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CallBlockingTreatmentFragmentsArgs fromBundle(@NonNull Bundle bundle) {
    CallBlockingTreatmentFragmentsArgs __result = new CallBlockingTreatmentFragmentsArgs();
    // Sets the loader the Bundle uses to rebuild its stored objects with this app's classes, and
    // does so before any key is read.
    bundle.setClassLoader(CallBlockingTreatmentFragmentsArgs.class.getClassLoader());
    // Arguments are checked in declaration order, so a bundle missing both strings fails on
    // treatment_title first.
    if (bundle.containsKey("treatment_title")) {
      String treatmentTitle;
      treatmentTitle = bundle.getString("treatment_title");
      if (treatmentTitle == null) {
        throw new IllegalArgumentException("Argument \"treatment_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("treatment_title", treatmentTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"treatment_title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("treatment_info")) {
      String treatmentInfo;
      treatmentInfo = bundle.getString("treatment_info");
      if (treatmentInfo == null) {
        throw new IllegalArgumentException("Argument \"treatment_info\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("treatment_info", treatmentInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"treatment_info\" is missing and does not have an android:defaultValue");
    }
    // A primitive flag cannot be null, so only the key's presence is checked here.
    if (bundle.containsKey("show_my_blocklist")) {
      boolean showMyBlocklist;
      showMyBlocklist = bundle.getBoolean("show_my_blocklist");
      __result.arguments.put("show_my_blocklist", showMyBlocklist);
    } else {
      throw new IllegalArgumentException("Required argument \"show_my_blocklist\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CallBlockingTreatmentFragmentsArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CallBlockingTreatmentFragmentsArgs __result = new CallBlockingTreatmentFragmentsArgs();
    // Applies the same rules as fromBundle, but reads from a SavedStateHandle, which needs no
    // class loader step.
    if (savedStateHandle.contains("treatment_title")) {
      String treatmentTitle;
      treatmentTitle = savedStateHandle.get("treatment_title");
      if (treatmentTitle == null) {
        throw new IllegalArgumentException("Argument \"treatment_title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("treatment_title", treatmentTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"treatment_title\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("treatment_info")) {
      String treatmentInfo;
      treatmentInfo = savedStateHandle.get("treatment_info");
      if (treatmentInfo == null) {
        throw new IllegalArgumentException("Argument \"treatment_info\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("treatment_info", treatmentInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"treatment_info\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("show_my_blocklist")) {
      boolean showMyBlocklist;
      // The handle hands back an object, which is unboxed into the primitive local here.
      showMyBlocklist = savedStateHandle.get("show_my_blocklist");
      __result.arguments.put("show_my_blocklist", showMyBlocklist);
    } else {
      throw new IllegalArgumentException("Required argument \"show_my_blocklist\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTreatmentTitle() {
    // The unchecked cast holds because the factories and the Builder only ever store a non-null
    // String under this key.
    return (String) arguments.get("treatment_title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTreatmentInfo() {
    return (String) arguments.get("treatment_info");
  }

  @SuppressWarnings("unchecked")
  public boolean getShowMyBlocklist() {
    // Unboxing relies on the key being present, which every construction path guarantees.
    return (boolean) arguments.get("show_my_blocklist");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only when present, and the output keys equal the input keys, so
    // fromBundle(toBundle()) gives back equal values.
    if (arguments.containsKey("treatment_title")) {
      String treatmentTitle = (String) arguments.get("treatment_title");
      __result.putString("treatment_title", treatmentTitle);
    }
    if (arguments.containsKey("treatment_info")) {
      String treatmentInfo = (String) arguments.get("treatment_info");
      __result.putString("treatment_info", treatmentInfo);
    }
    if (arguments.containsKey("show_my_blocklist")) {
      boolean showMyBlocklist = (boolean) arguments.get("show_my_blocklist");
      __result.putBoolean("show_my_blocklist", showMyBlocklist);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same keys and values as toBundle, but into a new SavedStateHandle, so
    // fromSavedStateHandle can read the result back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("treatment_title")) {
      String treatmentTitle = (String) arguments.get("treatment_title");
      __result.set("treatment_title", treatmentTitle);
    }
    if (arguments.containsKey("treatment_info")) {
      String treatmentInfo = (String) arguments.get("treatment_info");
      __result.set("treatment_info", treatmentInfo);
    }
    if (arguments.containsKey("show_my_blocklist")) {
      boolean showMyBlocklist = (boolean) arguments.get("show_my_blocklist");
      __result.set("show_my_blocklist", showMyBlocklist);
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
    CallBlockingTreatmentFragmentsArgs that = (CallBlockingTreatmentFragmentsArgs) object;
    // For each argument, key presence is compared before the value, and the strings are compared
    // null-safely with equals.
    if (arguments.containsKey("treatment_title") != that.arguments.containsKey("treatment_title")) {
      return false;
    }
    if (getTreatmentTitle() != null ? !getTreatmentTitle().equals(that.getTreatmentTitle()) : that.getTreatmentTitle() != null) {
      return false;
    }
    if (arguments.containsKey("treatment_info") != that.arguments.containsKey("treatment_info")) {
      return false;
    }
    if (getTreatmentInfo() != null ? !getTreatmentInfo().equals(that.getTreatmentInfo()) : that.getTreatmentInfo() != null) {
      return false;
    }
    if (arguments.containsKey("show_my_blocklist") != that.arguments.containsKey("show_my_blocklist")) {
      return false;
    }
    if (getShowMyBlocklist() != that.getShowMyBlocklist()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Mixes the same three fields that equals compares; a null string counts as 0 and the flag as
    // 1 or 0. Example: title hash h1, info hash h2 and flag true give 31 * (31 * (31 + h1) + h2) +
    // 1, with int overflow wrapping.
    result = 31 * result + (getTreatmentTitle() != null ? getTreatmentTitle().hashCode() : 0);
    result = 31 * result + (getTreatmentInfo() != null ? getTreatmentInfo().hashCode() : 0);
    result = 31 * result + (getShowMyBlocklist() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CallBlockingTreatmentFragmentsArgs{"
        + "treatmentTitle=" + getTreatmentTitle()
        + ", treatmentInfo=" + getTreatmentInfo()
        + ", showMyBlocklist=" + getShowMyBlocklist()
        + "}";
  }

  /**
   * Assembles an instance without a Bundle. It owns a separate map and copies it into each built
   * object.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of an existing instance's values, so one field can be changed without
     * touching the original.
     */
    public Builder(@NonNull CallBlockingTreatmentFragmentsArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Null strings are rejected just as the factories reject them, so every built instance holds
     * all three keys with non-null strings.
     */
    public Builder(@NonNull String treatmentTitle, @NonNull String treatmentInfo,
        boolean showMyBlocklist) {
      if (treatmentTitle == null) {
        throw new IllegalArgumentException("Argument \"treatment_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_title", treatmentTitle);
      if (treatmentInfo == null) {
        throw new IllegalArgumentException("Argument \"treatment_info\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_info", treatmentInfo);
      this.arguments.put("show_my_blocklist", showMyBlocklist);
    }

    @NonNull
    public CallBlockingTreatmentFragmentsArgs build() {
      // Each call creates a new instance with its own copy of the map, so the Builder can be
      // changed and reused after build.
      CallBlockingTreatmentFragmentsArgs result = new CallBlockingTreatmentFragmentsArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setTreatmentTitle(@NonNull String treatmentTitle) {
      // Keeps the non-null rule for later edits as well as at construction.
      if (treatmentTitle == null) {
        throw new IllegalArgumentException("Argument \"treatment_title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_title", treatmentTitle);
      return this;
    }

    @NonNull
    public Builder setTreatmentInfo(@NonNull String treatmentInfo) {
      if (treatmentInfo == null) {
        throw new IllegalArgumentException("Argument \"treatment_info\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("treatment_info", treatmentInfo);
      return this;
    }

    @NonNull
    public Builder setShowMyBlocklist(boolean showMyBlocklist) {
      // Overwrites the flag in place; a primitive needs no null check.
      this.arguments.put("show_my_blocklist", showMyBlocklist);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTreatmentTitle() {
      return (String) arguments.get("treatment_title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTreatmentInfo() {
      return (String) arguments.get("treatment_info");
    }

    @SuppressWarnings("unchecked")
    public boolean getShowMyBlocklist() {
      return (boolean) arguments.get("show_my_blocklist");
    }
  }
}

/*
 * Gives typed access to the thirty views of the fragment_quiet_hours layout, whose root is a
 * SwipeRefreshLayout. inflate builds the tree and passes its root to bind, which looks up
 * twenty-nine children by ID in a fixed order and stops at the first one that is null. Before each
 * lookup it records the ID, so the failure message names the view that was missing. The remaining
 * view is the root itself, taken by a cast. Only when every check passes does bind call the
 * private constructor, and no field changes after that.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dortevik.mobile2.R;

/**
 * Any instance holds non-null references to every field, because only bind can construct one and
 * it checks each view first.
 */
public final class FragmentQuietHoursBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The field is declared as plain View, so any widget class under this ID satisfies bind, and
   * callers get only View methods without a cast.
   */
  @NonNull
  public final View advancedScheduleDivider;

  @NonNull
  public final LinearLayout advancedScheduleLayout;

  @NonNull
  public final LinearLayout advancedScheduleLinearLayout;

  /**
   * findChildViewById is generic, and assigning its result here inserts a cast. If the layout
   * holds some other widget under this ID, bind throws ClassCastException at that assignment, not
   * the missing-view exception.
   */
  @NonNull
  public final AppCompatRadioButton advancedScheduleRadio;

  /**
   * The field is typed as RecyclerView, so a caller can attach an adapter or layout manager
   * directly.
   */
  @NonNull
  public final RecyclerView advancedScheduleRecyclerView;

  @NonNull
  public final TextView advancedScheduleTextView;

  @NonNull
  public final TextView blockingPreferenceTextView;

  /**
   * This is the only RelativeLayout in the binding; changing its type in the layout breaks the
   * typed assignment in bind.
   */
  @NonNull
  public final RelativeLayout blockingPreferencesLayout;

  @NonNull
  public final TextView callTypeTextView;

  @NonNull
  public final LinearLayout controlYourCallLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout everydayLayout;

  @NonNull
  public final TextView everydayTextView;

  @NonNull
  public final LinearLayout quietHoursLayout;

  @NonNull
  public final LinearLayout quietHoursMainLayout;

  /**
   * This field is not looked up by ID. It is the root view cast to SwipeRefreshLayout, so it is
   * the same object that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout quietHoursSwipeRefreshLayout;

  /**
   * This is a Material switch type; the same typed-assignment rule applies, so a plain Switch
   * under this ID fails the cast in bind.
   */
  @NonNull
  public final SwitchMaterial quietHoursSwitch;

  @NonNull
  public final View quietSimpleScheduleDivider;

  @NonNull
  public final TextView ringHomePhoneText;

  @NonNull
  public final TextView scheduleInfoTextView;

  @NonNull
  public final TextView setFDifferentAvailableTextView;

  @NonNull
  public final View simpleAdvancedScheduleDivider;

  @NonNull
  public final View simpleScheduleDivider;

  /**
   * This is the only FrameLayout held here. Like every other field, it must exist, or bind refuses
   * to build the binding.
   */
  @NonNull
  public final FrameLayout simpleScheduleDividerLayout;

  /**
   * The start and end chips are separate fields with distinct IDs; both must be present for bind
   * to succeed.
   */
  @NonNull
  public final Chip simpleScheduleEndTimeChip;

  @NonNull
  public final LinearLayout simpleScheduleLayout;

  @NonNull
  public final AppCompatRadioButton simpleScheduleRadio;

  @NonNull
  public final Chip simpleScheduleStartTimeChip;

  @NonNull
  public final TextView simpleScheduleTextView;

  @NonNull
  public final TextView useTheSameAvailableHoursTextView;

  /**
   * Takes the root and then the thirty views in field order. It is private, so only bind can call
   * it, after checking the views for null.
   */
  private FragmentQuietHoursBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull View advancedScheduleDivider, @NonNull LinearLayout advancedScheduleLayout,
      @NonNull LinearLayout advancedScheduleLinearLayout,
      @NonNull AppCompatRadioButton advancedScheduleRadio,
      @NonNull RecyclerView advancedScheduleRecyclerView, @NonNull TextView advancedScheduleTextView,
      @NonNull TextView blockingPreferenceTextView,
      @NonNull RelativeLayout blockingPreferencesLayout, @NonNull TextView callTypeTextView,
      @NonNull LinearLayout controlYourCallLayout, @NonNull View divider,
      @NonNull LinearLayout everydayLayout, @NonNull TextView everydayTextView,
      @NonNull LinearLayout quietHoursLayout, @NonNull LinearLayout quietHoursMainLayout,
      @NonNull SwipeRefreshLayout quietHoursSwipeRefreshLayout,
      @NonNull SwitchMaterial quietHoursSwitch, @NonNull View quietSimpleScheduleDivider,
      @NonNull TextView ringHomePhoneText, @NonNull TextView scheduleInfoTextView,
      @NonNull TextView setFDifferentAvailableTextView,
      @NonNull View simpleAdvancedScheduleDivider, @NonNull View simpleScheduleDivider,
      @NonNull FrameLayout simpleScheduleDividerLayout, @NonNull Chip simpleScheduleEndTimeChip,
      @NonNull LinearLayout simpleScheduleLayout, @NonNull AppCompatRadioButton simpleScheduleRadio,
      @NonNull Chip simpleScheduleStartTimeChip, @NonNull TextView simpleScheduleTextView,
      @NonNull TextView useTheSameAvailableHoursTextView) {
    this.rootView = rootView;
    this.advancedScheduleDivider = advancedScheduleDivider;
    this.advancedScheduleLayout = advancedScheduleLayout;
    this.advancedScheduleLinearLayout = advancedScheduleLinearLayout;
    this.advancedScheduleRadio = advancedScheduleRadio;
    this.advancedScheduleRecyclerView = advancedScheduleRecyclerView;
    this.advancedScheduleTextView = advancedScheduleTextView;
    this.blockingPreferenceTextView = blockingPreferenceTextView;
    this.blockingPreferencesLayout = blockingPreferencesLayout;
    this.callTypeTextView = callTypeTextView;
    this.controlYourCallLayout = controlYourCallLayout;
    this.divider = divider;
    this.everydayLayout = everydayLayout;
    this.everydayTextView = everydayTextView;
    this.quietHoursLayout = quietHoursLayout;
    this.quietHoursMainLayout = quietHoursMainLayout;
    this.quietHoursSwipeRefreshLayout = quietHoursSwipeRefreshLayout;
    this.quietHoursSwitch = quietHoursSwitch;
    this.quietSimpleScheduleDivider = quietSimpleScheduleDivider;
    this.ringHomePhoneText = ringHomePhoneText;
    this.scheduleInfoTextView = scheduleInfoTextView;
    this.setFDifferentAvailableTextView = setFDifferentAvailableTextView;
    this.simpleAdvancedScheduleDivider = simpleAdvancedScheduleDivider;
    this.simpleScheduleDivider = simpleScheduleDivider;
    this.simpleScheduleDividerLayout = simpleScheduleDividerLayout;
    this.simpleScheduleEndTimeChip = simpleScheduleEndTimeChip;
    this.simpleScheduleLayout = simpleScheduleLayout;
    this.simpleScheduleRadio = simpleScheduleRadio;
    this.simpleScheduleStartTimeChip = simpleScheduleStartTimeChip;
    this.simpleScheduleTextView = simpleScheduleTextView;
    this.useTheSameAvailableHoursTextView = useTheSameAvailableHoursTextView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuietHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuietHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view separately attaches the root at most
    // once, and only on request. A null parent with attachToParent true makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_quiet_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuietHoursBinding bind(@NonNull View rootView) {
    // id always holds the ID of the last lookup tried, which is the one that failed when control
    // leaves the labelled block by break.
    int id;
    missingId: {
      // The checks run in alphabetical order of field name, not in layout order. For example, if
      // both divider and quietHoursSwitch were absent, bind breaks at divider, the eleventh check,
      // and reports that ID; quietHoursSwitch is never looked up.
      id = R.id.advancedScheduleDivider;
      View advancedScheduleDivider = ViewBindings.findChildViewById(rootView, id);
      if (advancedScheduleDivider == null) {
        break missingId;
      }

      id = R.id.advancedScheduleLayout;
      LinearLayout advancedScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedScheduleLayout == null) {
        break missingId;
      }

      id = R.id.advancedScheduleLinearLayout;
      LinearLayout advancedScheduleLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedScheduleLinearLayout == null) {
        break missingId;
      }

      id = R.id.advancedScheduleRadio;
      AppCompatRadioButton advancedScheduleRadio = ViewBindings.findChildViewById(rootView, id);
      if (advancedScheduleRadio == null) {
        break missingId;
      }

      id = R.id.advancedScheduleRecyclerView;
      RecyclerView advancedScheduleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (advancedScheduleRecyclerView == null) {
        break missingId;
      }

      id = R.id.advancedScheduleTextView;
      TextView advancedScheduleTextView = ViewBindings.findChildViewById(rootView, id);
      if (advancedScheduleTextView == null) {
        break missingId;
      }

      id = R.id.blockingPreferenceTextView;
      TextView blockingPreferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (blockingPreferenceTextView == null) {
        break missingId;
      }

      id = R.id.blockingPreferencesLayout;
      RelativeLayout blockingPreferencesLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockingPreferencesLayout == null) {
        break missingId;
      }

      id = R.id.callTypeTextView;
      TextView callTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTypeTextView == null) {
        break missingId;
      }

      id = R.id.controlYourCallLayout;
      LinearLayout controlYourCallLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlYourCallLayout == null) {
        break missingId;
      }

      // The ID is a generic name, so the error would read only divider; the other dividers have
      // their own distinct IDs.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.everydayLayout;
      LinearLayout everydayLayout = ViewBindings.findChildViewById(rootView, id);
      if (everydayLayout == null) {
        break missingId;
      }

      id = R.id.everydayTextView;
      TextView everydayTextView = ViewBindings.findChildViewById(rootView, id);
      if (everydayTextView == null) {
        break missingId;
      }

      id = R.id.quietHoursLayout;
      LinearLayout quietHoursLayout = ViewBindings.findChildViewById(rootView, id);
      if (quietHoursLayout == null) {
        break missingId;
      }

      id = R.id.quietHoursMainLayout;
      LinearLayout quietHoursMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (quietHoursMainLayout == null) {
        break missingId;
      }

      // Taken by casting rather than by lookup, so this step cannot lead to the missing-ID path. A
      // root that is not a SwipeRefreshLayout throws ClassCastException here, before the thirteen
      // lookups after this line run. id is left unchanged.
      SwipeRefreshLayout quietHoursSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.quietHoursSwitch;
      SwitchMaterial quietHoursSwitch = ViewBindings.findChildViewById(rootView, id);
      if (quietHoursSwitch == null) {
        break missingId;
      }

      id = R.id.quietSimpleScheduleDivider;
      View quietSimpleScheduleDivider = ViewBindings.findChildViewById(rootView, id);
      if (quietSimpleScheduleDivider == null) {
        break missingId;
      }

      // The resource ID uses underscores while the field uses camel case, so a failure at this
      // step names ring_home_phone_text in the message.
      id = R.id.ring_home_phone_text;
      TextView ringHomePhoneText = ViewBindings.findChildViewById(rootView, id);
      if (ringHomePhoneText == null) {
        break missingId;
      }

      id = R.id.scheduleInfoTextView;
      TextView scheduleInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleInfoTextView == null) {
        break missingId;
      }

      id = R.id.setFDifferentAvailableTextView;
      TextView setFDifferentAvailableTextView = ViewBindings.findChildViewById(rootView, id);
      if (setFDifferentAvailableTextView == null) {
        break missingId;
      }

      id = R.id.simpleAdvancedScheduleDivider;
      View simpleAdvancedScheduleDivider = ViewBindings.findChildViewById(rootView, id);
      if (simpleAdvancedScheduleDivider == null) {
        break missingId;
      }

      id = R.id.simpleScheduleDivider;
      View simpleScheduleDivider = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleDivider == null) {
        break missingId;
      }

      id = R.id.simpleScheduleDividerLayout;
      FrameLayout simpleScheduleDividerLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleDividerLayout == null) {
        break missingId;
      }

      id = R.id.simpleScheduleEndTimeChip;
      Chip simpleScheduleEndTimeChip = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleEndTimeChip == null) {
        break missingId;
      }

      id = R.id.simpleScheduleLayout;
      LinearLayout simpleScheduleLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleLayout == null) {
        break missingId;
      }

      id = R.id.simpleScheduleRadio;
      AppCompatRadioButton simpleScheduleRadio = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleRadio == null) {
        break missingId;
      }

      id = R.id.simpleScheduleStartTimeChip;
      Chip simpleScheduleStartTimeChip = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleStartTimeChip == null) {
        break missingId;
      }

      id = R.id.simpleScheduleTextView;
      TextView simpleScheduleTextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleScheduleTextView == null) {
        break missingId;
      }

      // This is the twenty-ninth and last lookup; passing it means every required view was found.
      id = R.id.useTheSameAvailableHoursTextView;
      TextView useTheSameAvailableHoursTextView = ViewBindings.findChildViewById(rootView, id);
      if (useTheSameAvailableHoursTextView == null) {
        break missingId;
      }

      // Here the root is passed twice, once as rootView and once as quietHoursSwipeRefreshLayout.
      // Both parameters receive the same object, and the cast repeats the one done earlier.
      return new FragmentQuietHoursBinding((SwipeRefreshLayout) rootView, advancedScheduleDivider,
          advancedScheduleLayout, advancedScheduleLinearLayout, advancedScheduleRadio,
          advancedScheduleRecyclerView, advancedScheduleTextView, blockingPreferenceTextView,
          blockingPreferencesLayout, callTypeTextView, controlYourCallLayout, divider,
          everydayLayout, everydayTextView, quietHoursLayout, quietHoursMainLayout,
          quietHoursSwipeRefreshLayout, quietHoursSwitch, quietSimpleScheduleDivider,
          ringHomePhoneText, scheduleInfoTextView, setFDifferentAvailableTextView,
          simpleAdvancedScheduleDivider, simpleScheduleDivider, simpleScheduleDividerLayout,
          simpleScheduleEndTimeChip, simpleScheduleLayout, simpleScheduleRadio,
          simpleScheduleStartTimeChip, simpleScheduleTextView, useTheSameAvailableHoursTextView);
    }
    // This is reached only through a break. id at that point holds the failing ID, which is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // binding that has missing fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the fragment_sound_choice layout, whose root is a ScrollView. It holds a
 * title, a RecyclerView and three nested ItemRadioGroupPreferenceBinding objects. inflate builds
 * the tree and passes it to bind. bind finds each child by ID, wraps the three item views in their
 * own bindings straight after finding them, and throws with the failing ID's name at the first one
 * missing.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentSoundChoiceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView defaultRingtonesTitle;

  /**
   * This field holds a nested binding, not a view; it wraps the view found under device_default,
   * so its parts are reached through it.
   */
  @NonNull
  public final ItemRadioGroupPreferenceBinding deviceDefault;

  @NonNull
  public final ItemRadioGroupPreferenceBinding none;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ItemRadioGroupPreferenceBinding soundsOnDevice;

  /**
   * Private, so only bind can call it, once all five children have been found and the three nested
   * bindings have been built.
   */
  private FragmentSoundChoiceBinding(@NonNull ScrollView rootView,
      @NonNull TextView defaultRingtonesTitle,
      @NonNull ItemRadioGroupPreferenceBinding deviceDefault,
      @NonNull ItemRadioGroupPreferenceBinding none, @NonNull RecyclerView recycler,
      @NonNull ItemRadioGroupPreferenceBinding soundsOnDevice) {
    this.rootView = rootView;
    this.defaultRingtonesTitle = defaultRingtonesTitle;
    this.deviceDefault = deviceDefault;
    this.none = none;
    this.recycler = recycler;
    this.soundsOnDevice = soundsOnDevice;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view separately attaches the root at most
    // once. A null parent with attachToParent true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sound_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundChoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_ringtones_title;
      TextView defaultRingtonesTitle = ViewBindings.findChildViewById(rootView, id);
      if (defaultRingtonesTitle == null) {
        break missingId;
      }

      id = R.id.device_default;
      // This view is looked up as a plain View because it is handed to the nested bind rather than
      // stored. Any exception from that nested bind passes out unchanged and skips the missing-ID
      // message.
      View deviceDefault = ViewBindings.findChildViewById(rootView, id);
      if (deviceDefault == null) {
        break missingId;
      }
      // The nested binding is built straight after the null check, so a failure inside it happens
      // before the IDs none, recycler and sounds_on_device are checked.
      ItemRadioGroupPreferenceBinding binding_deviceDefault = ItemRadioGroupPreferenceBinding.bind(deviceDefault);

      id = R.id.none;
      View none = ViewBindings.findChildViewById(rootView, id);
      if (none == null) {
        break missingId;
      }
      ItemRadioGroupPreferenceBinding binding_none = ItemRadioGroupPreferenceBinding.bind(none);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.sounds_on_device;
      View soundsOnDevice = ViewBindings.findChildViewById(rootView, id);
      if (soundsOnDevice == null) {
        break missingId;
      }
      ItemRadioGroupPreferenceBinding binding_soundsOnDevice = ItemRadioGroupPreferenceBinding.bind(soundsOnDevice);

      // The cast throws ClassCastException if the layout's root is not a ScrollView.
      return new FragmentSoundChoiceBinding((ScrollView) rootView, defaultRingtonesTitle,
          binding_deviceDefault, binding_none, recycler, binding_soundsOnDevice);
    }
    // id holds the ID whose lookup returned null, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_blocklist_treatment_preference layout, whose root is a LinearLayout, to one
 * RecyclerView and one divider sub-tree wrapped as CustomPreferenceDividerBinding. inflate creates
 * the tree and calls bind. bind finds both children and constructs the instance, or throws naming
 * the absent one.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentBlocklistTreatmentPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field name is camel case while the id it comes from is blocklist_treatment_recyclerview.
   */
  @NonNull
  public final RecyclerView blocklistTreatmentRecyclerview;

  /**
   * A nested binding over the divider's own sub-tree, not a plain view.
   */
  @NonNull
  public final CustomPreferenceDividerBinding divider;

  /**
   * Private; bind calls it only after both lookups succeed.
   */
  private FragmentBlocklistTreatmentPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView blocklistTreatmentRecyclerview,
      @NonNull CustomPreferenceDividerBinding divider) {
    this.rootView = rootView;
    this.blocklistTreatmentRecyclerview = blocklistTreatmentRecyclerview;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlocklistTreatmentPreferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlocklistTreatmentPreferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attaching is left to the explicit addView when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_blocklist_treatment_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlocklistTreatmentPreferenceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // The RecyclerView is searched before the divider, so if both are absent the RecyclerView's id
    // is reported.
    missingId: {
      id = R.id.blocklist_treatment_recyclerview;
      RecyclerView blocklistTreatmentRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (blocklistTreatmentRecyclerview == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested bind never receives null.
      CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new FragmentBlocklistTreatmentPreferenceBinding((LinearLayout) rootView,
          blocklistTreatmentRecyclerview, binding_divider);
    }
    // Converts the failing id into a package:id/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

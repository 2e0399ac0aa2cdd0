/*
 * Binds the fragment_add_contact_to_blocklist layout to typed fields. inflate builds the tree and
 * delegates to bind. bind resolves seven required children in a fixed order, including two
 * separate RecyclerViews and two dividers wrapped as CustomPreferenceDividerBinding, and then
 * constructs the instance. A missing child ends bind with an exception that names that child's id,
 * so callers never receive a partially filled binding.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

/**
 * Each instance refers to the views of one inflated tree; nothing is cached across bind calls.
 */
public final class FragmentAddContactToBlocklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView addPersonalContactRecyclerView;

  @NonNull
  public final TextView categoryLabelTextView;

  @NonNull
  public final CustomPreferenceDividerBinding divider;

  @NonNull
  public final RecyclerView personalContactRecyclerview;

  @NonNull
  public final CustomPreferenceDividerBinding selectNumberDivider;

  @NonNull
  public final TextView selectNumberLabelTextView;

  /**
   * A LinearLayout found by id inside the root, distinct from rootView, which is the cast root
   * itself.
   */
  @NonNull
  public final LinearLayout selectNumberRootLayout;

  /**
   * Private; bind is the only caller, and it calls only once every reference is non-null.
   */
  private FragmentAddContactToBlocklistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView addPersonalContactRecyclerView,
      @NonNull TextView categoryLabelTextView, @NonNull CustomPreferenceDividerBinding divider,
      @NonNull RecyclerView personalContactRecyclerview,
      @NonNull CustomPreferenceDividerBinding selectNumberDivider,
      @NonNull TextView selectNumberLabelTextView,
      @NonNull LinearLayout selectNumberRootLayout) {
    this.rootView = rootView;
    this.addPersonalContactRecyclerView = addPersonalContactRecyclerView;
    this.categoryLabelTextView = categoryLabelTextView;
    this.divider = divider;
    this.personalContactRecyclerview = personalContactRecyclerview;
    this.selectNumberDivider = selectNumberDivider;
    this.selectNumberLabelTextView = selectNumberLabelTextView;
    this.selectNumberRootLayout = selectNumberRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddContactToBlocklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddContactToBlocklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that root is always the layout's top view, which bind
    // casts to LinearLayout. addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_add_contact_to_blocklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddContactToBlocklistBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Lookups run in declaration order, and the first null breaks to the throw. If both
    // personalContactRecyclerview and selectNumberLabelTextView are absent, only
    // personalContactRecyclerview is reported.
    missingId: {
      id = R.id.addPersonalContactRecyclerView;
      RecyclerView addPersonalContactRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addPersonalContactRecyclerView == null) {
        break missingId;
      }

      id = R.id.categoryLabelTextView;
      TextView categoryLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabelTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider sub-tree is wrapped only after its null check, so the nested bind gets a real
      // view.
      CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

      id = R.id.personalContactRecyclerview;
      RecyclerView personalContactRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (personalContactRecyclerview == null) {
        break missingId;
      }

      id = R.id.selectNumberDivider;
      View selectNumberDivider = ViewBindings.findChildViewById(rootView, id);
      if (selectNumberDivider == null) {
        break missingId;
      }
      CustomPreferenceDividerBinding binding_selectNumberDivider = CustomPreferenceDividerBinding.bind(selectNumberDivider);

      id = R.id.selectNumberLabelTextView;
      TextView selectNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectNumberLabelTextView == null) {
        break missingId;
      }

      id = R.id.selectNumberRootLayout;
      LinearLayout selectNumberRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectNumberRootLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException even though every
      // child was found.
      return new FragmentAddContactToBlocklistBinding((LinearLayout) rootView,
          addPersonalContactRecyclerView, categoryLabelTextView, binding_divider,
          personalContactRecyclerview, binding_selectNumberDivider, selectNumberLabelTextView,
          selectNumberRootLayout);
    }
    // Converts the last id tried into a resource name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

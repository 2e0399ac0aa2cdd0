/*
 * Binds the fragment_add_by_manual layout to typed fields. The two inflate overloads build the
 * view tree and pass its root to bind. bind looks up each required child by id and wraps the three
 * divider sub-trees in CustomPreferenceDividerBinding. Only after every lookup succeeds does it
 * call the private constructor, so each public field of an instance is non-null and comes from the
 * same tree that getRoot returns. If any child is absent, bind throws instead of returning a
 * partial object.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile2.R;

/**
 * Each bind call yields a new instance that holds the views of one inflated copy of the layout;
 * instances share no state.
 */
public final class FragmentAddByManualBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its static type matches the LinearLayout cast made
   * in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText addByManualNameEditText;

  @NonNull
  public final TextInputLayout addByManualNameTextInputLayout;

  @NonNull
  public final TextInputEditText addByManualPhoneNumberEditText;

  @NonNull
  public final TextInputLayout addByManualPhoneNumberTextInputLayout;

  @NonNull
  public final RecyclerView addByManualRecyclerView;

  @NonNull
  public final TextView categoryLabelTextView;

  /**
   * The dividers are nested bindings over sub-trees rather than plain views, so their inner
   * children are reached through these objects.
   */
  @NonNull
  public final CustomPreferenceDividerBinding divider;

  @NonNull
  public final CustomPreferenceDividerBinding nameDivider;

  @NonNull
  public final CustomPreferenceDividerBinding phoneNumberDivider;

  /**
   * Private, so the only way to get an instance is bind, after all ten references have been found.
   */
  private FragmentAddByManualBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText addByManualNameEditText,
      @NonNull TextInputLayout addByManualNameTextInputLayout,
      @NonNull TextInputEditText addByManualPhoneNumberEditText,
      @NonNull TextInputLayout addByManualPhoneNumberTextInputLayout,
      @NonNull RecyclerView addByManualRecyclerView, @NonNull TextView categoryLabelTextView,
      @NonNull CustomPreferenceDividerBinding divider,
      @NonNull CustomPreferenceDividerBinding nameDivider,
      @NonNull CustomPreferenceDividerBinding phoneNumberDivider) {
    this.rootView = rootView;
    this.addByManualNameEditText = addByManualNameEditText;
    this.addByManualNameTextInputLayout = addByManualNameTextInputLayout;
    this.addByManualPhoneNumberEditText = addByManualPhoneNumberEditText;
    this.addByManualPhoneNumberTextInputLayout = addByManualPhoneNumberTextInputLayout;
    this.addByManualRecyclerView = addByManualRecyclerView;
    this.categoryLabelTextView = categoryLabelTextView;
    this.divider = divider;
    this.nameDivider = nameDivider;
    this.phoneNumberDivider = phoneNumberDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with no parent and no attach, so no parent supplies
   * layout params to the root.
   */
  @NonNull
  public static FragmentAddByManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddByManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; parent only supplies layout params. Attaching, when
    // requested, happens through the explicit addView below, so bind receives the layout's own
    // root in both cases.
    View root = inflater.inflate(R.layout.fragment_add_by_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddByManualBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Labelled block: a failed lookup breaks out to the throw below with id still holding the id
    // just tried. For example, if both addByManualNameEditText and addByManualRecyclerView are
    // absent, the name edit text is reported because it is searched first.
    missingId: {
      id = R.id.addByManualNameEditText;
      TextInputEditText addByManualNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addByManualNameEditText == null) {
        break missingId;
      }

      id = R.id.addByManualNameTextInputLayout;
      TextInputLayout addByManualNameTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addByManualNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.addByManualPhoneNumberEditText;
      TextInputEditText addByManualPhoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (addByManualPhoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.addByManualPhoneNumberTextInputLayout;
      TextInputLayout addByManualPhoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addByManualPhoneNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.addByManualRecyclerView;
      RecyclerView addByManualRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addByManualRecyclerView == null) {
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
      // The divider is first found as a plain View and checked for null, so the nested bind never
      // receives null; that bind then reads the divider's own children.
      CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

      id = R.id.nameDivider;
      View nameDivider = ViewBindings.findChildViewById(rootView, id);
      if (nameDivider == null) {
        break missingId;
      }
      CustomPreferenceDividerBinding binding_nameDivider = CustomPreferenceDividerBinding.bind(nameDivider);

      id = R.id.phoneNumberDivider;
      View phoneNumberDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberDivider == null) {
        break missingId;
      }
      CustomPreferenceDividerBinding binding_phoneNumberDivider = CustomPreferenceDividerBinding.bind(phoneNumberDivider);

      // The cast requires the root to be a LinearLayout; any other root type fails here with
      // ClassCastException, after all the child lookups have passed.
      return new FragmentAddByManualBinding((LinearLayout) rootView, addByManualNameEditText,
          addByManualNameTextInputLayout, addByManualPhoneNumberEditText,
          addByManualPhoneNumberTextInputLayout, addByManualRecyclerView, categoryLabelTextView,
          binding_divider, binding_nameDivider, binding_phoneNumberDivider);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

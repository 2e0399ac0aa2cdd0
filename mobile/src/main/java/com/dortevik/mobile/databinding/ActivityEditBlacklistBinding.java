/*
 * Holds typed references to the views of the edit blacklist layout, whose root is a LinearLayout.
 * inflate builds the layout and passes the root to bind, which looks up ten required children by
 * id. bind throws NullPointerException naming the first missing one and wraps the included toolbar
 * in its own ToolBarBinding.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile.R;

public final class ActivityEditBlacklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView blacklistAddFromContacts;

  /**
   * Both the edit text and the TextInputLayout around it are exposed, so callers can read text
   * from one and set a hint or error on the other.
   */
  @NonNull
  public final TextInputEditText blacklistCallerName;

  @NonNull
  public final TextInputLayout blacklistCallerNameInput;

  @NonNull
  public final AppCompatSpinner blacklistCategory;

  @NonNull
  public final TextView blacklistCategoryLabel;

  @NonNull
  public final MaterialButton blacklistDoneBtn;

  @NonNull
  public final TextInputEditText blacklistPhoneNumber;

  @NonNull
  public final TextInputLayout blacklistPhoneNumberInput;

  /**
   * A ConstraintLayout found by id below the LinearLayout root.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Nested binding for the included toolbar layout.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  /**
   * Private; only bind creates instances, after all ten lookups have succeeded.
   */
  private ActivityEditBlacklistBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView blacklistAddFromContacts,
      @NonNull TextInputEditText blacklistCallerName,
      @NonNull TextInputLayout blacklistCallerNameInput,
      @NonNull AppCompatSpinner blacklistCategory, @NonNull TextView blacklistCategoryLabel,
      @NonNull MaterialButton blacklistDoneBtn, @NonNull TextInputEditText blacklistPhoneNumber,
      @NonNull TextInputLayout blacklistPhoneNumberInput, @NonNull ConstraintLayout container,
      @NonNull ToolBarBinding toolbar) {
    this.rootView = rootView;
    this.blacklistAddFromContacts = blacklistAddFromContacts;
    this.blacklistCallerName = blacklistCallerName;
    this.blacklistCallerNameInput = blacklistCallerNameInput;
    this.blacklistCategory = blacklistCategory;
    this.blacklistCategoryLabel = blacklistCategoryLabel;
    this.blacklistDoneBtn = blacklistDoneBtn;
    this.blacklistPhoneNumber = blacklistPhoneNumber;
    this.blacklistPhoneNumberInput = blacklistPhoneNumberInput;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout parameters are not built from a container.
   */
  @NonNull
  public static ActivityEditBlacklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself, since LayoutInflater returns
   * the parent when it attaches and bind needs the new root. The parent still shapes the root's
   * layout parameters. If attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityEditBlacklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_blacklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast when building the result throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityEditBlacklistBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before every lookup, so breaking out of this block lands on the throw with id
    // still naming the view that was not found. For example, if blacklist_category is absent, the
    // message names that id and no later lookup runs.
    missingId: {
      id = R.id.blacklist_add_from_contacts;
      ImageView blacklistAddFromContacts = ViewBindings.findChildViewById(rootView, id);
      if (blacklistAddFromContacts == null) {
        break missingId;
      }

      id = R.id.blacklist_caller_name;
      TextInputEditText blacklistCallerName = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCallerName == null) {
        break missingId;
      }

      id = R.id.blacklist_caller_name_input;
      TextInputLayout blacklistCallerNameInput = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCallerNameInput == null) {
        break missingId;
      }

      id = R.id.blacklist_category;
      AppCompatSpinner blacklistCategory = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCategory == null) {
        break missingId;
      }

      id = R.id.blacklist_category_label;
      TextView blacklistCategoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (blacklistCategoryLabel == null) {
        break missingId;
      }

      id = R.id.blacklist_done_btn;
      MaterialButton blacklistDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (blacklistDoneBtn == null) {
        break missingId;
      }

      id = R.id.blacklist_phone_number;
      TextInputEditText blacklistPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (blacklistPhoneNumber == null) {
        break missingId;
      }

      id = R.id.blacklist_phone_number_input;
      TextInputLayout blacklistPhoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (blacklistPhoneNumberInput == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The toolbar is checked for null before ToolBarBinding.bind, so a missing toolbar is
      // reported under this layout's id.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarBinding binding_toolbar = ToolBarBinding.bind(toolbar);

      return new ActivityEditBlacklistBinding((LinearLayout) rootView, blacklistAddFromContacts,
          blacklistCallerName, blacklistCallerNameInput, blacklistCategory, blacklistCategoryLabel,
          blacklistDoneBtn, blacklistPhoneNumber, blacklistPhoneNumberInput, container,
          binding_toolbar);
    }
    // Only reached by a break; getResourceName gives the package-qualified name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

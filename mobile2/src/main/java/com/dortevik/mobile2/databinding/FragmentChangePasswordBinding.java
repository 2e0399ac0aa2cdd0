/*
 * Keeps typed references to the views of the change-password screen. The screen has three text
 * inputs, for the current, new and confirmed password, each with its edit text and surrounding
 * input layout stored as separate fields, plus a nested divider binding. The inflate overloads
 * build the tree and pass the root to bind. bind finds each id in order and throws on the first
 * that is absent. The root must be a LinearLayout.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile2.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Each password has two fields: the edit text and its surrounding TextInputLayout. They are
     * found under separate ids, so either one can be reported missing on its own.
     */
    @NonNull
    public final TextInputEditText confirmPasswordEditText;

    @NonNull
    public final TextInputLayout confirmPasswordTextInputLayout;

    @NonNull
    public final TextInputEditText currentPasswordEditText;

    @NonNull
    public final TextInputLayout currentPasswordTextInputLayout;

    @NonNull
    public final CustomPreferenceDividerBinding divider;

    @NonNull
    public final TextInputEditText newPasswordEditText;

    @NonNull
    public final TextInputLayout newPasswordTextInputLayout;

    /**
     * Private. bind creates instances only after all seven lookups succeed.
     */
    private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText confirmPasswordEditText,
            @NonNull TextInputLayout confirmPasswordTextInputLayout,
            @NonNull TextInputEditText currentPasswordEditText,
            @NonNull TextInputLayout currentPasswordTextInputLayout,
            @NonNull CustomPreferenceDividerBinding divider,
            @NonNull TextInputEditText newPasswordEditText,
            @NonNull TextInputLayout newPasswordTextInputLayout) {
        this.rootView = rootView;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.confirmPasswordTextInputLayout = confirmPasswordTextInputLayout;
        this.currentPasswordEditText = currentPasswordEditText;
        this.currentPasswordTextInputLayout = currentPasswordTextInputLayout;
        this.divider = divider;
        this.newPasswordEditText = newPasswordEditText;
        this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root rather than the parent, so bind
        // receives the LinearLayout. When attaching, the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id for the error below.
        int id;
        // The search order is confirm, current, divider, then new. For example, if only
        // newPasswordTextInputLayout is absent, the other six views are found first and the
        // message names that last id.
        missingId: {
            id = R.id.confirmPasswordEditText;
            TextInputEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordEditText == null) {
                break missingId;
            }

            id = R.id.confirmPasswordTextInputLayout;
            TextInputLayout confirmPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.currentPasswordEditText;
            TextInputEditText currentPasswordEditText = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordEditText == null) {
                break missingId;
            }

            id = R.id.currentPasswordTextInputLayout;
            TextInputLayout currentPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (currentPasswordTextInputLayout == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            // The found divider view is wrapped in its own binding before the lookups for the new
            // password fields run.
            CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

            id = R.id.newPasswordEditText;
            TextInputEditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordEditText == null) {
                break missingId;
            }

            id = R.id.newPasswordTextInputLayout;
            TextInputLayout newPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordTextInputLayout == null) {
                break missingId;
            }

            return new FragmentChangePasswordBinding((LinearLayout) rootView,
                    confirmPasswordEditText, confirmPasswordTextInputLayout,
                    currentPasswordEditText, currentPasswordTextInputLayout, binding_divider,
                    newPasswordEditText, newPasswordTextInputLayout);
        }
        // getResourceName supplies the full resource name of the missing id for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

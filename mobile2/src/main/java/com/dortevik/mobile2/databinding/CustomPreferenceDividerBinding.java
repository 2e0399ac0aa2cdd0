/*
 * Binds the custom_preference_divider layout, whose root view is itself the divider, so there are
 * no child lookups. Both inflate methods end in bind, which only rejects a null root and then
 * stores the same view as the root and as dividerView.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile2.R;

public final class CustomPreferenceDividerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View dividerView;

    private CustomPreferenceDividerBinding(@NonNull View rootView, @NonNull View dividerView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPreferenceDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPreferenceDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_preference_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPreferenceDividerBinding bind(@NonNull View rootView) {
        // The explicit check gives a NullPointerException naming rootView even when a caller
        // ignores the NonNull annotation.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No search is done: dividerView and getRoot() return the same object.
        View dividerView = rootView;

        return new CustomPreferenceDividerBinding(rootView, dividerView);
    }
}

/*
 * Binds the custom_switch_preference layout, a LinearLayout root with summary and title TextViews,
 * a switchContainer LinearLayout and a SwitchMaterial toggle. Inflation goes through the
 * three-argument inflate into bind, which looks up the four children in the order summary,
 * switchContainer, switchWidget, title. Three of these use platform ids and switchContainer uses
 * an app id, so the binding only succeeds on a layout that defines both kinds.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dortevik.mobile2.R;

public final class CustomSwitchPreferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView summary;

    @NonNull
    public final LinearLayout switchContainer;

    @NonNull
    public final SwitchMaterial switchWidget;

    @NonNull
    public final TextView title;

    private CustomSwitchPreferenceBinding(@NonNull LinearLayout rootView, @NonNull TextView summary,
            @NonNull LinearLayout switchContainer, @NonNull SwitchMaterial switchWidget,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.summary = summary;
        this.switchContainer = switchContainer;
        this.switchWidget = switchWidget;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomSwitchPreferenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards only when attachToParent is true;
        // with a null parent, that addView call throws NullPointerException.
        View root = inflater.inflate(R.layout.custom_switch_preference, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomSwitchPreferenceBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            TextView summary = ViewBindings.findChildViewById(rootView, android.R.id.summary);
            if (summary == null) {
                id = android.R.id.summary;
                break missingId;
            }

            // This is the one app-level id among the lookups; a missing switchContainer is
            // reported only when summary was found first.
            LinearLayout switchContainer = ViewBindings.findChildViewById(rootView, R.id.switchContainer);
            if (switchContainer == null) {
                id = R.id.switchContainer;
                break missingId;
            }

            // The found view is assigned to a SwitchMaterial variable, so a view of another class
            // under switch_widget fails with ClassCastException rather than the missing-view
            // exception.
            SwitchMaterial switchWidget = ViewBindings.findChildViewById(rootView, android.R.id.switch_widget);
            if (switchWidget == null) {
                id = android.R.id.switch_widget;
                break missingId;
            }

            TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title == null) {
                id = android.R.id.title;
                break missingId;
            }

            // Reached only when all four lookups returned non-null, which is what lets every field
            // carry NonNull.
            return new CustomSwitchPreferenceBinding((LinearLayout) rootView, summary,
                    switchContainer, switchWidget, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

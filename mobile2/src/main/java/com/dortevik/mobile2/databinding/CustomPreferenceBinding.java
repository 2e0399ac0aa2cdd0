/*
 * Binds the custom_preference layout, a LinearLayout holding an icon ImageView and summary and
 * title TextViews, into one object with typed final fields. inflate(inflater) delegates to the
 * three-argument inflate with no parent, which inflates, optionally attaches and then calls bind;
 * bind looks up each child by its platform id and throws if one is absent.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class CustomPreferenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    private CustomPreferenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView summary, @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPreferenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_preference, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this call throws a
            // NullPointerException, so a parent is required whenever attaching is asked for.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPreferenceBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            // Lookups run icon, summary, title. If the icon is found but the summary is absent, id
            // becomes android.R.id.summary and the message ends in android:id/summary, even when
            // title is also missing.
            ImageView icon = ViewBindings.findChildViewById(rootView, android.R.id.icon);
            if (icon == null) {
                id = android.R.id.icon;
                break missingId;
            }

            TextView summary = ViewBindings.findChildViewById(rootView, android.R.id.summary);
            if (summary == null) {
                id = android.R.id.summary;
                break missingId;
            }

            TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title == null) {
                id = android.R.id.title;
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root view type makes
            // bind throw ClassCastException.
            return new CustomPreferenceBinding((LinearLayout) rootView, icon, summary, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

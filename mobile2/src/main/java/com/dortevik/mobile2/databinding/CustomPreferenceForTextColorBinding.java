/*
 * Binds the custom_preference_for_text_color layout into typed final fields for its LinearLayout
 * root, an icon ImageView and summary and title TextViews. It uses the same three view ids and
 * lookup order as the plain preference binding but inflates a different layout resource. Inflation
 * flows through the three-argument inflate into bind, and bind builds the object only when all
 * three platform-id children exist.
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

public final class CustomPreferenceForTextColorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    private CustomPreferenceForTextColorBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icon, @NonNull TextView summary, @NonNull TextView title) {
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
    public static CustomPreferenceForTextColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPreferenceForTextColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_preference_for_text_color, parent, false);
        // Attaching happens only after inflation with attachToRoot false, so the binding's root is
        // the inflated view whether or not it was added to parent; a null parent here throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPreferenceForTextColorBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            // Each failed lookup records its id and breaks out of the labeled block, skipping the
            // return so control reaches the throw below; id is assigned on every path that gets
            // there.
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

            return new CustomPreferenceForTextColorBinding((LinearLayout) rootView, icon, summary,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

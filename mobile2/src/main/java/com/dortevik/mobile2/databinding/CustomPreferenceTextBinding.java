/*
 * Binds the custom_preference_text layout, a LinearLayout root with one title TextView found by
 * the platform title id. The single-argument inflate gives no parent and never attaches; the
 * three-argument form can attach, and both return the result of bind.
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

import com.dortevik.mobile2.R;

public final class CustomPreferenceTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    private CustomPreferenceTextBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomPreferenceTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomPreferenceTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_preference_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomPreferenceTextBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            // If no descendant carries android.R.id.title, id is set and the break leads to the
            // throw, whose message ends in android:id/title.
            TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title == null) {
                id = android.R.id.title;
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException before any
            // binding is returned.
            return new CustomPreferenceTextBinding((LinearLayout) rootView, title);
        }
        // getResourceName turns the integer id back into its package:type/name form, so the
        // message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

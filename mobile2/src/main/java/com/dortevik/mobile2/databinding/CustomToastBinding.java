/*
 * Binds the custom_toast layout, whose ConstraintLayout root holds an error icon ImageView and a
 * text TextView. bind looks up the icon and the text by app ids and treats the root itself as
 * toastContainer, so getRoot() and toastContainer are the same object. Both inflate methods funnel
 * into bind.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class CustomToastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icErrorToast;

    @NonNull
    public final TextView text;

    @NonNull
    public final ConstraintLayout toastContainer;

    private CustomToastBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icErrorToast,
            @NonNull TextView text, @NonNull ConstraintLayout toastContainer) {
        this.rootView = rootView;
        this.icErrorToast = icErrorToast;
        this.text = text;
        this.toastContainer = toastContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so the returned root is the toast layout itself;
        // attaching, if asked for, needs a non-null parent.
        View root = inflater.inflate(R.layout.custom_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomToastBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            ImageView icErrorToast = ViewBindings.findChildViewById(rootView, R.id.ic_error_toast);
            if (icErrorToast == null) {
                id = R.id.ic_error_toast;
                break missingId;
            }

            // Checked only after the icon was found, so when both are absent the reported id is
            // ic_error_toast.
            TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
            if (text == null) {
                id = R.id.text;
                break missingId;
            }

            // The container is not looked up: it is the root view. This cast, like the one on the
            // next statement, throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout toastContainer = (ConstraintLayout) rootView;

            return new CustomToastBinding((ConstraintLayout) rootView, icErrorToast, text,
                    toastContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

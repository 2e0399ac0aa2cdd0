/*
 * Turns the upload-contacts layout into typed fields: a LinearLayout root holding a bottom bar, a
 * shadow view, a MaterialButton, an empty-state ImageView and a RecyclerView. inflate builds the
 * tree and passes its root to bind. bind looks up the five children in a fixed order and
 * constructs the binding only if every one is found. Otherwise it throws a NullPointerException
 * naming the first absent id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dortevik.mobile2.R;

public final class FragmentUploadContactsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Typed as plain View, so any view class carrying this id is accepted without a
     * ClassCastException.
     */
    @NonNull
    public final View shadowView;

    @NonNull
    public final MaterialButton uploadContactsButton;

    @NonNull
    public final ImageView uploadContactsNoResultsImageView;

    @NonNull
    public final RecyclerView uploadContactsRecyclerview;

    /**
     * Only bind calls this, after all five lookups succeed, which keeps every field non-null.
     */
    private FragmentUploadContactsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomLayout, @NonNull View shadowView,
            @NonNull MaterialButton uploadContactsButton,
            @NonNull ImageView uploadContactsNoResultsImageView,
            @NonNull RecyclerView uploadContactsRecyclerview) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.shadowView = shadowView;
        this.uploadContactsButton = uploadContactsButton;
        this.uploadContactsNoResultsImageView = uploadContactsNoResultsImageView;
        this.uploadContactsRecyclerview = uploadContactsRecyclerview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUploadContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUploadContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies LayoutParams here; addView below attaches the root
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_upload_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUploadContactsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        // Lookups run in field order. For example, if both the button and the recycler view are
        // missing, the message names uploadContactsButton, since it is checked earlier.
        missingId: {
            id = R.id.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.shadowView;
            // Unlike the other lookups, this one cannot fail on type, because the target type is
            // View.
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView == null) {
                break missingId;
            }

            id = R.id.uploadContactsButton;
            MaterialButton uploadContactsButton = ViewBindings.findChildViewById(rootView, id);
            if (uploadContactsButton == null) {
                break missingId;
            }

            id = R.id.uploadContactsNoResultsImageView;
            ImageView uploadContactsNoResultsImageView = ViewBindings.findChildViewById(rootView, id);
            if (uploadContactsNoResultsImageView == null) {
                break missingId;
            }

            id = R.id.uploadContactsRecyclerview;
            RecyclerView uploadContactsRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (uploadContactsRecyclerview == null) {
                break missingId;
            }

            // The root must be a LinearLayout; otherwise this cast throws ClassCastException after
            // all five children were found.
            return new FragmentUploadContactsBinding((LinearLayout) rootView, bottomLayout,
                    shadowView, uploadContactsButton, uploadContactsNoResultsImageView,
                    uploadContactsRecyclerview);
        }
        // id holds the last id tried, which is the one whose lookup returned null, e.g.
        // ":id/bottomLayout" when the bottom bar is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

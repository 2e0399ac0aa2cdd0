/*
 * Turns the contact-search layout, a FrameLayout root with an empty-result ImageView and a
 * RecyclerView, into typed fields. inflate builds the tree and passes the root to bind. bind
 * requires both children by id and throws a NullPointerException naming the first one absent. A
 * returned binding therefore always holds both views.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentSearchContactsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView noResultsImageView;

    @NonNull
    public final RecyclerView searchContactsRecyclerview;

    /**
     * Only bind calls this, after both lookups have returned views.
     */
    private FragmentSearchContactsBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView noResultsImageView,
            @NonNull RecyclerView searchContactsRecyclerview) {
        this.rootView = rootView;
        this.noResultsImageView = noResultsImageView;
        this.searchContactsRecyclerview = searchContactsRecyclerview;
    }

    /**
     * Returns the root typed as FrameLayout rather than plain View.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the FrameLayout root; a true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_search_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchContactsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        missingId: {
            // The image view is checked first, so if both are missing the message names
            // noResultsImageView.
            id = R.id.noResultsImageView;
            ImageView noResultsImageView = ViewBindings.findChildViewById(rootView, id);
            if (noResultsImageView == null) {
                break missingId;
            }

            id = R.id.searchContactsRecyclerview;
            RecyclerView searchContactsRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (searchContactsRecyclerview == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; another type throws
            // ClassCastException here.
            return new FragmentSearchContactsBinding((FrameLayout) rootView, noResultsImageView,
                    searchContactsRecyclerview);
        }
        // For example, an absent recycler view yields a message ending in
        // ":id/searchContactsRecyclerview".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

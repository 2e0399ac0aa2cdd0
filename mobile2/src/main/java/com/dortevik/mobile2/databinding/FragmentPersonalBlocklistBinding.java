/*
 * Turns the personal-blocklist layout, whose root is a SwipeRefreshLayout, into typed fields. bind
 * looks up an empty-state ImageView and a RecyclerView by id, then takes the root itself as the
 * swipe container. It constructs the binding only when both lookups succeed. A missing child
 * throws a NullPointerException naming its id, and inflate hands the inflated root straight to
 * bind.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentPersonalBlocklistBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final ImageView noPersonalBlocklistImageView;

    @NonNull
    public final RecyclerView personalBlocklistRecyclerView;

    /**
     * Refers to the root view itself, the same object getRoot returns, not to a separate child.
     */
    @NonNull
    public final SwipeRefreshLayout personalBlocklistSwipeRefresh;

    private FragmentPersonalBlocklistBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull ImageView noPersonalBlocklistImageView,
            @NonNull RecyclerView personalBlocklistRecyclerView,
            @NonNull SwipeRefreshLayout personalBlocklistSwipeRefresh) {
        this.rootView = rootView;
        this.noPersonalBlocklistImageView = noPersonalBlocklistImageView;
        this.personalBlocklistRecyclerView = personalBlocklistRecyclerView;
        this.personalBlocklistSwipeRefresh = personalBlocklistSwipeRefresh;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPersonalBlocklistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPersonalBlocklistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the SwipeRefreshLayout as the returned root; when asked, the parent
        // is attached afterwards.
        View root = inflater.inflate(R.layout.fragment_personal_blocklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPersonalBlocklistBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        // If both views are missing, the message names noPersonalBlocklistImageView, because it is
        // checked first.
        missingId: {
            id = R.id.noPersonalBlocklistImageView;
            ImageView noPersonalBlocklistImageView = ViewBindings.findChildViewById(rootView, id);
            if (noPersonalBlocklistImageView == null) {
                break missingId;
            }

            id = R.id.personalBlocklistRecyclerView;
            RecyclerView personalBlocklistRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (personalBlocklistRecyclerView == null) {
                break missingId;
            }

            // Not searched for by id: it is the root, taken by a cast after both lookups pass. A
            // root of another type therefore throws ClassCastException rather than the
            // missing-view error.
            SwipeRefreshLayout personalBlocklistSwipeRefresh = (SwipeRefreshLayout) rootView;

            return new FragmentPersonalBlocklistBinding((SwipeRefreshLayout) rootView,
                    noPersonalBlocklistImageView, personalBlocklistRecyclerView,
                    personalBlocklistSwipeRefresh);
        }
        // For example, a missing recycler view gives a message ending in
        // ":id/personalBlocklistRecyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

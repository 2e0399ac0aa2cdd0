/*
 * Turns the recents layout, a LinearLayout root holding a TabLayout and a ViewPager2, into typed
 * fields. inflate builds the tree and passes its root to bind. bind requires both children by id
 * and constructs the binding only when both are found. Otherwise it throws a NullPointerException
 * naming the first absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dortevik.mobile2.R;

public final class FragmentRecentsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TabLayout recentTabLayout;

    @NonNull
    public final ViewPager2 recentViewPager;

    /**
     * Called only from bind, so both fields are always non-null views found under the root.
     */
    private FragmentRecentsBinding(@NonNull LinearLayout rootView,
            @NonNull TabLayout recentTabLayout, @NonNull ViewPager2 recentViewPager) {
        this.rootView = rootView;
        this.recentTabLayout = recentTabLayout;
        this.recentViewPager = recentViewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecentsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes LayoutParams here; attaching is left to addView so bind always
        // gets the LinearLayout root.
        View root = inflater.inflate(R.layout.fragment_recents, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecentsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        // The tab layout is checked first, so if both views are missing the message names
        // recentTabLayout.
        missingId: {
            id = R.id.recentTabLayout;
            TabLayout recentTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (recentTabLayout == null) {
                break missingId;
            }

            id = R.id.recentViewPager;
            ViewPager2 recentViewPager = ViewBindings.findChildViewById(rootView, id);
            if (recentViewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a LinearLayout, even when both
            // children were found.
            return new FragmentRecentsBinding((LinearLayout) rootView, recentTabLayout,
                    recentViewPager);
        }
        // Reached only by a break. For example, a missing pager gives a message ending in
        // ":id/recentViewPager".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

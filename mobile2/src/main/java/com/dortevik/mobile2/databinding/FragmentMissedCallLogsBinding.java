/*
 * Turns the missed-call-log layout, whose root is itself a SwipeRefreshLayout, into typed fields.
 * bind takes the root as the loader, then requires an empty-state ImageView and a RecyclerView
 * beneath it. The first absent id is thrown as a NullPointerException naming it, and only when
 * both are found is the binding built. inflate builds the tree and attaches it to the parent on
 * request.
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

public final class FragmentMissedCallLogsBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    /**
     * The same object as rootView, since bind fills both from the one root. Refresh state set
     * through loader or through getRoot affects a single view.
     */
    @NonNull
    public final SwipeRefreshLayout loader;

    @NonNull
    public final ImageView noMissedCallsImageView;

    @NonNull
    public final RecyclerView recentsRecyclerView;

    private FragmentMissedCallLogsBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull SwipeRefreshLayout loader, @NonNull ImageView noMissedCallsImageView,
            @NonNull RecyclerView recentsRecyclerView) {
        this.rootView = rootView;
        this.loader = loader;
        this.noMissedCallsImageView = noMissedCallsImageView;
        this.recentsRecyclerView = recentsRecyclerView;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMissedCallLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMissedCallLogsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind always receives the SwipeRefreshLayout root;
        // addView below does any attaching.
        View root = inflater.inflate(R.layout.fragment_missed_call_logs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casts the root to SwipeRefreshLayout before any lookup and uses it as loader. A root of
     * another type therefore throws ClassCastException before any child is searched.
     */
    @NonNull
    public static FragmentMissedCallLogsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        SwipeRefreshLayout loader = (SwipeRefreshLayout) rootView;

        int id;
        // Only the two children below are looked up by id; the loader needs no lookup because it
        // is the root.
        missingId: {
            id = R.id.noMissedCallsImageView;
            ImageView noMissedCallsImageView = ViewBindings.findChildViewById(rootView, id);
            if (noMissedCallsImageView == null) {
                break missingId;
            }

            id = R.id.recentsRecyclerView;
            RecyclerView recentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recentsRecyclerView == null) {
                break missingId;
            }

            // The root is cast a second time here, so rootView and loader end up holding the same
            // object.
            return new FragmentMissedCallLogsBinding((SwipeRefreshLayout) rootView, loader,
                    noMissedCallsImageView, recentsRecyclerView);
        }
        // For example, if only the recycler view is missing, the message ends with
        // ":id/recentsRecyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

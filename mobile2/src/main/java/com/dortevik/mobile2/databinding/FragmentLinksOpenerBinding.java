/*
 * Turns the links-opener layout, a LinearLayout root holding a SwipeRefreshLayout and a WebView,
 * into typed fields. inflate builds the tree and passes its root to bind. bind requires both
 * children by id and throws a NullPointerException naming the first one absent, so a returned
 * binding always has both views set.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentLinksOpenerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwipeRefreshLayout linksOpenerSwipeRefresh;

    @NonNull
    public final WebView linksOpenerWebView;

    /**
     * Reached only from bind, after both lookups have returned non-null views.
     */
    private FragmentLinksOpenerBinding(@NonNull LinearLayout rootView,
            @NonNull SwipeRefreshLayout linksOpenerSwipeRefresh, @NonNull WebView linksOpenerWebView) {
        this.rootView = rootView;
        this.linksOpenerSwipeRefresh = linksOpenerSwipeRefresh;
        this.linksOpenerWebView = linksOpenerWebView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLinksOpenerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLinksOpenerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to get matching LayoutParams. Attaching happens in addView
        // below, so bind always gets this layout's root.
        View root = inflater.inflate(R.layout.fragment_links_opener, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLinksOpenerBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        // The swipe container is checked before the web view, so if both are missing the message
        // names linksOpenerSwipeRefresh.
        missingId: {
            id = R.id.linksOpenerSwipeRefresh;
            SwipeRefreshLayout linksOpenerSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (linksOpenerSwipeRefresh == null) {
                break missingId;
            }

            id = R.id.linksOpenerWebView;
            WebView linksOpenerWebView = ViewBindings.findChildViewById(rootView, id);
            if (linksOpenerWebView == null) {
                break missingId;
            }

            // Needs the root to be a LinearLayout; otherwise ClassCastException is thrown after
            // both lookups pass.
            return new FragmentLinksOpenerBinding((LinearLayout) rootView, linksOpenerSwipeRefresh,
                    linksOpenerWebView);
        }
        // Reached only through a break above. For example, a missing web view yields a message
        // ending in ":id/linksOpenerWebView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

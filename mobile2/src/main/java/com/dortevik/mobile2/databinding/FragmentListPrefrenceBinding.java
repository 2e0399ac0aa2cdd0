/*
 * Turns the list-preference layout into typed fields: a LinearLayout root with a title TextView, a
 * RecyclerView and an included divider. The divider's view is wrapped in its own
 * CustomPreferenceDividerBinding. bind finds the three children in order and builds the nested
 * binding from the divider's view before constructing the outer binding. Callers therefore reach
 * the divider through listDivider rather than through a raw View. A missing child throws a
 * NullPointerException naming its id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentListPrefrenceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView conditionalForwardRecyclerview;

    /**
     * Holds a binding built from the view found under list_divider, not a plain View.
     */
    @NonNull
    public final CustomPreferenceDividerBinding listDivider;

    @NonNull
    public final TextView titleTextview;

    private FragmentListPrefrenceBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView conditionalForwardRecyclerview,
            @NonNull CustomPreferenceDividerBinding listDivider, @NonNull TextView titleTextview) {
        this.rootView = rootView;
        this.conditionalForwardRecyclerview = conditionalForwardRecyclerview;
        this.listDivider = listDivider;
        this.titleTextview = titleTextview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListPrefrenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListPrefrenceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and adding afterwards keeps root as the layout's own root view, which
        // bind later casts to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_list_prefrence, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListPrefrenceBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        missingId: {
            id = R.id.conditional_forward_recyclerview;
            RecyclerView conditionalForwardRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (conditionalForwardRecyclerview == null) {
                break missingId;
            }

            id = R.id.list_divider;
            // Typed as plain View because only its presence is checked here; the view is then
            // handed to the nested binding's bind.
            View listDivider = ViewBindings.findChildViewById(rootView, id);
            if (listDivider == null) {
                break missingId;
            }
            // Runs before the title lookup, so if this nested bind throws, the title is never
            // checked and the throw below is not reached.
            CustomPreferenceDividerBinding binding_listDivider = CustomPreferenceDividerBinding.bind(listDivider);

            id = R.id.title_textview;
            TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
            if (titleTextview == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException after every
            // lookup has passed.
            return new FragmentListPrefrenceBinding((LinearLayout) rootView,
                    conditionalForwardRecyclerview, binding_listDivider, titleTextview);
        }
        // The id here can only be that of the recycler view, the divider or the title. A failure
        // inside the nested bind does not pass through this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Keeps typed references to the views of the calling-mode screen, whose root is a
 * SwipeRefreshLayout. Two child views are wrapped as ListRadioItemViewBinding and three as
 * CustomPreferenceDividerBinding, and the rest are plain widgets. The inflate overloads build the
 * tree and hand its root to bind. bind looks up each id in order and stops at the first one that
 * is absent, reporting that id in a NullPointerException. The root also serves as the
 * swipe-refresh field, so both references point to the same object.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dortevik.mobile2.R;

public final class FragmentCallingModeBinding implements ViewBinding {
    /**
     * Returned by getRoot and also stored as callingModeSwipeRefresh. The two are the same
     * instance, so any change through one shows through the other.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;

    /**
     * Wraps the view found under the calling_mode_cellular id. It is bound as a whole sub-layout,
     * not held as a single widget.
     */
    @NonNull
    public final ListRadioItemViewBinding callingModeCellular;

    @NonNull
    public final SwipeRefreshLayout callingModeSwipeRefresh;

    @NonNull
    public final TextView callingModeText;

    /**
     * Wraps the view found under the calling_mode_voip id, in the same nested binding type as
     * callingModeCellular.
     */
    @NonNull
    public final ListRadioItemViewBinding callingModeVoip;

    @NonNull
    public final LinearLayout cellularLayout;

    @NonNull
    public final TextView cellularNumber;

    @NonNull
    public final LinearLayout cellularNumberLayout;

    @NonNull
    public final TextView cellularNumberTextview;

    /**
     * The three divider fields each wrap a separate view found under its own id: divider, divider1
     * and divider2.
     */
    @NonNull
    public final CustomPreferenceDividerBinding divider;

    @NonNull
    public final CustomPreferenceDividerBinding divider1;

    @NonNull
    public final CustomPreferenceDividerBinding divider2;

    @NonNull
    public final SwitchMaterial requireKeypressSwitch;

    /**
     * Private. Only bind calls it, after every lookup has returned non-null.
     */
    private FragmentCallingModeBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull ListRadioItemViewBinding callingModeCellular,
            @NonNull SwipeRefreshLayout callingModeSwipeRefresh,
            @NonNull TextView callingModeText, @NonNull ListRadioItemViewBinding callingModeVoip,
            @NonNull LinearLayout cellularLayout, @NonNull TextView cellularNumber,
            @NonNull LinearLayout cellularNumberLayout, @NonNull TextView cellularNumberTextview,
            @NonNull CustomPreferenceDividerBinding divider,
            @NonNull CustomPreferenceDividerBinding divider1,
            @NonNull CustomPreferenceDividerBinding divider2,
            @NonNull SwitchMaterial requireKeypressSwitch) {
        this.rootView = rootView;
        this.callingModeCellular = callingModeCellular;
        this.callingModeSwipeRefresh = callingModeSwipeRefresh;
        this.callingModeText = callingModeText;
        this.callingModeVoip = callingModeVoip;
        this.cellularLayout = cellularLayout;
        this.cellularNumber = cellularNumber;
        this.cellularNumberLayout = cellularNumberLayout;
        this.cellularNumberTextview = cellularNumberTextview;
        this.divider = divider;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.requireKeypressSwitch = requireKeypressSwitch;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallingModeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach getRoot() and give it layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallingModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is left false so that inflate returns the SwipeRefreshLayout root itself
        // rather than the parent. That root is the view bind casts.
        View root = inflater.inflate(R.layout.fragment_calling_mode, parent, false);
        // A true attachToParent with a null parent ends in a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCallingModeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id for the error below.
        int id;
        // Lookups run top to bottom. For example, if calling_mode_text is found but
        // calling_mode_voip is absent, id holds calling_mode_voip's id when the block is left, and
        // no later view is looked up.
        missingId: {
            id = R.id.calling_mode_cellular;
            View callingModeCellular = ViewBindings.findChildViewById(rootView, id);
            if (callingModeCellular == null) {
                break missingId;
            }
            // The nested bind runs right after the null check, before the next id is set. So id
            // still refers to the cellular view if that nested bind throws.
            ListRadioItemViewBinding binding_callingModeCellular = ListRadioItemViewBinding.bind(callingModeCellular);

            // Taken by cast instead of by lookup, because this view is the root itself. This line
            // changes no id, so a failure after it still reports the last id that was looked up.
            SwipeRefreshLayout callingModeSwipeRefresh = (SwipeRefreshLayout) rootView;

            id = R.id.calling_mode_text;
            TextView callingModeText = ViewBindings.findChildViewById(rootView, id);
            if (callingModeText == null) {
                break missingId;
            }

            id = R.id.calling_mode_voip;
            View callingModeVoip = ViewBindings.findChildViewById(rootView, id);
            if (callingModeVoip == null) {
                break missingId;
            }
            ListRadioItemViewBinding binding_callingModeVoip = ListRadioItemViewBinding.bind(callingModeVoip);

            id = R.id.cellular_layout;
            LinearLayout cellularLayout = ViewBindings.findChildViewById(rootView, id);
            if (cellularLayout == null) {
                break missingId;
            }

            id = R.id.cellular_number;
            TextView cellularNumber = ViewBindings.findChildViewById(rootView, id);
            if (cellularNumber == null) {
                break missingId;
            }

            id = R.id.cellular_number_layout;
            LinearLayout cellularNumberLayout = ViewBindings.findChildViewById(rootView, id);
            if (cellularNumberLayout == null) {
                break missingId;
            }

            id = R.id.cellular_number_textview;
            TextView cellularNumberTextview = ViewBindings.findChildViewById(rootView, id);
            if (cellularNumberTextview == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

            id = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }
            CustomPreferenceDividerBinding binding_divider1 = CustomPreferenceDividerBinding.bind(divider1);

            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }
            CustomPreferenceDividerBinding binding_divider2 = CustomPreferenceDividerBinding.bind(divider2);

            id = R.id.require_keypress_switch;
            SwitchMaterial requireKeypressSwitch = ViewBindings.findChildViewById(rootView, id);
            if (requireKeypressSwitch == null) {
                break missingId;
            }

            // The root is cast a second time for the private field. A root that is not a
            // SwipeRefreshLayout would already have failed at the earlier cast.
            return new FragmentCallingModeBinding((SwipeRefreshLayout) rootView,
                    binding_callingModeCellular, callingModeSwipeRefresh, callingModeText,
                    binding_callingModeVoip, cellularLayout, cellularNumber, cellularNumberLayout,
                    cellularNumberTextview, binding_divider, binding_divider1, binding_divider2,
                    requireKeypressSwitch);
        }
        // getResourceName gives the full name of the first missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

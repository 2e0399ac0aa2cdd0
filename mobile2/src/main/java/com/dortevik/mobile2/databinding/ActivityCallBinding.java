/*
 * Gives typed access to the call screen's views, built from a layout whose root is a LinearLayout.
 * inflate builds the tree from R.layout.activity_call, adds it to a parent if asked, then passes
 * it to bind. bind finds each required child by ID and throws on the first one that is missing. It
 * also wraps the connection-warning and call-buttons sub-layouts in their own binding objects, so
 * callers reach those views through nested fields.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.KeypadView;

public final class ActivityCallBinding implements ViewBinding {
    public final RecyclerView callsRecyclerview;
    public final LayoutConnectionWarningBinding connectionLayout;
    public final LinearLayout dialpadLayout;
    public final ImageView endCallImageview;
    public final KeypadView keypad;
    public final LayoutCallButtonsBinding layoutCallButtons;
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, which has already checked that every view
     * argument exists.
     */
    private ActivityCallBinding(LinearLayout linearLayout, RecyclerView recyclerView, LayoutConnectionWarningBinding layoutConnectionWarningBinding, LinearLayout linearLayout2, ImageView imageView, KeypadView keypadView, LayoutCallButtonsBinding layoutCallButtonsBinding) {
        this.rootView = linearLayout;
        this.callsRecyclerview = recyclerView;
        this.connectionLayout = layoutConnectionWarningBinding;
        this.dialpadLayout = linearLayout2;
        this.endCallImageview = imageView;
        this.keypad = keypadView;
        this.layoutCallButtons = layoutCallButtonsBinding;
    }

    /**
     * Each lookup sets id just before searching, so the exception message names exactly the ID
     * that failed. Casting rootView to LinearLayout throws ClassCastException if the view passed
     * in has any other root type.
     */
    public static ActivityCallBinding bind(View rootView) {
        View connectionLayout;
        int id = R.id.callsRecyclerview;
        RecyclerView callsRecyclerview = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        // connection_layout is searched only when callsRecyclerview was found, and id is
        // reassigned inside the condition. If the recycler view is missing the message names
        // callsRecyclerview; if only the connection layout is missing, it names connection_layout.
        if (callsRecyclerview == null || (connectionLayout = ViewBindings.findChildViewById(rootView, (id = R.id.connection_layout))) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The included layout is bound into its own binding right away, so a view missing inside
        // it throws from that class before the checks below run.
        LayoutConnectionWarningBinding connectionLayoutBinding = LayoutConnectionWarningBinding.bind(connectionLayout);
        id = R.id.dialpadLayout;
        LinearLayout dialpadLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (dialpadLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.endCallImageview;
        ImageView endCallImageview = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (endCallImageview == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.keypad;
        KeypadView keypad = (KeypadView) ViewBindings.findChildViewById(rootView, id);
        if (keypad == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.layout_call_buttons;
        View layoutCallButtons = ViewBindings.findChildViewById(rootView, id);
        if (layoutCallButtons == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // layout_call_buttons is checked for null above but bound only here, as the last step
        // before construction.
        return new ActivityCallBinding((LinearLayout) rootView, callsRecyclerview, connectionLayoutBinding, dialpadLayout, endCallImageview, keypad, LayoutCallButtonsBinding.bind(layoutCallButtons));
    }

    public static ActivityCallBinding inflate(LayoutInflater inflater) {
        // With a null parent the root gets no parent-derived layout params and is never attached.
        return inflate(inflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated with attach set to false, so parent only supplies layout
     * params. The root is then added by hand when attachToParent is true, and in that case a null
     * parent makes addView throw.
     */
    public static ActivityCallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

/*
 * Binds the external_number_item layout, a LinearLayout root holding eleven typed views: linear
 * layouts, text views, a plain divider view and a SwitchMaterial. bind looks up ten children by
 * app ids in field order and stops at the first absent one. externalNumberLayout is not looked up
 * but is the root itself, so it and getRoot() return the same view. Both inflate methods end in
 * bind, and the private constructor only stores what bind found, so each NonNull field holds a
 * real view.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dortevik.mobile2.R;

public final class ExternalNumberItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout conditionalForwardLayout;

    @NonNull
    public final TextView conditionalForwardSummary;

    @NonNull
    public final TextView conditionalForwardText;

    @NonNull
    public final View divider3;

    @NonNull
    public final LinearLayout externalLayout;

    @NonNull
    public final LinearLayout externalNumberLayout;

    @NonNull
    public final TextView externalNumberSummary;

    @NonNull
    public final TextView externalNumberText;

    @NonNull
    public final LinearLayout requireKeypresLayout;

    @NonNull
    public final TextView requireKeypressText;

    @NonNull
    public final SwitchMaterial switchWidgetRequireKeypress;

    /**
     * Takes twelve arguments in the same order as the fields; bind passes externalNumberLayout and
     * the root as the same object.
     */
    private ExternalNumberItemBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout conditionalForwardLayout,
            @NonNull TextView conditionalForwardSummary, @NonNull TextView conditionalForwardText,
            @NonNull View divider3, @NonNull LinearLayout externalLayout,
            @NonNull LinearLayout externalNumberLayout, @NonNull TextView externalNumberSummary,
            @NonNull TextView externalNumberText, @NonNull LinearLayout requireKeypresLayout,
            @NonNull TextView requireKeypressText,
            @NonNull SwitchMaterial switchWidgetRequireKeypress) {
        this.rootView = rootView;
        this.conditionalForwardLayout = conditionalForwardLayout;
        this.conditionalForwardSummary = conditionalForwardSummary;
        this.conditionalForwardText = conditionalForwardText;
        this.divider3 = divider3;
        this.externalLayout = externalLayout;
        this.externalNumberLayout = externalNumberLayout;
        this.externalNumberSummary = externalNumberSummary;
        this.externalNumberText = externalNumberText;
        this.requireKeypresLayout = requireKeypresLayout;
        this.requireKeypressText = requireKeypressText;
        this.switchWidgetRequireKeypress = switchWidgetRequireKeypress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExternalNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the row is created without parent layout
        // parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExternalNumberItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; attaching is a separate addView, so the root handed to bind
        // is the row itself. When attachToParent is true, parent must be non-null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.external_number_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExternalNumberItemBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            // Lookups go in field order, so a row missing both conditional_forward_layout and
            // external_number_text reports only conditional_forward_layout.
            LinearLayout conditionalForwardLayout = ViewBindings.findChildViewById(rootView, R.id.conditional_forward_layout);
            if (conditionalForwardLayout == null) {
                id = R.id.conditional_forward_layout;
                break missingId;
            }

            TextView conditionalForwardSummary = ViewBindings.findChildViewById(rootView, R.id.conditional_forward_summary);
            if (conditionalForwardSummary == null) {
                id = R.id.conditional_forward_summary;
                break missingId;
            }

            TextView conditionalForwardText = ViewBindings.findChildViewById(rootView, R.id.conditional_forward_text);
            if (conditionalForwardText == null) {
                id = R.id.conditional_forward_text;
                break missingId;
            }

            // divider3 is typed as a plain View, so any view class under this id is accepted.
            View divider3 = ViewBindings.findChildViewById(rootView, R.id.divider3);
            if (divider3 == null) {
                id = R.id.divider3;
                break missingId;
            }

            LinearLayout externalLayout = ViewBindings.findChildViewById(rootView, R.id.external_layout);
            if (externalLayout == null) {
                id = R.id.external_layout;
                break missingId;
            }

            // Taken from the root without a search and without a null check; this cast and the
            // final one fail with ClassCastException if the root is not a LinearLayout.
            LinearLayout externalNumberLayout = (LinearLayout) rootView;

            TextView externalNumberSummary = ViewBindings.findChildViewById(rootView, R.id.external_number_summary);
            if (externalNumberSummary == null) {
                id = R.id.external_number_summary;
                break missingId;
            }

            TextView externalNumberText = ViewBindings.findChildViewById(rootView, R.id.external_number_text);
            if (externalNumberText == null) {
                id = R.id.external_number_text;
                break missingId;
            }

            LinearLayout requireKeypresLayout = ViewBindings.findChildViewById(rootView, R.id.require_keypres_layout);
            if (requireKeypresLayout == null) {
                id = R.id.require_keypres_layout;
                break missingId;
            }

            TextView requireKeypressText = ViewBindings.findChildViewById(rootView, R.id.require_keypress_text);
            if (requireKeypressText == null) {
                id = R.id.require_keypress_text;
                break missingId;
            }

            // The last lookup; a view under switch_widget_require_keypress that is not a
            // SwitchMaterial fails the assignment with ClassCastException.
            SwitchMaterial switchWidgetRequireKeypress = ViewBindings.findChildViewById(rootView, R.id.switch_widget_require_keypress);
            if (switchWidgetRequireKeypress == null) {
                id = R.id.switch_widget_require_keypress;
                break missingId;
            }

            // Reached only after all ten lookups succeed; the externalNumberLayout passed here is
            // the same object as the cast root.
            return new ExternalNumberItemBinding((LinearLayout) rootView, conditionalForwardLayout,
                    conditionalForwardSummary, conditionalForwardText, divider3, externalLayout,
                    externalNumberLayout, externalNumberSummary, externalNumberText,
                    requireKeypresLayout, requireKeypressText, switchWidgetRequireKeypress);
        }
        // getResourceName maps the recorded id to its package:type/name string, so the exception
        // text identifies which of the ten views was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is thrown instead of returning a partial binding, so callers never receive
        // a binding with an absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

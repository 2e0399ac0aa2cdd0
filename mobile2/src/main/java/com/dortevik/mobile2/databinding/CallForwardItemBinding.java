/*
 * Gives typed access to the call_forward_item layout: a NestedScrollView root, three dividers, a
 * nested binding for the external_main_layout subtree, and three groups of views named for app,
 * external and home-phone ringing. Each group has two LinearLayouts, a text and a summary
 * TextView, and a SwitchMaterial. inflate builds the tree and passes it to bind. bind resolves
 * each child in turn, hands the external_main_layout view to ExternalNumberItemBinding.bind, and
 * only then calls the private constructor, so a constructed instance has every field set.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dortevik.mobile2.R;

public final class CallForwardItemBinding implements ViewBinding {
    /**
     * The three dividers are plain View fields with no cast in bind, so any view type satisfies
     * these ids.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final View divider1;
    @NonNull
    public final View divider2;
    /**
     * This field is not a view but a nested binding, built in bind from the view found under
     * external_main_layout. That subtree's own children are reached through this object rather
     * than through fields of this class.
     */
    @NonNull
    public final ExternalNumberItemBinding externalMainLayout;
    @NonNull
    public final LinearLayout ringAppLayout;
    @NonNull
    public final LinearLayout ringAppMainLayout;
    @NonNull
    public final TextView ringAppSummary;
    @NonNull
    public final TextView ringAppText;
    @NonNull
    public final LinearLayout ringExternalLayout;
    @NonNull
    public final LinearLayout ringExternalMainLayout;
    @NonNull
    public final TextView ringExternalSummary;
    @NonNull
    public final TextView ringExternalText;
    @NonNull
    public final LinearLayout ringHomeMainLayout;
    @NonNull
    public final LinearLayout ringHomePhoneLayout;
    @NonNull
    public final TextView ringHomePhoneSummary;
    @NonNull
    public final TextView ringHomePhoneText;
    /**
     * The three switches are the last lookups in bind. A layout missing one of them therefore
     * still runs every earlier lookup, including the nested ExternalNumberItemBinding.bind, before
     * the method fails.
     */
    @NonNull
    public final SwitchMaterial switchWidgetHomePhone;
    @NonNull
    public final SwitchMaterial switchWidgetRingApp;
    @NonNull
    public final SwitchMaterial switchWidgetRingExternal;
    /**
     * Private root, returned by getRoot. It is the view passed to bind, cast to NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Called only from bind, after every lookup succeeded. Parameters of the same type sit side by
     * side (six LinearLayouts, six TextViews, three Views and three SwitchMaterials), so the order
     * must match the call in bind: a swapped pair compiles and binds the wrong views.
     */
    private CallForwardItemBinding(@NonNull NestedScrollView rootView, @NonNull View divider, @NonNull View divider1, @NonNull View divider2, @NonNull ExternalNumberItemBinding externalMainLayout, @NonNull LinearLayout ringAppLayout, @NonNull LinearLayout ringAppMainLayout, @NonNull TextView ringAppSummary, @NonNull TextView ringAppText, @NonNull LinearLayout ringExternalLayout, @NonNull LinearLayout ringExternalMainLayout, @NonNull TextView ringExternalSummary, @NonNull TextView ringExternalText, @NonNull LinearLayout ringHomeMainLayout, @NonNull LinearLayout ringHomePhoneLayout, @NonNull TextView ringHomePhoneSummary, @NonNull TextView ringHomePhoneText, @NonNull SwitchMaterial switchWidgetHomePhone, @NonNull SwitchMaterial switchWidgetRingApp, @NonNull SwitchMaterial switchWidgetRingExternal) {
        this.rootView = rootView;
        this.divider = divider;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.externalMainLayout = externalMainLayout;
        this.ringAppLayout = ringAppLayout;
        this.ringAppMainLayout = ringAppMainLayout;
        this.ringAppSummary = ringAppSummary;
        this.ringAppText = ringAppText;
        this.ringExternalLayout = ringExternalLayout;
        this.ringExternalMainLayout = ringExternalMainLayout;
        this.ringExternalSummary = ringExternalSummary;
        this.ringExternalText = ringExternalText;
        this.ringHomeMainLayout = ringHomeMainLayout;
        this.ringHomePhoneLayout = ringHomePhoneLayout;
        this.ringHomePhoneSummary = ringHomePhoneSummary;
        this.ringHomePhoneText = ringHomePhoneText;
        this.switchWidgetHomePhone = switchWidgetHomePhone;
        this.switchWidgetRingApp = switchWidgetRingApp;
        this.switchWidgetRingExternal = switchWidgetRingExternal;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Overload with no parent: nothing is attached, and the root gets no parent layout parameters.
     */
    @NonNull
    public static CallForwardItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflater gets attachToRoot false so that it returns the inflated root, which bind must
     * receive, rather than the parent. When z is true the root is added to viewGroup afterwards,
     * which throws a NullPointerException if viewGroup is null.
     */
    @NonNull
    public static CallForwardItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View view = layoutInflater.inflate(R.layout.call_forward_item, viewGroup, false);
        if (z) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Checks the children in a fixed order, keeping the current id in i for the error message.
     * Example: with divider present and divider1 absent, i is set to divider1's id, the lookup
     * returns null, and control drops to the throw with a message ending in id/divider1. None of
     * the later ids, nor the nested external binding, is looked at.
     */
    @NonNull
    public static CallForwardItemBinding bind(@NonNull View view) {
        int i = R.id.divider;
        View divider = ViewBindings.findChildViewById(view, i);
        if (divider != null) {
            i = R.id.divider1;
            View divider1 = ViewBindings.findChildViewById(view, i);
            if (divider1 != null) {
                i = R.id.divider2;
                View divider2 = ViewBindings.findChildViewById(view, i);
                if (divider2 != null) {
                    // The external section is first found as a plain View. If it is absent, the
                    // null check fails and the message names external_main_layout.
                    i = R.id.external_main_layout;
                    View externalMainView = ViewBindings.findChildViewById(view, i);
                    if (externalMainView != null) {
                        // The found view is handed to ExternalNumberItemBinding.bind. If that call
                        // throws, the exception propagates from here, and neither the later
                        // lookups nor this method's own throw run.
                        ExternalNumberItemBinding externalMainLayout = ExternalNumberItemBinding.bind(externalMainView);
                        i = R.id.ring_app_layout;
                        LinearLayout ringAppLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (ringAppLayout != null) {
                            i = R.id.ring_app_main_layout;
                            LinearLayout ringAppMainLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (ringAppMainLayout != null) {
                                i = R.id.ring_app_summary;
                                TextView ringAppSummary = (TextView) ViewBindings.findChildViewById(view, i);
                                if (ringAppSummary != null) {
                                    i = R.id.ring_app_text;
                                    TextView ringAppText = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (ringAppText != null) {
                                        i = R.id.ring_external_layout;
                                        LinearLayout ringExternalLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                        if (ringExternalLayout != null) {
                                            i = R.id.ring_external_main_layout;
                                            LinearLayout ringExternalMainLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                            if (ringExternalMainLayout != null) {
                                                i = R.id.ring_external_summary;
                                                TextView ringExternalSummary = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (ringExternalSummary != null) {
                                                    i = R.id.ring_external_text;
                                                    TextView ringExternalText = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (ringExternalText != null) {
                                                        i = R.id.ring_home_main_layout;
                                                        LinearLayout ringHomeMainLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                        if (ringHomeMainLayout != null) {
                                                            // This id is spelled in camel case while its
                                                            // neighbours use snake case, so the layout must
                                                            // declare it with exactly this spelling.
                                                            i = R.id.ringHomePhoneLayout;
                                                            LinearLayout ringHomePhoneLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                                            if (ringHomePhoneLayout != null) {
                                                                i = R.id.ring_home_phone_summary;
                                                                TextView ringHomePhoneSummary = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (ringHomePhoneSummary != null) {
                                                                    i = R.id.ring_home_phone_text;
                                                                    TextView ringHomePhoneText = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (ringHomePhoneText != null) {
                                                                        i = R.id.switch_widget_home_phone;
                                                                        SwitchMaterial switchWidgetHomePhone = (SwitchMaterial) ViewBindings.findChildViewById(view, i);
                                                                        if (switchWidgetHomePhone != null) {
                                                                            i = R.id.switch_widget_ring_app;
                                                                            SwitchMaterial switchWidgetRingApp = (SwitchMaterial) ViewBindings.findChildViewById(view, i);
                                                                            if (switchWidgetRingApp != null) {
                                                                                i = R.id.switch_widget_ring_external;
                                                                                SwitchMaterial switchWidgetRingExternal = (SwitchMaterial) ViewBindings.findChildViewById(view, i);
                                                                                if (switchWidgetRingExternal != null) {
                                                                                    // Reached only after all 19 lookups succeeded. The
                                                                                    // root is cast to NestedScrollView here, so a layout
                                                                                    // with another root type fails with
                                                                                    // ClassCastException even though every child was
                                                                                    // found.
                                                                                    return new CallForwardItemBinding((NestedScrollView) view, divider, divider1, divider2, externalMainLayout, ringAppLayout, ringAppMainLayout, ringAppSummary, ringAppText, ringExternalLayout, ringExternalMainLayout, ringExternalSummary, ringExternalText, ringHomeMainLayout, ringHomePhoneLayout, ringHomePhoneSummary, ringHomePhoneText, switchWidgetHomePhone, switchWidgetRingApp, switchWidgetRingExternal);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever check failed first. getResourceName turns the numeric id in i
        // into its readable package:type/entry name for the NullPointerException message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}

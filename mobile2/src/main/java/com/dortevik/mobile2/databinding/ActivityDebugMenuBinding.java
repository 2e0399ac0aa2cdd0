/*
 * Gives typed access to the debug menu screen under a NestedScrollView root. The screen holds a
 * config card, a debug-mode row (image, label, SwitchMaterial), a developer RecyclerView, and
 * three rows for dial plan, node and send log, each made of a LinearLayout, a summary TextView and
 * a plain View. inflate builds the tree from R.layout.activity_debug_menu, adds it to a parent if
 * asked, and calls bind. bind looks up all fifteen children and throws NullPointerException naming
 * the first one it cannot find, so the binding is only built when every view is present.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.dortevik.mobile2.R;

public final class ActivityDebugMenuBinding implements ViewBinding {
    public final CardView configCardView;
    public final ImageView debugImage;
    public final ConstraintLayout debugModeLayout;
    public final TextView debugModeTextView;
    public final RecyclerView developerRecyclerView;
    public final LinearLayout dialPlanLayout;
    public final TextView dialPlanSummaryTextView;
    /**
     * Typed as plain View, so its lookup needs no cast and accepts any widget with that ID. The
     * same holds for nodeView and sendLogView.
     */
    public final View dialPlanView;
    public final LinearLayout nodeLayout;
    public final TextView nodeSummaryTextView;
    public final View nodeView;
    /**
     * Returned by getRoot; bind casts the view it receives to NestedScrollView, so any other root
     * type throws ClassCastException.
     */
    private final NestedScrollView rootView;
    public final LinearLayout sendLogLayout;
    public final TextView sendLogTextview;
    public final View sendLogView;
    public final SwitchMaterial switchDebugMode;

    /**
     * Many parameters share a type: four TextViews, three LinearLayouts and three Views. Their
     * order in bind's call must match the assignments here, because the compiler cannot catch a
     * swap.
     */
    private ActivityDebugMenuBinding(NestedScrollView nestedScrollView, CardView cardView, ImageView imageView, ConstraintLayout constraintLayout, TextView textView, RecyclerView recyclerView, LinearLayout linearLayout, TextView textView2, View view, LinearLayout linearLayout2, TextView textView3, View view2, LinearLayout linearLayout3, TextView textView4, View view3, SwitchMaterial switchMaterial) {
        this.rootView = nestedScrollView;
        this.configCardView = cardView;
        this.debugImage = imageView;
        this.debugModeLayout = constraintLayout;
        this.debugModeTextView = textView;
        this.developerRecyclerView = recyclerView;
        this.dialPlanLayout = linearLayout;
        this.dialPlanSummaryTextView = textView2;
        this.dialPlanView = view;
        this.nodeLayout = linearLayout2;
        this.nodeSummaryTextView = textView3;
        this.nodeView = view2;
        this.sendLogLayout = linearLayout3;
        this.sendLogTextview = textView4;
        this.sendLogView = view3;
        this.switchDebugMode = switchMaterial;
    }

    /**
     * Two styles are mixed. The first six lookups and the last one are wrapped in if-not-null
     * blocks, with their throws gathered at the bottom. The middle lookups throw at once. In both
     * styles id holds the ID most recently searched, so the message names the missing view.
     */
    public static ActivityDebugMenuBinding bind(View rootView) {
        // These three are declared up front because they are assigned inside if conditions, not at
        // their declarations.
        View dialPlanView;
        View nodeView;
        View sendLogView;
        int id = R.id.configCardView;
        CardView configCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (configCardView != null) {
            id = R.id.debugImage;
            ImageView debugImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (debugImage != null) {
                id = R.id.debugModeLayout;
                ConstraintLayout debugModeLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (debugModeLayout != null) {
                    id = R.id.debugModeTextView;
                    TextView debugModeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (debugModeTextView != null) {
                        id = R.id.developer_recycler_view;
                        RecyclerView developerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (developerRecyclerView != null) {
                            id = R.id.dialPlanLayout;
                            LinearLayout dialPlanLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (dialPlanLayout != null) {
                                id = R.id.dialPlanSummaryTextView;
                                TextView dialPlanSummaryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                // dialPlanView is searched only when the summary text view exists,
                                // and id is reassigned inside the condition to keep the message
                                // accurate.
                                if (dialPlanSummaryTextView == null || (dialPlanView = ViewBindings.findChildViewById(rootView, (id = R.id.dialPlanView))) == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                                }
                                id = R.id.nodeLayout;
                                LinearLayout nodeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (nodeLayout == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                                }
                                id = R.id.nodeSummaryTextView;
                                TextView nodeSummaryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                // Worked case: if nodeSummaryTextView is found but nodeView is
                                // not, id has already become R.id.nodeView, so the message names
                                // nodeView rather than the summary.
                                if (nodeSummaryTextView == null || (nodeView = ViewBindings.findChildViewById(rootView, (id = R.id.nodeView))) == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                                }
                                id = R.id.sendLogLayout;
                                LinearLayout sendLogLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (sendLogLayout == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                                }
                                id = R.id.sendLogTextview;
                                TextView sendLogTextview = (TextView) ViewBindings.findChildViewById(rootView, id);
                                // Same paired check for the send-log row: a missing
                                // sendLogTextview reports sendLogTextview, and a missing
                                // sendLogView reports sendLogView.
                                if (sendLogTextview == null || (sendLogView = ViewBindings.findChildViewById(rootView, (id = R.id.sendLogView))) == null) {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                                }
                                id = R.id.switch_debug_mode;
                                SwitchMaterial switchDebugMode = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
                                if (switchDebugMode != null) {
                                    // Reached only after all fifteen lookups succeed; the argument
                                    // order matches the constructor's parameter list.
                                    return new ActivityDebugMenuBinding((NestedScrollView) rootView, configCardView, debugImage, debugModeLayout, debugModeTextView, developerRecyclerView, dialPlanLayout, dialPlanSummaryTextView, dialPlanView, nodeLayout, nodeSummaryTextView, nodeView, sendLogLayout, sendLogTextview, sendLogView, switchDebugMode);
                                }
                                // Reached only when switch_debug_mode is missing.
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                            }
                            // Reached when dialPlanLayout is missing. Each throw below closes one
                            // outer check, innermost first: developer_recycler_view,
                            // debugModeTextView, debugModeLayout, debugImage, and finally
                            // configCardView.
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                    }
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no parent-derived layout
     * params.
     */
    public static ActivityDebugMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    /**
     * The layout is always inflated unattached so parent only supplies layout params. The root is
     * added by hand when attachToParent is true, and a null parent then makes addView throw.
     */
    public static ActivityDebugMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_debug_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

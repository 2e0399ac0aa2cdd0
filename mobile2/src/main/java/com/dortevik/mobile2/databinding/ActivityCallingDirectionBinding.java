/*
 * Gives typed access to the calling-direction screen: an image, a ProgressButton to continue, a
 * RadioGroup holding three AppCompat radio buttons, and a top label, all under a LinearLayout
 * root. inflate builds the tree from R.layout.activity_calling_direction, adds it to a parent if
 * asked, and calls bind. bind checks seven children in a fixed order and throws
 * NullPointerException naming the first one it cannot find, so either a complete binding is
 * returned or none at all.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.ProgressButton;

public final class ActivityCallingDirectionBinding implements ViewBinding {
    public final ImageView callingDirectionImageView;
    public final ProgressButton callingModeContinueButton;
    public final RadioGroup callingModeRadioGroup;
    public final AppCompatRadioButton callingModeRadioInboundAndOutbound;
    public final AppCompatRadioButton callingModeRadioInboundOnly;
    public final AppCompatRadioButton callingModeRadioOutboundOnly;
    public final TextView callingModeTopLabel;
    private final LinearLayout rootView;

    /**
     * The three radio buttons share one type, so the compiler cannot catch swapped arguments. bind
     * must pass them as inbound-and-outbound, inbound-only, then outbound-only, or the fields
     * would point at the wrong buttons.
     */
    private ActivityCallingDirectionBinding(LinearLayout linearLayout, ImageView imageView, ProgressButton progressButton, RadioGroup radioGroup, AppCompatRadioButton appCompatRadioButton, AppCompatRadioButton appCompatRadioButton2, AppCompatRadioButton appCompatRadioButton3, TextView textView) {
        this.rootView = linearLayout;
        this.callingDirectionImageView = imageView;
        this.callingModeContinueButton = progressButton;
        this.callingModeRadioGroup = radioGroup;
        this.callingModeRadioInboundAndOutbound = appCompatRadioButton;
        this.callingModeRadioInboundOnly = appCompatRadioButton2;
        this.callingModeRadioOutboundOnly = appCompatRadioButton3;
        this.callingModeTopLabel = textView;
    }

    /**
     * None of the seven views is optional. id is overwritten before each search, so the failure
     * message always names the view that was just looked up. If rootView is not a LinearLayout,
     * the final cast throws ClassCastException.
     */
    public static ActivityCallingDirectionBinding bind(View rootView) {
        int id = R.id.callingDirectionImageView;
        ImageView callingDirectionImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (callingDirectionImageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.callingModeContinueButton;
        ProgressButton callingModeContinueButton = (ProgressButton) ViewBindings.findChildViewById(rootView, id);
        if (callingModeContinueButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // The group and the buttons inside it are each looked up from rootView, so the buttons
        // must carry their own IDs in the layout.
        id = R.id.callingModeRadioGroup;
        RadioGroup callingModeRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
        if (callingModeRadioGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.callingModeRadioInboundAndOutbound;
        AppCompatRadioButton callingModeRadioInboundAndOutbound = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
        if (callingModeRadioInboundAndOutbound == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.callingModeRadioInboundOnly;
        AppCompatRadioButton callingModeRadioInboundOnly = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
        if (callingModeRadioInboundOnly == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.callingModeRadioOutboundOnly;
        AppCompatRadioButton callingModeRadioOutboundOnly = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
        if (callingModeRadioOutboundOnly == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.callingModeTopLabel;
        TextView callingModeTopLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        // The last check is written the other way round: success returns here, and a missing label
        // falls through to the throw below with id still holding callingModeTopLabel.
        if (callingModeTopLabel != null) {
            return new ActivityCallingDirectionBinding((LinearLayout) rootView, callingDirectionImageView, callingModeContinueButton, callingModeRadioGroup, callingModeRadioInboundAndOutbound, callingModeRadioInboundOnly, callingModeRadioOutboundOnly, callingModeTopLabel);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent and without attaching, so the root has no parent-derived layout
     * params.
     */
    public static ActivityCallingDirectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * The layout is inflated unattached and added by hand only when attachToParent is true. A null
     * parent in that case makes addView throw.
     */
    public static ActivityCallingDirectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_calling_direction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}

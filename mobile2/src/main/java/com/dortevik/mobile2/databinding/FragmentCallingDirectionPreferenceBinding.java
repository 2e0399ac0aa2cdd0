/*
 * Keeps typed references to the views of the calling-direction preference screen: a radio group,
 * three radio buttons, two text views and a nested divider binding. Each inflate method builds the
 * view tree and passes its root to bind. bind looks up every child by id in a fixed order and
 * returns a filled instance, or throws an exception naming the first id it could not find. Every
 * field is final and is set only by the private constructor, so an instance exists only once all
 * its views were found.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentCallingDirectionPreferenceBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. bind casts the root to LinearLayout, so a layout with any
     * other root type fails with ClassCastException instead of the missing-view error.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup callingModeRadioGroup;

    @NonNull
    public final AppCompatRadioButton callingModeRadioInboundAndOutbound;

    @NonNull
    public final AppCompatRadioButton callingModeRadioInboundOnly;

    @NonNull
    public final AppCompatRadioButton callingModeRadioOutboundOnly;

    /**
     * Holds the view found under the divider id, wrapped in its own binding. Callers reach the
     * divider's inner views through this object rather than through a raw View.
     */
    @NonNull
    public final CustomPreferenceDividerBinding divider;

    @NonNull
    public final TextView mode;

    @NonNull
    public final TextView modeInstructionLabel;

    /**
     * Private, so bind is the only caller, and it passes a reference only after checking that the
     * reference is not null.
     */
    private FragmentCallingDirectionPreferenceBinding(@NonNull LinearLayout rootView,
            @NonNull RadioGroup callingModeRadioGroup,
            @NonNull AppCompatRadioButton callingModeRadioInboundAndOutbound,
            @NonNull AppCompatRadioButton callingModeRadioInboundOnly,
            @NonNull AppCompatRadioButton callingModeRadioOutboundOnly,
            @NonNull CustomPreferenceDividerBinding divider, @NonNull TextView mode,
            @NonNull TextView modeInstructionLabel) {
        this.rootView = rootView;
        this.callingModeRadioGroup = callingModeRadioGroup;
        this.callingModeRadioInboundAndOutbound = callingModeRadioInboundAndOutbound;
        this.callingModeRadioInboundOnly = callingModeRadioInboundOnly;
        this.callingModeRadioOutboundOnly = callingModeRadioOutboundOnly;
        this.divider = divider;
        this.mode = mode;
        this.modeInstructionLabel = modeInstructionLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCallingDirectionPreferenceBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The root gets no layout params from a
        // container, and the caller must add getRoot() to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCallingDirectionPreferenceBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching. With attachToRoot true, LayoutInflater returns the
        // parent instead of the inflated root, and bind would then cast the wrong view. Passing
        // parent still lets it supply layout params.
        View root = inflater.inflate(R.layout.fragment_calling_direction_preference, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCallingDirectionPreferenceBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id for the error below.
        int id;
        // Lookups stop at the first miss. For example, if the radio group and all three buttons
        // are found but mode is absent, id holds mode's id when the block is left, and the message
        // names that resource.
        missingId: {
            id = R.id.callingModeRadioGroup;
            RadioGroup callingModeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (callingModeRadioGroup == null) {
                break missingId;
            }

            id = R.id.callingModeRadioInboundAndOutbound;
            AppCompatRadioButton callingModeRadioInboundAndOutbound = ViewBindings.findChildViewById(rootView, id);
            if (callingModeRadioInboundAndOutbound == null) {
                break missingId;
            }

            id = R.id.callingModeRadioInboundOnly;
            AppCompatRadioButton callingModeRadioInboundOnly = ViewBindings.findChildViewById(rootView, id);
            if (callingModeRadioInboundOnly == null) {
                break missingId;
            }

            id = R.id.callingModeRadioOutboundOnly;
            AppCompatRadioButton callingModeRadioOutboundOnly = ViewBindings.findChildViewById(rootView, id);
            if (callingModeRadioOutboundOnly == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

            id = R.id.mode;
            TextView mode = ViewBindings.findChildViewById(rootView, id);
            if (mode == null) {
                break missingId;
            }

            id = R.id.mode_instruction_label;
            TextView modeInstructionLabel = ViewBindings.findChildViewById(rootView, id);
            if (modeInstructionLabel == null) {
                break missingId;
            }

            return new FragmentCallingDirectionPreferenceBinding((LinearLayout) rootView,
                    callingModeRadioGroup, callingModeRadioInboundAndOutbound,
                    callingModeRadioInboundOnly, callingModeRadioOutboundOnly, binding_divider,
                    mode, modeInstructionLabel);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

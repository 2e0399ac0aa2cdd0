/*
 * Keeps typed references to the views of the cellular and external number screen: a text input
 * field, the layout around it, a label and a nested divider binding. The inflate overloads create
 * the tree and pass its root to bind. bind finds all four children by id in order, and throws a
 * NullPointerException naming the first one it cannot find. The root is required to be a
 * LinearLayout.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile2.R;

public final class FragmentCellularAndExternalNumberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The edit text that takes the number input. cellularExternalTextInputLayout is a separate
     * reference, which bind finds under its own id rather than through this field.
     */
    @NonNull
    public final TextInputEditText cellularExternalEdittext;

    @NonNull
    public final TextInputLayout cellularExternalTextInputLayout;

    @NonNull
    public final TextView changeNumberLabel;

    @NonNull
    public final CustomPreferenceDividerBinding divider;

    /**
     * Private, so every instance comes from bind with all references present.
     */
    private FragmentCellularAndExternalNumberBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText cellularExternalEdittext,
            @NonNull TextInputLayout cellularExternalTextInputLayout,
            @NonNull TextView changeNumberLabel, @NonNull CustomPreferenceDividerBinding divider) {
        this.rootView = rootView;
        this.cellularExternalEdittext = cellularExternalEdittext;
        this.cellularExternalTextInputLayout = cellularExternalTextInputLayout;
        this.changeNumberLabel = changeNumberLabel;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCellularAndExternalNumberBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCellularAndExternalNumberBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflated LinearLayout as the return value for bind.
        // Attaching, when requested, happens on the next line. That path needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_cellular_and_external_number, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCellularAndExternalNumberBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its id for the error below.
        int id;
        // Lookups stop at the first miss. If the edit text is found but change_number_label is
        // absent, the message names change_number_label and the divider is never looked up.
        missingId: {
            id = R.id.cellularExternalEdittext;
            TextInputEditText cellularExternalEdittext = ViewBindings.findChildViewById(rootView, id);
            if (cellularExternalEdittext == null) {
                break missingId;
            }

            id = R.id.cellularExternalTextInputLayout;
            TextInputLayout cellularExternalTextInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (cellularExternalTextInputLayout == null) {
                break missingId;
            }

            id = R.id.change_number_label;
            TextView changeNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (changeNumberLabel == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            // The divider is the last lookup, so every earlier view has been checked before this
            // nested bind runs.
            CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

            return new FragmentCellularAndExternalNumberBinding((LinearLayout) rootView,
                    cellularExternalEdittext, cellularExternalTextInputLayout, changeNumberLabel,
                    binding_divider);
        }
        // getResourceName turns the stored id into its readable resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

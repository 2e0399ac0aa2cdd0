/*
 * Binds the dialog_new_folder layout, giving typed access to its LinearLayout root, a
 * TextInputEditText and a TextInputLayout. Callers inflate through either inflate method or pass
 * an inflated view to bind, which fetches the edit text first and the input layout second and
 * builds the binding only when both exist. The fields are final and assigned once in the private
 * constructor, so a binding refers to the views of one inflated tree.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.mobile2.R;

public final class DialogNewFolderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputEditText voicemailNewFolderEditText;

    @NonNull
    public final TextInputLayout voicemailNewFolderTextInputLayout;

    private DialogNewFolderBinding(@NonNull LinearLayout rootView,
            @NonNull TextInputEditText voicemailNewFolderEditText,
            @NonNull TextInputLayout voicemailNewFolderTextInputLayout) {
        this.rootView = rootView;
        this.voicemailNewFolderEditText = voicemailNewFolderEditText;
        this.voicemailNewFolderTextInputLayout = voicemailNewFolderTextInputLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the layout gets no parent layout parameters and is
        // never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_new_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNewFolderBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        missingId: {
            // The edit text is searched before the TextInputLayout; if both ids are absent, the
            // message names voicemailNewFolderEditText.
            TextInputEditText voicemailNewFolderEditText = ViewBindings.findChildViewById(rootView, R.id.voicemailNewFolderEditText);
            if (voicemailNewFolderEditText == null) {
                id = R.id.voicemailNewFolderEditText;
                break missingId;
            }

            // A view found under this id that is not a TextInputLayout makes this assignment throw
            // ClassCastException instead of the missing-view exception.
            TextInputLayout voicemailNewFolderTextInputLayout = ViewBindings.findChildViewById(rootView, R.id.voicemailNewFolderTextInputLayout);
            if (voicemailNewFolderTextInputLayout == null) {
                id = R.id.voicemailNewFolderTextInputLayout;
                break missingId;
            }

            return new DialogNewFolderBinding((LinearLayout) rootView, voicemailNewFolderEditText,
                    voicemailNewFolderTextInputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

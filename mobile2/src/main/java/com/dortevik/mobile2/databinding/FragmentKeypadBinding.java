/*
 * Turns the keypad layout into typed references to its views. inflate builds the view tree from
 * R.layout.fragment_keypad and hands the root to bind. bind looks up eight child views by id and
 * passes them to the private constructor only when all eight are found. The first absent id stops
 * bind with a NullPointerException that names it, so a returned binding never holds a null view.
 * Callers keep the binding, reach views through its final fields, and use getRoot for the
 * LinearLayout to place on screen.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadEditText;
import com.dortevik.mobile2.ui.home.keypad.dialpad.DialpadView;

public final class FragmentKeypadBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton addContact;

    @NonNull
    public final ImageView callActionBtn;

    @NonNull
    public final ImageButton clearBtn;

    @NonNull
    public final RecyclerView contactsListView;

    @NonNull
    public final DialpadView dialpad;

    @NonNull
    public final LinearLayout keypadArea;

    @NonNull
    public final LinearLayout keypadContainer;

    @NonNull
    public final DialpadEditText numberEdittxt;

    /**
     * Private, so bind is the only way to build one, and it passes only views it found.
     */
    private FragmentKeypadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton addContact,
            @NonNull ImageView callActionBtn, @NonNull ImageButton clearBtn,
            @NonNull RecyclerView contactsListView, @NonNull DialpadView dialpad,
            @NonNull LinearLayout keypadArea, @NonNull LinearLayout keypadContainer,
            @NonNull DialpadEditText numberEdittxt) {
        this.rootView = rootView;
        this.addContact = addContact;
        this.callActionBtn = callActionBtn;
        this.clearBtn = clearBtn;
        this.contactsListView = contactsListView;
        this.dialpad = dialpad;
        this.keypadArea = keypadArea;
        this.keypadContainer = keypadContainer;
        this.numberEdittxt = numberEdittxt;
    }

    /**
     * Returns the root typed as LinearLayout rather than the View that ViewBinding declares, so
     * callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the layout's root gets no container-derived LayoutParams until
     * the caller adds it somewhere.
     */
    @NonNull
    public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A non-null parent still supplies matching
        // LayoutParams, and the addView below does the attaching. This way bind receives the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
        // attachToParent true needs a non-null parent; with a null parent, addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKeypadBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        // Any break jumps past the return to the throw after the block, where id still holds the
        // resource id that failed.
        missingId: {
            id = R.id.add_contact;
            // If a view with this id exists but is of another class, the assignment throws
            // ClassCastException instead of taking the missing-view path.
            ImageButton addContact = ViewBindings.findChildViewById(rootView, id);
            if (addContact == null) {
                break missingId;
            }

            id = R.id.call_action_btn;
            ImageView callActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (callActionBtn == null) {
                break missingId;
            }

            id = R.id.clear_btn;
            ImageButton clearBtn = ViewBindings.findChildViewById(rootView, id);
            if (clearBtn == null) {
                break missingId;
            }

            id = R.id.contacts_list_view;
            RecyclerView contactsListView = ViewBindings.findChildViewById(rootView, id);
            if (contactsListView == null) {
                break missingId;
            }

            id = R.id.dialpad;
            DialpadView dialpad = ViewBindings.findChildViewById(rootView, id);
            if (dialpad == null) {
                break missingId;
            }

            id = R.id.keypad_area;
            LinearLayout keypadArea = ViewBindings.findChildViewById(rootView, id);
            if (keypadArea == null) {
                break missingId;
            }

            id = R.id.keypad_container;
            LinearLayout keypadContainer = ViewBindings.findChildViewById(rootView, id);
            if (keypadContainer == null) {
                break missingId;
            }

            id = R.id.number_edittxt;
            DialpadEditText numberEdittxt = ViewBindings.findChildViewById(rootView, id);
            if (numberEdittxt == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout. Any other root type throws
            // ClassCastException, and only after all eight lookups have succeeded.
            return new FragmentKeypadBinding((LinearLayout) rootView, addContact, callActionBtn,
                    clearBtn, contactsListView, dialpad, keypadArea, keypadContainer,
                    numberEdittxt);
        }
        // getResourceName turns the int id into its full name. For example, an absent clear button
        // gives a message ending in ":id/clear_btn".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

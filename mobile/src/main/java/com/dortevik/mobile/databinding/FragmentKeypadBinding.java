/*
 * Gives typed access to the fragment_keypad layout, including the dial pad, the number entry
 * field, the contacts list and two image buttons. Both inflate overloads create the tree from the
 * layout resource and finish through bind. bind finds the six required children under the
 * FrameLayout root in a fixed order. It either returns a holder whose public fields never change
 * or throws, naming the first child it could not find.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;
import com.dortevik.mobile.ui.dialpad.DialpadView;
import com.dortevik.mobile.ui.dialpad.DigitsEditText;

public final class FragmentKeypadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton addContact;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final ListView contactsListView;

  @NonNull
  public final DialpadView dialpad;

  @NonNull
  public final LinearLayout layoutToAnimate;

  @NonNull
  public final DigitsEditText numberTxt;

  private FragmentKeypadBinding(@NonNull FrameLayout rootView, @NonNull ImageButton addContact,
      @NonNull ImageButton clearBtn, @NonNull ListView contactsListView,
      @NonNull DialpadView dialpad, @NonNull LinearLayout layoutToAnimate,
      @NonNull DigitsEditText numberTxt) {
    this.rootView = rootView;
    this.addContact = addContact;
    this.clearBtn = clearBtn;
    this.contactsListView = contactsListView;
    this.dialpad = dialpad;
    this.layoutToAnimate = layoutToAnimate;
    this.numberTxt = numberTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and calls addView itself when asked, so a given
    // parent supplies layout parameters either way; passing true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadBinding bind(@NonNull View rootView) {
    int id;
    // With all six present the block returns; e.g. if only number_txt is missing, five lookups
    // pass and the exception names number_txt.
    missingId: {
      id = R.id.add_contact;
      ImageButton addContact = ViewBindings.findChildViewById(rootView, id);
      if (addContact == null) {
        break missingId;
      }

      id = R.id.clear_btn;
      ImageButton clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.contacts_list_view;
      ListView contactsListView = ViewBindings.findChildViewById(rootView, id);
      if (contactsListView == null) {
        break missingId;
      }

      id = R.id.dialpad;
      // The lookup result is cast to the declared local type, so the layout must place a
      // DialpadView at this id or the assignment throws ClassCastException; the same holds for
      // DigitsEditText below.
      DialpadView dialpad = ViewBindings.findChildViewById(rootView, id);
      if (dialpad == null) {
        break missingId;
      }

      id = R.id.layout_to_animate;
      LinearLayout layoutToAnimate = ViewBindings.findChildViewById(rootView, id);
      if (layoutToAnimate == null) {
        break missingId;
      }

      id = R.id.number_txt;
      DigitsEditText numberTxt = ViewBindings.findChildViewById(rootView, id);
      if (numberTxt == null) {
        break missingId;
      }

      return new FragmentKeypadBinding((FrameLayout) rootView, addContact, clearBtn,
          contactsListView, dialpad, layoutToAnimate, numberTxt);
    }
    // getResourceName throws Resources.NotFoundException instead if the id cannot be resolved in
    // rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

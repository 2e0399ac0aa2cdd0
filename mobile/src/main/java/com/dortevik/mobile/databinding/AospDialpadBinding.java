/*
 * Holds typed references to a dialpad layout whose root is itself the dialpad LinearLayout, plus
 * nine digit keys, one through nine. Each key is an included layout, so bind finds its view by id
 * and wraps it in AospDialpadKeyBinding, giving access to that key's own child views. inflate
 * builds the tree and passes it to bind. If a key id is absent, bind throws naming the first one
 * missed in its fixed lookup order. Only bind reaches the private constructor, so each field of an
 * instance is non-null.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class AospDialpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind takes it from the root instead of
   * searching children for it.
   */
  @NonNull
  public final LinearLayout dialpad;

  /**
   * Each key field is a nested binding, so the key's inner views are reached through it and the
   * key view itself through getRoot.
   */
  @NonNull
  public final AospDialpadKeyBinding eight;

  @NonNull
  public final AospDialpadKeyBinding five;

  @NonNull
  public final AospDialpadKeyBinding four;

  @NonNull
  public final AospDialpadKeyBinding nine;

  @NonNull
  public final AospDialpadKeyBinding one;

  @NonNull
  public final AospDialpadKeyBinding seven;

  @NonNull
  public final AospDialpadKeyBinding six;

  @NonNull
  public final AospDialpadKeyBinding three;

  @NonNull
  public final AospDialpadKeyBinding two;

  /**
   * Private; bind calls it only after all nine key lookups succeed.
   */
  private AospDialpadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialpad,
      @NonNull AospDialpadKeyBinding eight, @NonNull AospDialpadKeyBinding five,
      @NonNull AospDialpadKeyBinding four, @NonNull AospDialpadKeyBinding nine,
      @NonNull AospDialpadKeyBinding one, @NonNull AospDialpadKeyBinding seven,
      @NonNull AospDialpadKeyBinding six, @NonNull AospDialpadKeyBinding three,
      @NonNull AospDialpadKeyBinding two) {
    this.rootView = rootView;
    this.dialpad = dialpad;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.nine = nine;
    this.one = one;
    this.seven = seven;
    this.six = six;
    this.three = three;
    this.two = two;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AospDialpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AospDialpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false so the root gets parent's layout params, then addView
    // attaches it once; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.aosp_dialpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // ViewBindings.findChildViewById skips the view it is given, so the dialpad, which is the
      // root, is taken by casting rootView instead of by a lookup; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout dialpad = (LinearLayout) rootView;

      // Keys are looked up in the alphabetical order of their names, not numeric order: with both
      // two and five absent, five is checked first and the message names five.
      id = R.id.eight;
      View eight = ViewBindings.findChildViewById(rootView, id);
      if (eight == null) {
        break missingId;
      }
      // Binding each key checks the ids inside that key's layout, so a missing inner view makes
      // AospDialpadKeyBinding.bind throw naming that inner id.
      AospDialpadKeyBinding binding_eight = AospDialpadKeyBinding.bind(eight);

      id = R.id.five;
      View five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_five = AospDialpadKeyBinding.bind(five);

      id = R.id.four;
      View four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_four = AospDialpadKeyBinding.bind(four);

      id = R.id.nine;
      View nine = ViewBindings.findChildViewById(rootView, id);
      if (nine == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_nine = AospDialpadKeyBinding.bind(nine);

      id = R.id.one;
      View one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_one = AospDialpadKeyBinding.bind(one);

      id = R.id.seven;
      View seven = ViewBindings.findChildViewById(rootView, id);
      if (seven == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_seven = AospDialpadKeyBinding.bind(seven);

      id = R.id.six;
      View six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_six = AospDialpadKeyBinding.bind(six);

      id = R.id.three;
      View three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_three = AospDialpadKeyBinding.bind(three);

      id = R.id.two;
      View two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }
      AospDialpadKeyBinding binding_two = AospDialpadKeyBinding.bind(two);

      // rootView and dialpad are passed separately but are the same LinearLayout, so getRoot and
      // the dialpad field return one object.
      return new AospDialpadBinding((LinearLayout) rootView, dialpad, binding_eight, binding_five,
          binding_four, binding_nine, binding_one, binding_seven, binding_six, binding_three,
          binding_two);
    }
    // getResourceName returns the full package:type/entry name of the failing key id for the
    // message; the error is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

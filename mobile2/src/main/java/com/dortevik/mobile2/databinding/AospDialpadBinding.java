/*
 * Binds the aosp_dialpad layout, whose root LinearLayout is itself exposed as dialpad, together
 * with the nine digit keys one to nine under it. bind looks up each key by id, then hands its view
 * to AospDialpadKeyBinding.bind. Every key therefore gets its own nested binding with its letters
 * image and number text. Callers reach a key's parts through paths such as two.dialpadKeyNumber.
 * The first absent key, or a key with an absent child, aborts the whole binding with an exception.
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

import com.dortevik.mobile2.R;

public final class AospDialpadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same LinearLayout as rootView; both names refer to the root.
   */
  @NonNull
  public final LinearLayout dialpad;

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
    // attachToParent is never passed to the inflater. The addView below attaches instead, so a
    // true flag with a null parent fails.
    View root = inflater.inflate(R.layout.aosp_dialpad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AospDialpadBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type throws ClassCastException
    // before a missing key could be reported.
    LinearLayout dialpad = (LinearLayout) rootView;

    int id;
    missingId: {
      // Keys are checked in alphabetical order of their ids, not numeric order. With both two and
      // eight absent, the error names eight.
      id = R.id.eight;
      View eightView = ViewBindings.findChildViewById(rootView, id);
      if (eightView == null) {
        break missingId;
      }
      // The nested bind can itself throw for the key's own missing letters or number child. In
      // that case the message names that child's id, not eight.
      AospDialpadKeyBinding eight = AospDialpadKeyBinding.bind(eightView);

      id = R.id.five;
      View fiveView = ViewBindings.findChildViewById(rootView, id);
      if (fiveView == null) {
        break missingId;
      }
      AospDialpadKeyBinding five = AospDialpadKeyBinding.bind(fiveView);

      id = R.id.four;
      View fourView = ViewBindings.findChildViewById(rootView, id);
      if (fourView == null) {
        break missingId;
      }
      AospDialpadKeyBinding four = AospDialpadKeyBinding.bind(fourView);

      id = R.id.nine;
      View nineView = ViewBindings.findChildViewById(rootView, id);
      if (nineView == null) {
        break missingId;
      }
      AospDialpadKeyBinding nine = AospDialpadKeyBinding.bind(nineView);

      id = R.id.one;
      View oneView = ViewBindings.findChildViewById(rootView, id);
      if (oneView == null) {
        break missingId;
      }
      AospDialpadKeyBinding one = AospDialpadKeyBinding.bind(oneView);

      id = R.id.seven;
      View sevenView = ViewBindings.findChildViewById(rootView, id);
      if (sevenView == null) {
        break missingId;
      }
      AospDialpadKeyBinding seven = AospDialpadKeyBinding.bind(sevenView);

      id = R.id.six;
      View sixView = ViewBindings.findChildViewById(rootView, id);
      if (sixView == null) {
        break missingId;
      }
      AospDialpadKeyBinding six = AospDialpadKeyBinding.bind(sixView);

      id = R.id.three;
      View threeView = ViewBindings.findChildViewById(rootView, id);
      if (threeView == null) {
        break missingId;
      }
      AospDialpadKeyBinding three = AospDialpadKeyBinding.bind(threeView);

      id = R.id.two;
      View twoView = ViewBindings.findChildViewById(rootView, id);
      if (twoView == null) {
        break missingId;
      }
      AospDialpadKeyBinding two = AospDialpadKeyBinding.bind(twoView);

      // dialpad and the first argument are the same cast rootView, so the root is stored twice.
      return new AospDialpadBinding((LinearLayout) rootView, dialpad, eight, five, four, nine, one,
          seven, six, three, two);
    }
    // Only reached by a break; id is the key whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the call keypad layout, whose views are inflated directly into a caller-supplied parent
 * rather than under a root of their own. The parent therefore becomes the binding's root. bind
 * finds the close and number TextViews, the DialpadViewV2 and the separator as the parent's
 * descendants, and throws NullPointerException for the first absent id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.DialpadViewV2;

public final class LayoutCallKeypadBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container the caller passed, not a view defined by
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final DialpadViewV2 dialpad;

  @NonNull
  public final TextView number;

  @NonNull
  public final View separator;

  private LayoutCallKeypadBinding(@NonNull View rootView, @NonNull TextView close,
      @NonNull DialpadViewV2 dialpad, @NonNull TextView number, @NonNull View separator) {
    this.rootView = rootView;
    this.close = close;
    this.dialpad = dialpad;
    this.number = number;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with
    // the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null parent attaches the layout's views as the parent's
    // children, which is why no addView follows and bind is called on the parent.
    inflater.inflate(R.layout.layout_call_keypad, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutCallKeypadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dialpad;
      DialpadViewV2 dialpad = ViewBindings.findChildViewById(rootView, id);
      if (dialpad == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // No cast: the root is stored as the View bind received.
      return new LayoutCallKeypadBinding(rootView, close, dialpad, number, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

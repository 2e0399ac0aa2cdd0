/*
 * Binds the preference category layout, whose root is a TextView that also serves as title, so
 * title and getRoot return one object.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile.R;

public final class LayoutPreferenceCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private LayoutPreferenceCategoryBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPreferenceCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; only addView attaches, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_preference_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPreferenceCategoryBinding bind(@NonNull View rootView) {
    // There is no id lookup to name in a message, so a null root is reported as rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done: title is the root itself. This cast, and the one below, throw
    // ClassCastException if the root is not a TextView.
    TextView title = (TextView) rootView;

    return new LayoutPreferenceCategoryBinding((TextView) rootView, title);
  }
}

/*
 * Binds the row_personal_blocklist layout to four typed child views under a LinearLayout root: a
 * ShapeableImageView, name and number TextViews, and a remove ImageView. Callers either inflate,
 * which creates the tree and passes its root to bind, or call bind on an existing view. bind is
 * the only caller of the private constructor and reaches it only after all four lookups succeed.
 * When a lookup fails, the remaining ones are skipped and a NullPointerException names the failed
 * id.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dortevik.mobile2.R;

public final class RowPersonalBlocklistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView personalBlocklistImageView;

  @NonNull
  public final TextView personalBlocklistNameTextView;

  @NonNull
  public final TextView personalBlocklistNumberTextView;

  /**
   * Plain ImageView here, while personalBlocklistImageView is a ShapeableImageView; each field's
   * type is the type its lookup result is cast to in bind.
   */
  @NonNull
  public final ImageView personalBlocklistRemoveImageView;

  private RowPersonalBlocklistBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView personalBlocklistImageView,
      @NonNull TextView personalBlocklistNameTextView,
      @NonNull TextView personalBlocklistNumberTextView,
      @NonNull ImageView personalBlocklistRemoveImageView) {
    this.rootView = rootView;
    this.personalBlocklistImageView = personalBlocklistImageView;
    this.personalBlocklistNameTextView = personalBlocklistNameTextView;
    this.personalBlocklistNumberTextView = personalBlocklistNumberTextView;
    this.personalBlocklistRemoveImageView = personalBlocklistRemoveImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPersonalBlocklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach, leaving the root detached with its XML layout_
    // attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPersonalBlocklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params to the inflater; attaching happens in
    // the addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_personal_blocklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPersonalBlocklistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Example: if only personalBlocklistNumberTextView is absent, the first two lookups pass, id
    // is set to its id, the break skips the remove-icon lookup, and the message ends in
    // id/personalBlocklistNumberTextView.
    missingId: {
      id = R.id.personalBlocklistImageView;
      ShapeableImageView personalBlocklistImageView = ViewBindings.findChildViewById(rootView, id);
      if (personalBlocklistImageView == null) {
        break missingId;
      }

      id = R.id.personalBlocklistNameTextView;
      TextView personalBlocklistNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (personalBlocklistNameTextView == null) {
        break missingId;
      }

      id = R.id.personalBlocklistNumberTextView;
      TextView personalBlocklistNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (personalBlocklistNumberTextView == null) {
        break missingId;
      }

      id = R.id.personalBlocklistRemoveImageView;
      ImageView personalBlocklistRemoveImageView = ViewBindings.findChildViewById(rootView, id);
      if (personalBlocklistRemoveImageView == null) {
        break missingId;
      }

      return new RowPersonalBlocklistBinding((LinearLayout) rootView, personalBlocklistImageView,
          personalBlocklistNameTextView, personalBlocklistNumberTextView,
          personalBlocklistRemoveImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the row_voicemail layout to six typed child views, four TextViews and two ImageViews,
 * under a LinearLayout root. Both inflate overloads hand the inflated root to bind, which resolves
 * the children by id in field order. Only when all six are found does it pass them to the private
 * constructor, so no public field of an instance is null. The first absent child aborts the rest
 * and is reported by resource name in a NullPointerException.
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

import com.dortevik.mobile2.R;

public final class RowVoicemailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView voiceMailCNameTextView;

  @NonNull
  public final TextView voiceMailDayTimeTextView;

  @NonNull
  public final TextView voiceMailDurationTextView;

  @NonNull
  public final ImageView voiceMailHolderImageView;

  @NonNull
  public final TextView voiceMailNameTextView;

  @NonNull
  public final ImageView voiceMailUnreadImageView;

  private RowVoicemailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView voiceMailCNameTextView, @NonNull TextView voiceMailDayTimeTextView,
      @NonNull TextView voiceMailDurationTextView, @NonNull ImageView voiceMailHolderImageView,
      @NonNull TextView voiceMailNameTextView, @NonNull ImageView voiceMailUnreadImageView) {
    this.rootView = rootView;
    this.voiceMailCNameTextView = voiceMailCNameTextView;
    this.voiceMailDayTimeTextView = voiceMailDayTimeTextView;
    this.voiceMailDurationTextView = voiceMailDurationTextView;
    this.voiceMailHolderImageView = voiceMailHolderImageView;
    this.voiceMailNameTextView = voiceMailNameTextView;
    this.voiceMailUnreadImageView = voiceMailUnreadImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root comes back detached, without layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the inflater never attaches; the parent, if any, only shapes layout
    // params, and addView attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_voicemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVoicemailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // With six lookups, a failure at position k skips the later 6 − k; for example, a missing
    // voiceMailHolderImageView leaves the name and unread views unchecked and makes the message
    // end in id/voiceMailHolderImageView.
    missingId: {
      id = R.id.voiceMailCNameTextView;
      TextView voiceMailCNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailCNameTextView == null) {
        break missingId;
      }

      id = R.id.voiceMailDayTimeTextView;
      TextView voiceMailDayTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDayTimeTextView == null) {
        break missingId;
      }

      id = R.id.voiceMailDurationTextView;
      TextView voiceMailDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailDurationTextView == null) {
        break missingId;
      }

      id = R.id.voiceMailHolderImageView;
      ImageView voiceMailHolderImageView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailHolderImageView == null) {
        break missingId;
      }

      id = R.id.voiceMailNameTextView;
      TextView voiceMailNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailNameTextView == null) {
        break missingId;
      }

      id = R.id.voiceMailUnreadImageView;
      ImageView voiceMailUnreadImageView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailUnreadImageView == null) {
        break missingId;
      }

      // The rootView cast requires a LinearLayout root; any other class throws ClassCastException
      // here, even after all six lookups succeeded.
      return new RowVoicemailBinding((LinearLayout) rootView, voiceMailCNameTextView,
          voiceMailDayTimeTextView, voiceMailDurationTextView, voiceMailHolderImageView,
          voiceMailNameTextView, voiceMailUnreadImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

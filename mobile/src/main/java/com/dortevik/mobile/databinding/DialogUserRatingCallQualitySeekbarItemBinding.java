/*
 * Gives typed access to one dialog_user_rating_call_quality_seekbar_item row, a RelativeLayout
 * root with a title TextView, a SeekBar and a progress TextView. The three-argument inflate lets a
 * caller inflate a row against a parent and add it there in one call. bind then resolves the three
 * children before the binding is built. No listener connects the SeekBar to the progress text
 * here.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class DialogUserRatingCallQualitySeekbarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView userRatingItemProgress;

  @NonNull
  public final SeekBar userRatingItemSeekBar;

  @NonNull
  public final TextView userRatingItemTitle;

  private DialogUserRatingCallQualitySeekbarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView userRatingItemProgress, @NonNull SeekBar userRatingItemSeekBar,
      @NonNull TextView userRatingItemTitle) {
    this.rootView = rootView;
    this.userRatingItemProgress = userRatingItemProgress;
    this.userRatingItemSeekBar = userRatingItemSeekBar;
    this.userRatingItemTitle = userRatingItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserRatingCallQualitySeekbarItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the root's XML layout parameters are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserRatingCallQualitySeekbarItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachToRoot false keeps the inflater from
    // adding the row itself.
    View root = inflater.inflate(R.layout.dialog_user_rating_call_quality_seekbar_item, parent,
        false);
    if (attachToParent) {
      // addView appends the row as the parent's last child, so rows added one after another appear
      // in call order.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserRatingCallQualitySeekbarItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.user_rating_item_progress;
      TextView userRatingItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (userRatingItemProgress == null) {
        break missingId;
      }

      id = R.id.user_rating_item_seek_bar;
      SeekBar userRatingItemSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (userRatingItemSeekBar == null) {
        break missingId;
      }

      id = R.id.user_rating_item_title;
      TextView userRatingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (userRatingItemTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; all three children are non-null by this point.
      return new DialogUserRatingCallQualitySeekbarItemBinding((RelativeLayout) rootView,
          userRatingItemProgress, userRatingItemSeekBar, userRatingItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

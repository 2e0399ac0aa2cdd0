/*
 * Wraps the views of the voicemail screen layout so callers get typed references instead of
 * repeated id lookups. A caller either inflates the layout through one of the inflate methods or
 * hands an already inflated root to bind, and both paths end in bind. bind looks up five child
 * views, treats the root itself as the swipe-refresh container, and fails with a
 * NullPointerException naming the first id it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentVoicemailBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object as voicemailSwipeRefresh.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView currentFolderBadgeTextview;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView noVoiceMailsImageView;

  @NonNull
  public final TextView voiceMailsFolderNameTextView;

  @NonNull
  public final RecyclerView voiceMailsRecyclerview;

  /**
   * Alias of the root rather than a separate child; bind fills it by casting the root, not by an
   * id lookup.
   */
  @NonNull
  public final SwipeRefreshLayout voicemailSwipeRefresh;

  private FragmentVoicemailBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView currentFolderBadgeTextview, @NonNull LinearLayout header,
      @NonNull ImageView noVoiceMailsImageView, @NonNull TextView voiceMailsFolderNameTextView,
      @NonNull RecyclerView voiceMailsRecyclerview,
      @NonNull SwipeRefreshLayout voicemailSwipeRefresh) {
    this.rootView = rootView;
    this.currentFolderBadgeTextview = currentFolderBadgeTextview;
    this.header = header;
    this.noVoiceMailsImageView = noVoiceMailsImageView;
    this.voiceMailsFolderNameTextView = voiceMailsFolderNameTextView;
    this.voiceMailsRecyclerview = voiceMailsRecyclerview;
    this.voicemailSwipeRefresh = voicemailSwipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false keeps
    // it detached so the attach happens below. When attachToParent is true the parent must be
    // non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_voicemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoicemailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Reaching the return means all five lookups succeeded; any break skips to the error path. The
    // lookups run in the fixed order below, so only the first missing id is reported and later
    // ones are never checked.
    missingId: {
      id = R.id.currentFolderBadgeTextview;
      // findChildViewById searches the root's descendants, not the root itself, and yields null
      // when nothing matches.
      TextView currentFolderBadgeTextview = ViewBindings.findChildViewById(rootView, id);
      if (currentFolderBadgeTextview == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.noVoiceMailsImageView;
      ImageView noVoiceMailsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noVoiceMailsImageView == null) {
        break missingId;
      }

      id = R.id.voiceMailsFolderNameTextView;
      TextView voiceMailsFolderNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailsFolderNameTextView == null) {
        break missingId;
      }

      id = R.id.voiceMailsRecyclerview;
      RecyclerView voiceMailsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (voiceMailsRecyclerview == null) {
        break missingId;
      }

      // The root is never matched by findChildViewById, so this field is taken from the root by
      // cast; a root of another type throws ClassCastException here.
      SwipeRefreshLayout voicemailSwipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentVoicemailBinding((SwipeRefreshLayout) rootView,
          currentFolderBadgeTextview, header, noVoiceMailsImageView, voiceMailsFolderNameTextView,
          voiceMailsRecyclerview, voicemailSwipeRefresh);
    }
    // id still holds the failed lookup; getResourceName turns it into a name of the form
    // package:id/header when, for example, the header lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views in the fragment_import_trusted_circle layout, so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up each required child by ID and stops at the first one that is absent,
 * throwing an exception that names it. Otherwise it builds the holder once, and no field changes
 * after that. The root must be a LinearLayout, because bind casts it to one.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;
import com.dortevik.mobile2.widget.ProgressButton;

/**
 * The constructor is private, so instances come only from bind, and each field has been checked
 * for null before it is stored.
 */
public final class FragmentImportTrustedCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressButton doneProgressButton;

  @NonNull
  public final RecyclerView importTrustedCircleRecyclerView;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView noContactsImageView;

  @NonNull
  public final LinearLayout noContactsLayout;

  @NonNull
  public final TextView noContactsTextView;

  @NonNull
  public final ImageView trustedCircleNoResult;

  private FragmentImportTrustedCircleBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressButton doneProgressButton,
      @NonNull RecyclerView importTrustedCircleRecyclerView, @NonNull TextView info,
      @NonNull ImageView noContactsImageView, @NonNull LinearLayout noContactsLayout,
      @NonNull TextView noContactsTextView, @NonNull ImageView trustedCircleNoResult) {
    this.rootView = rootView;
    this.doneProgressButton = doneProgressButton;
    this.importTrustedCircleRecyclerView = importTrustedCircleRecyclerView;
    this.info = info;
    this.noContactsImageView = noContactsImageView;
    this.noContactsLayout = noContactsLayout;
    this.noContactsTextView = noContactsTextView;
    this.trustedCircleNoResult = trustedCircleNoResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportTrustedCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportTrustedCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view separately means the root is attached
    // at most once, and only on request. Parent must be non-null whenever attachToParent is true,
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_import_trusted_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportTrustedCircleBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID that failed, and
    // that ID feeds the error message below.
    int id;
    missingId: {
      id = R.id.done_progress_button;
      ProgressButton doneProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (doneProgressButton == null) {
        break missingId;
      }

      id = R.id.importTrustedCircleRecyclerView;
      RecyclerView importTrustedCircleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (importTrustedCircleRecyclerView == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.noContactsImageView;
      ImageView noContactsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noContactsImageView == null) {
        break missingId;
      }

      id = R.id.noContactsLayout;
      LinearLayout noContactsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noContactsLayout == null) {
        break missingId;
      }

      id = R.id.noContactsTextView;
      TextView noContactsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noContactsTextView == null) {
        break missingId;
      }

      id = R.id.trustedCircleNoResult;
      ImageView trustedCircleNoResult = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleNoResult == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups succeeded. The cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentImportTrustedCircleBinding((LinearLayout) rootView, doneProgressButton,
          importTrustedCircleRecyclerView, info, noContactsImageView, noContactsLayout,
          noContactsTextView, trustedCircleNoResult);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message points at
    // the layout entry that is absent rather than at a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

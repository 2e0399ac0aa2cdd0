/*
 * Binds the call_blocking layout, whose root is a LinearLayout, to twelve typed view fields so
 * callers reach its radio buttons, text views, dividers and inner layouts directly. inflate builds
 * the tree from R.layout.call_blocking and passes it to bind. bind looks each child up by id in a
 * fixed order, and the first absent id ends the search and is named in a NullPointerException. The
 * constructor is reached only when all twelve lookups succeed, so no instance holds a null view.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class CallBlockingBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; every public field is a view that bind found below
   * this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout blockingPreferenceMainLayout;

  @NonNull
  public final TextView blocklistPreference;

  /**
   * Typed as AppCompatRadioButton, so the layout entry with this id must be that class or a
   * subclass; any other widget type fails with ClassCastException when the found view is assigned
   * in bind.
   */
  @NonNull
  public final AppCompatRadioButton blocklistRadio;

  @NonNull
  public final TextView blocklistSummary;

  /**
   * Declared as plain View, so any widget type under this id satisfies the binding.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextView myTrustedCircle;

  @NonNull
  public final TextView trustedBlockingPreference;

  @NonNull
  public final LinearLayout trustedCircleLayout;

  @NonNull
  public final LinearLayout trustedCircleMainLayout;

  @NonNull
  public final AppCompatRadioButton trustedCircleRadio;

  @NonNull
  public final TextView trustedCircleSummary;

  /**
   * Private so instances come only from bind, which has already null-checked every argument.
   */
  private CallBlockingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout blockingPreferenceMainLayout, @NonNull TextView blocklistPreference,
      @NonNull AppCompatRadioButton blocklistRadio, @NonNull TextView blocklistSummary,
      @NonNull View divider, @NonNull View divider1, @NonNull TextView myTrustedCircle,
      @NonNull TextView trustedBlockingPreference, @NonNull LinearLayout trustedCircleLayout,
      @NonNull LinearLayout trustedCircleMainLayout,
      @NonNull AppCompatRadioButton trustedCircleRadio, @NonNull TextView trustedCircleSummary) {
    this.rootView = rootView;
    this.blockingPreferenceMainLayout = blockingPreferenceMainLayout;
    this.blocklistPreference = blocklistPreference;
    this.blocklistRadio = blocklistRadio;
    this.blocklistSummary = blocklistSummary;
    this.divider = divider;
    this.divider1 = divider1;
    this.myTrustedCircle = myTrustedCircle;
    this.trustedBlockingPreference = trustedBlockingPreference;
    this.trustedCircleLayout = trustedCircleLayout;
    this.trustedCircleMainLayout = trustedCircleMainLayout;
    this.trustedCircleRadio = trustedCircleRadio;
    this.trustedCircleSummary = trustedCircleSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build layout params for, so the root's
   * layout attributes are dropped; use the three-argument form when the view will sit in a known
   * parent.
   */
  @NonNull
  public static CallBlockingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallBlockingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, which is the view
    // bind needs; attaching is done on the next lines instead.
    View root = inflater.inflate(R.layout.call_blocking, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallBlockingBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the error.
    int id;
    // Breaking out of this labeled block skips the return below, so the throw is reached only by a
    // failed lookup, with id still holding the view that was missing.
    missingId: {
      id = R.id.blocking_preference_main_layout;
      LinearLayout blockingPreferenceMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (blockingPreferenceMainLayout == null) {
        break missingId;
      }

      id = R.id.blocklist_preference;
      TextView blocklistPreference = ViewBindings.findChildViewById(rootView, id);
      if (blocklistPreference == null) {
        break missingId;
      }

      id = R.id.blocklist_radio;
      AppCompatRadioButton blocklistRadio = ViewBindings.findChildViewById(rootView, id);
      if (blocklistRadio == null) {
        break missingId;
      }

      id = R.id.blocklist_summary;
      TextView blocklistSummary = ViewBindings.findChildViewById(rootView, id);
      if (blocklistSummary == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.my_trusted_circle;
      TextView myTrustedCircle = ViewBindings.findChildViewById(rootView, id);
      if (myTrustedCircle == null) {
        break missingId;
      }

      id = R.id.trusted_blocking_preference;
      TextView trustedBlockingPreference = ViewBindings.findChildViewById(rootView, id);
      if (trustedBlockingPreference == null) {
        break missingId;
      }

      id = R.id.trusted_circle_layout;
      LinearLayout trustedCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleLayout == null) {
        break missingId;
      }

      id = R.id.trusted_circle_main_layout;
      LinearLayout trustedCircleMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleMainLayout == null) {
        break missingId;
      }

      id = R.id.trusted_circle_radio;
      AppCompatRadioButton trustedCircleRadio = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleRadio == null) {
        break missingId;
      }

      id = R.id.trusted_circle_summary;
      TextView trustedCircleSummary = ViewBindings.findChildViewById(rootView, id);
      if (trustedCircleSummary == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here, after all lookups have passed.
      return new CallBlockingBinding((LinearLayout) rootView, blockingPreferenceMainLayout,
          blocklistPreference, blocklistRadio, blocklistSummary, divider, divider1, myTrustedCircle,
          trustedBlockingPreference, trustedCircleLayout, trustedCircleMainLayout, trustedCircleRadio,
          trustedCircleSummary);
    }
    // Gives the full resource name, for example "com.dortevik.mobile2:id/blocklist_radio", so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_blocking_treatment layout, rooted in a LinearLayout, to typed fields for four
 * AppCompatRadioButtons, a RadioGroup, two text views, one row layout and two dividers. inflate
 * builds the tree and passes it to bind, which resolves each id in field order and throws a
 * NullPointerException naming the first one absent. The private constructor runs only when all ten
 * lookups succeed, so every field of an instance is non-null.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentBlockingTreatmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four radio buttons are fetched one by one rather than through treatmentRadioGroup, so each
   * lookup and its null check stands alone whether or not a button sits inside that group.
   */
  @NonNull
  public final AppCompatRadioButton continuousRing;

  /**
   * divider and divider1 are plain Views, so any widget type under those ids is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextView myBlocklist;

  @NonNull
  public final LinearLayout myBlocklistLayout;

  @NonNull
  public final AppCompatRadioButton playCallBlockedMessage;

  @NonNull
  public final AppCompatRadioButton playNumberDisconnected;

  @NonNull
  public final AppCompatRadioButton sendToVoicemail;

  @NonNull
  public final TextView summary;

  /**
   * Looked up last, after the radio buttons; a layout missing both a button and this group reports
   * the button's id.
   */
  @NonNull
  public final RadioGroup treatmentRadioGroup;

  /**
   * Private; reached only from bind once all ten views are found.
   */
  private FragmentBlockingTreatmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton continuousRing, @NonNull View divider, @NonNull View divider1,
      @NonNull TextView myBlocklist, @NonNull LinearLayout myBlocklistLayout,
      @NonNull AppCompatRadioButton playCallBlockedMessage,
      @NonNull AppCompatRadioButton playNumberDisconnected,
      @NonNull AppCompatRadioButton sendToVoicemail, @NonNull TextView summary,
      @NonNull RadioGroup treatmentRadioGroup) {
    this.rootView = rootView;
    this.continuousRing = continuousRing;
    this.divider = divider;
    this.divider1 = divider1;
    this.myBlocklist = myBlocklist;
    this.myBlocklistLayout = myBlocklistLayout;
    this.playCallBlockedMessage = playCallBlockedMessage;
    this.playNumberDisconnected = playNumberDisconnected;
    this.sendToVoicemail = sendToVoicemail;
    this.summary = summary;
    this.treatmentRadioGroup = treatmentRadioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockingTreatmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockingTreatmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here makes inflate return the layout root rather than parent, which bind needs as
    // rootView.
    View root = inflater.inflate(R.layout.fragment_blocking_treatment, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockingTreatmentBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the error.
    int id;
    // A break leaves id set to the failed lookup and jumps past the return to the throw; for
    // example, if summary is missing, id holds R.id.summary and the eight views found before it
    // are dropped.
    missingId: {
      id = R.id.continuousRing;
      AppCompatRadioButton continuousRing = ViewBindings.findChildViewById(rootView, id);
      if (continuousRing == null) {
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

      id = R.id.myBlocklist;
      TextView myBlocklist = ViewBindings.findChildViewById(rootView, id);
      if (myBlocklist == null) {
        break missingId;
      }

      id = R.id.myBlocklistLayout;
      LinearLayout myBlocklistLayout = ViewBindings.findChildViewById(rootView, id);
      if (myBlocklistLayout == null) {
        break missingId;
      }

      id = R.id.playCallBlockedMessage;
      AppCompatRadioButton playCallBlockedMessage = ViewBindings.findChildViewById(rootView, id);
      if (playCallBlockedMessage == null) {
        break missingId;
      }

      id = R.id.playNumberDisconnected;
      AppCompatRadioButton playNumberDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (playNumberDisconnected == null) {
        break missingId;
      }

      id = R.id.sendToVoicemail;
      AppCompatRadioButton sendToVoicemail = ViewBindings.findChildViewById(rootView, id);
      if (sendToVoicemail == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.treatmentRadioGroup;
      RadioGroup treatmentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (treatmentRadioGroup == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after all lookups have passed.
      return new FragmentBlockingTreatmentBinding((LinearLayout) rootView, continuousRing, divider,
          divider1, myBlocklist, myBlocklistLayout, playCallBlockedMessage, playNumberDisconnected,
          sendToVoicemail, summary, treatmentRadioGroup);
    }
    // Gives the full resource name, for example "com.dortevik.mobile2:id/treatmentRadioGroup".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_blocking_preferences layout, whose root is a SwipeRefreshLayout, to typed
 * fields for its text views, row layouts, dividers and three included sub-layouts. inflate builds
 * the tree and hands it to bind, which resolves each id in a fixed order and stops at the first
 * one absent, throwing a NullPointerException that names it. Three of the found views are not
 * stored directly but wrapped by CustomPreferenceDividerBinding or ListRadioItemViewBinding, so
 * callers reach their children through nested bindings. The root is stored twice, as rootView and
 * as blockingPreferencesRefreshLayout.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class FragmentBlockingPreferencesBinding implements ViewBinding {
  /**
   * Same object as blockingPreferencesRefreshLayout; getRoot returns this one.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView anonymousCallers;

  @NonNull
  public final LinearLayout anonymousCallersLayout;

  @NonNull
  public final TextView anonymousCallersSummary;

  /**
   * Not looked up by id: bind fills it by casting the root itself, so it needs no child entry in
   * the layout.
   */
  @NonNull
  public final SwipeRefreshLayout blockingPreferencesRefreshLayout;

  @NonNull
  public final TextView chooseTreatmentText;

  @NonNull
  public final TextView chooseWhichCallsAreBlockedTextView;

  /**
   * Holds the nested binding built from the view found under R.id.divider, not that view itself.
   */
  @NonNull
  public final CustomPreferenceDividerBinding divider;

  /**
   * Unlike divider, stored as a plain View with no nested binding, so any widget type under
   * R.id.divider1 is accepted.
   */
  @NonNull
  public final View divider1;

  /**
   * Shares its binding class with incomingOutgoingCalls; each is built by its own bind call on the
   * view found under its own id.
   */
  @NonNull
  public final ListRadioItemViewBinding incomingCalls;

  @NonNull
  public final ListRadioItemViewBinding incomingOutgoingCalls;

  @NonNull
  public final TextView namesAndNumbers;

  @NonNull
  public final LinearLayout namesAndNumbersLayout;

  @NonNull
  public final TextView namesAndNumbersSummary;

  @NonNull
  public final TextView numberNotInCircle;

  @NonNull
  public final LinearLayout numberNotInCircleLayout;

  @NonNull
  public final TextView numberNotInCircleSummary;

  @NonNull
  public final TextView suspectedSpammers;

  @NonNull
  public final LinearLayout suspectedSpammersLayout;

  @NonNull
  public final TextView suspectedSpammersSummary;

  @NonNull
  public final LinearLayout treatmentLayout;

  @NonNull
  public final TextView whichCallsBlockedTextView;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and as
   * blockingPreferencesRefreshLayout.
   */
  private FragmentBlockingPreferencesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView anonymousCallers, @NonNull LinearLayout anonymousCallersLayout,
      @NonNull TextView anonymousCallersSummary,
      @NonNull SwipeRefreshLayout blockingPreferencesRefreshLayout,
      @NonNull TextView chooseTreatmentText, @NonNull TextView chooseWhichCallsAreBlockedTextView,
      @NonNull CustomPreferenceDividerBinding divider, @NonNull View divider1,
      @NonNull ListRadioItemViewBinding incomingCalls,
      @NonNull ListRadioItemViewBinding incomingOutgoingCalls, @NonNull TextView namesAndNumbers,
      @NonNull LinearLayout namesAndNumbersLayout, @NonNull TextView namesAndNumbersSummary,
      @NonNull TextView numberNotInCircle, @NonNull LinearLayout numberNotInCircleLayout,
      @NonNull TextView numberNotInCircleSummary, @NonNull TextView suspectedSpammers,
      @NonNull LinearLayout suspectedSpammersLayout, @NonNull TextView suspectedSpammersSummary,
      @NonNull LinearLayout treatmentLayout, @NonNull TextView whichCallsBlockedTextView) {
    this.rootView = rootView;
    this.anonymousCallers = anonymousCallers;
    this.anonymousCallersLayout = anonymousCallersLayout;
    this.anonymousCallersSummary = anonymousCallersSummary;
    this.blockingPreferencesRefreshLayout = blockingPreferencesRefreshLayout;
    this.chooseTreatmentText = chooseTreatmentText;
    this.chooseWhichCallsAreBlockedTextView = chooseWhichCallsAreBlockedTextView;
    this.divider = divider;
    this.divider1 = divider1;
    this.incomingCalls = incomingCalls;
    this.incomingOutgoingCalls = incomingOutgoingCalls;
    this.namesAndNumbers = namesAndNumbers;
    this.namesAndNumbersLayout = namesAndNumbersLayout;
    this.namesAndNumbersSummary = namesAndNumbersSummary;
    this.numberNotInCircle = numberNotInCircle;
    this.numberNotInCircleLayout = numberNotInCircleLayout;
    this.numberNotInCircleSummary = numberNotInCircleSummary;
    this.suspectedSpammers = suspectedSpammers;
    this.suspectedSpammersLayout = suspectedSpammersLayout;
    this.suspectedSpammersSummary = suspectedSpammersSummary;
    this.treatmentLayout = treatmentLayout;
    this.whichCallsBlockedTextView = whichCallsBlockedTextView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent for layout params and nothing attached.
   */
  @NonNull
  public static FragmentBlockingPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockingPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root, which bind expects; attaching is
    // done separately so parent may serve for layout params alone.
    View root = inflater.inflate(R.layout.fragment_blocking_preferences, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockingPreferencesBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the error.
    int id;
    // A break jumps past the return to the throw below, carrying in id the first lookup that
    // failed; lookups run in declaration order, so with both divider and divider1 missing the
    // message names divider.
    missingId: {
      id = R.id.anonymousCallers;
      TextView anonymousCallers = ViewBindings.findChildViewById(rootView, id);
      if (anonymousCallers == null) {
        break missingId;
      }

      id = R.id.anonymousCallersLayout;
      LinearLayout anonymousCallersLayout = ViewBindings.findChildViewById(rootView, id);
      if (anonymousCallersLayout == null) {
        break missingId;
      }

      id = R.id.anonymousCallersSummary;
      TextView anonymousCallersSummary = ViewBindings.findChildViewById(rootView, id);
      if (anonymousCallersSummary == null) {
        break missingId;
      }

      // No lookup and no change to id: the root itself fills this field, so a later failed lookup
      // still reports a child id. The cast throws ClassCastException if the layout root is not a
      // SwipeRefreshLayout.
      SwipeRefreshLayout blockingPreferencesRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.chooseTreatmentText;
      TextView chooseTreatmentText = ViewBindings.findChildViewById(rootView, id);
      if (chooseTreatmentText == null) {
        break missingId;
      }

      id = R.id.chooseWhichCallsAreBlockedTextView;
      TextView chooseWhichCallsAreBlockedTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseWhichCallsAreBlockedTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind never gets null; any
      // exception it throws leaves this method as is, without the missing-id message.
      CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.incomingCalls;
      // Looked up as a plain View because the stored field is a binding, not a widget type.
      View incomingCalls = ViewBindings.findChildViewById(rootView, id);
      if (incomingCalls == null) {
        break missingId;
      }
      ListRadioItemViewBinding binding_incomingCalls = ListRadioItemViewBinding.bind(incomingCalls);

      id = R.id.incomingOutgoingCalls;
      View incomingOutgoingCalls = ViewBindings.findChildViewById(rootView, id);
      if (incomingOutgoingCalls == null) {
        break missingId;
      }
      // If this nested bind throws, the divider and incomingCalls bindings already built are
      // dropped along with the rest of this call.
      ListRadioItemViewBinding binding_incomingOutgoingCalls = ListRadioItemViewBinding.bind(incomingOutgoingCalls);

      id = R.id.namesAndNumbers;
      TextView namesAndNumbers = ViewBindings.findChildViewById(rootView, id);
      if (namesAndNumbers == null) {
        break missingId;
      }

      id = R.id.namesAndNumbersLayout;
      LinearLayout namesAndNumbersLayout = ViewBindings.findChildViewById(rootView, id);
      if (namesAndNumbersLayout == null) {
        break missingId;
      }

      id = R.id.namesAndNumbersSummary;
      TextView namesAndNumbersSummary = ViewBindings.findChildViewById(rootView, id);
      if (namesAndNumbersSummary == null) {
        break missingId;
      }

      id = R.id.numberNotInCircle;
      TextView numberNotInCircle = ViewBindings.findChildViewById(rootView, id);
      if (numberNotInCircle == null) {
        break missingId;
      }

      id = R.id.numberNotInCircleLayout;
      LinearLayout numberNotInCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberNotInCircleLayout == null) {
        break missingId;
      }

      id = R.id.numberNotInCircleSummary;
      TextView numberNotInCircleSummary = ViewBindings.findChildViewById(rootView, id);
      if (numberNotInCircleSummary == null) {
        break missingId;
      }

      id = R.id.suspectedSpammers;
      TextView suspectedSpammers = ViewBindings.findChildViewById(rootView, id);
      if (suspectedSpammers == null) {
        break missingId;
      }

      id = R.id.suspectedSpammersLayout;
      LinearLayout suspectedSpammersLayout = ViewBindings.findChildViewById(rootView, id);
      if (suspectedSpammersLayout == null) {
        break missingId;
      }

      id = R.id.suspectedSpammersSummary;
      TextView suspectedSpammersSummary = ViewBindings.findChildViewById(rootView, id);
      if (suspectedSpammersSummary == null) {
        break missingId;
      }

      id = R.id.treatmentLayout;
      LinearLayout treatmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (treatmentLayout == null) {
        break missingId;
      }

      id = R.id.whichCallsBlockedTextView;
      TextView whichCallsBlockedTextView = ViewBindings.findChildViewById(rootView, id);
      if (whichCallsBlockedTextView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; many neighbours share a type such
      // as TextView or LinearLayout, so a swap would compile yet bind the wrong view.
      return new FragmentBlockingPreferencesBinding((SwipeRefreshLayout) rootView, anonymousCallers,
          anonymousCallersLayout, anonymousCallersSummary, blockingPreferencesRefreshLayout,
          chooseTreatmentText, chooseWhichCallsAreBlockedTextView, binding_divider, divider1,
          binding_incomingCalls, binding_incomingOutgoingCalls, namesAndNumbers,
          namesAndNumbersLayout, namesAndNumbersSummary, numberNotInCircle, numberNotInCircleLayout,
          numberNotInCircleSummary, suspectedSpammers, suspectedSpammersLayout,
          suspectedSpammersSummary, treatmentLayout, whichCallsBlockedTextView);
    }
    // Gives the full resource name, for example "com.dortevik.mobile2:id/incomingCalls".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; for example, if R.id.anonymousCallersSummary is absent after
    // the first two lookups succeed, the exception names that id even when later ids are missing
    // too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

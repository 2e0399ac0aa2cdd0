/*
 * Ties the help screen layout to typed fields for three action text views, a label, the connection
 * warning and divider includes, and the root LinearLayout. inflate builds the tree and passes it
 * to bind, which resolves each view by ID and throws on the first missing one; bind can also be
 * called on an existing tree. The root appears twice in the result, once as the private rootView
 * and once as the public helpRoot.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile2.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView callOomaSupportTextView;

  @NonNull
  public final LayoutConnectionWarningBinding connectionLayout;

  /**
   * The divider is exposed as its own binding, built during bind from the view found under the
   * divider ID.
   */
  @NonNull
  public final CustomPreferenceDividerBinding divider;

  /**
   * The same object as rootView. It is public, while rootView is only reachable through getRoot.
   */
  @NonNull
  public final LinearLayout helpRoot;

  @NonNull
  public final TextView reportIssueTextView;

  @NonNull
  public final TextView sendLogsTextView;

  @NonNull
  public final TextView weAreHereLabelTextView;

  private ActivityHelpBinding(@NonNull LinearLayout rootView,
      @NonNull TextView callOomaSupportTextView,
      @NonNull LayoutConnectionWarningBinding connectionLayout,
      @NonNull CustomPreferenceDividerBinding divider, @NonNull LinearLayout helpRoot,
      @NonNull TextView reportIssueTextView, @NonNull TextView sendLogsTextView,
      @NonNull TextView weAreHereLabelTextView) {
    this.rootView = rootView;
    this.callOomaSupportTextView = callOomaSupportTextView;
    this.connectionLayout = connectionLayout;
    this.divider = divider;
    this.helpRoot = helpRoot;
    this.reportIssueTextView = reportIssueTextView;
    this.sendLogsTextView = sendLogsTextView;
    this.weAreHereLabelTextView = weAreHereLabelTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false; parent only shapes layout params, and attachToParent with a
    // non-null parent does the adding below.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the constructor's parameter order. A layout missing both the divider and
   * sendLogsTextView reports only the divider, because it is checked first.
   */
  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      id = R.id.callOomaSupportTextView;
      TextView callOomaSupportTextView = ViewBindings.findChildViewById(rootView, id);
      if (callOomaSupportTextView == null) {
        break missingId;
      }

      id = R.id.connection_layout;
      View connectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectionLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so any failure inside it happens
      // before the lookups below run.
      LayoutConnectionWarningBinding binding_connectionLayout = LayoutConnectionWarningBinding.bind(connectionLayout);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      CustomPreferenceDividerBinding binding_divider = CustomPreferenceDividerBinding.bind(divider);

      // findChildViewById searches only below the view it is given, so the root is cast here
      // instead of being looked up. This cast and the one in the return both require a
      // LinearLayout root.
      LinearLayout helpRoot = (LinearLayout) rootView;

      id = R.id.reportIssueTextView;
      TextView reportIssueTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueTextView == null) {
        break missingId;
      }

      id = R.id.sendLogsTextView;
      TextView sendLogsTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendLogsTextView == null) {
        break missingId;
      }

      id = R.id.weAreHereLabelTextView;
      TextView weAreHereLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (weAreHereLabelTextView == null) {
        break missingId;
      }

      return new ActivityHelpBinding((LinearLayout) rootView, callOomaSupportTextView,
          binding_connectionLayout, binding_divider, helpRoot, reportIssueTextView, sendLogsTextView,
          weAreHereLabelTextView);
    }
    // Reached only through a break; id holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives each call log row typed access to its twelve child views: the date title, the image, name,
 * number, phone type, time, the icon strip, several container layouts and a ViewStub for row
 * actions. inflate builds R.layout.layout_call_log_item and hands the tree to bind, which is the
 * only caller of the private constructor. bind resolves the children one by one in a fixed order
 * and constructs the binding only after all twelve are found, so a returned binding never holds a
 * null field. The first missing id ends the search and is reported by its resource name.
 */
package com.dortevik.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevik.mobile.R;

public final class LayoutCallLogItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub, not the actions it expands to. ViewStub.inflate takes the stub out of the
   * hierarchy, so afterwards this reference is detached, and the inflated views must be kept from
   * what inflate returns.
   */
  @NonNull
  public final ViewStub callLogActionsStub;

  @NonNull
  public final ImageView callLogItemActionCallBack;

  @NonNull
  public final TextView callLogItemDateTitle;

  @NonNull
  public final ImageView callLogItemExclamationMark;

  @NonNull
  public final LinearLayout callLogItemIconsHolder;

  @NonNull
  public final ImageView callLogItemImage;

  /**
   * A FrameLayout child, distinct from both the LinearLayout root and the RelativeLayout in
   * calllogItemHolder. These are three separate views with three separate references.
   */
  @NonNull
  public final FrameLayout callLogItemLayout;

  @NonNull
  public final TextView callLogItemName;

  @NonNull
  public final TextView callLogItemPhoneType;

  @NonNull
  public final TextView callLogItemRemoteNumber;

  @NonNull
  public final TextView callLogItemTime;

  @NonNull
  public final RelativeLayout calllogItemHolder;

  private LayoutCallLogItemBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub callLogActionsStub, @NonNull ImageView callLogItemActionCallBack,
      @NonNull TextView callLogItemDateTitle, @NonNull ImageView callLogItemExclamationMark,
      @NonNull LinearLayout callLogItemIconsHolder, @NonNull ImageView callLogItemImage,
      @NonNull FrameLayout callLogItemLayout, @NonNull TextView callLogItemName,
      @NonNull TextView callLogItemPhoneType, @NonNull TextView callLogItemRemoteNumber,
      @NonNull TextView callLogItemTime, @NonNull RelativeLayout calllogItemHolder) {
    this.rootView = rootView;
    this.callLogActionsStub = callLogActionsStub;
    this.callLogItemActionCallBack = callLogItemActionCallBack;
    this.callLogItemDateTitle = callLogItemDateTitle;
    this.callLogItemExclamationMark = callLogItemExclamationMark;
    this.callLogItemIconsHolder = callLogItemIconsHolder;
    this.callLogItemImage = callLogItemImage;
    this.callLogItemLayout = callLogItemLayout;
    this.callLogItemName = callLogItemName;
    this.callLogItemPhoneType = callLogItemPhoneType;
    this.callLogItemRemoteNumber = callLogItemRemoteNumber;
    this.callLogItemTime = callLogItemTime;
    this.calllogItemHolder = calllogItemHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated with attachToParent false even when attaching, so root is always the
    // LinearLayout from the layout file. With true, the inflater would return parent, and bind
    // would cast that instead.
    View root = inflater.inflate(R.layout.layout_call_log_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallLogItemBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in declaration order. For a row missing both call_log_item_time and
    // calllog_item_holder, the block breaks at call_log_item_time and only that id appears in the
    // exception. Fixing one missing id can then reveal the next one on the following run.
    missingId: {
      id = R.id.call_log_actions_stub;
      ViewStub callLogActionsStub = ViewBindings.findChildViewById(rootView, id);
      if (callLogActionsStub == null) {
        break missingId;
      }

      id = R.id.call_log_item_action_call_back;
      ImageView callLogItemActionCallBack = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemActionCallBack == null) {
        break missingId;
      }

      id = R.id.call_log_item_date_title;
      TextView callLogItemDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemDateTitle == null) {
        break missingId;
      }

      id = R.id.call_log_item_exclamation_mark;
      ImageView callLogItemExclamationMark = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemExclamationMark == null) {
        break missingId;
      }

      id = R.id.call_log_item_icons_holder;
      LinearLayout callLogItemIconsHolder = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemIconsHolder == null) {
        break missingId;
      }

      id = R.id.call_log_item_image;
      ImageView callLogItemImage = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemImage == null) {
        break missingId;
      }

      id = R.id.call_log_item_layout;
      FrameLayout callLogItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemLayout == null) {
        break missingId;
      }

      id = R.id.call_log_item_name;
      TextView callLogItemName = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemName == null) {
        break missingId;
      }

      id = R.id.call_log_item_phone_type;
      TextView callLogItemPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemPhoneType == null) {
        break missingId;
      }

      // The id is call_log_item_remote_Number with a capital N, so the layout has to declare it
      // with exactly that spelling.
      id = R.id.call_log_item_remote_Number;
      TextView callLogItemRemoteNumber = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemRemoteNumber == null) {
        break missingId;
      }

      id = R.id.call_log_item_time;
      TextView callLogItemTime = ViewBindings.findChildViewById(rootView, id);
      if (callLogItemTime == null) {
        break missingId;
      }

      id = R.id.calllog_item_holder;
      RelativeLayout calllogItemHolder = ViewBindings.findChildViewById(rootView, id);
      if (calllogItemHolder == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, stub first and calllogItemHolder
      // last. Several arguments are TextViews or ImageViews, so swapping two of the same type
      // would still compile and bind them to the wrong fields.
      return new LayoutCallLogItemBinding((LinearLayout) rootView, callLogActionsStub,
          callLogItemActionCallBack, callLogItemDateTitle, callLogItemExclamationMark,
          callLogItemIconsHolder, callLogItemImage, callLogItemLayout, callLogItemName,
          callLogItemPhoneType, callLogItemRemoteNumber, callLogItemTime, calllogItemHolder);
    }
    // This point is reached only through a break, so id always holds the id of the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

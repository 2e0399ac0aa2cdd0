/*
 * Wraps a voicemail list row: a LinearLayout root with caller name, contact photo, contact type
 * and date views. inflate builds the tree from its layout and calls bind, which looks up all four
 * required children in order and either returns a wrapper holding them or throws naming the first
 * one not found.
 */
package com.dortevik.mobile.databinding;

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

import com.dortevik.mobile.R;

public final class LayoutVoicemailListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vmCallerName;

  @NonNull
  public final ImageView vmContactPhotoImg;

  @NonNull
  public final TextView vmContactType;

  @NonNull
  public final TextView vmDate;

  private LayoutVoicemailListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vmCallerName, @NonNull ImageView vmContactPhotoImg,
      @NonNull TextView vmContactType, @NonNull TextView vmDate) {
    this.rootView = rootView;
    this.vmCallerName = vmCallerName;
    this.vmContactPhotoImg = vmContactPhotoImg;
    this.vmContactType = vmContactType;
    this.vmDate = vmDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoicemailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoicemailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the row root is returned; attaching by hand means parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_voicemail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoicemailListItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run caller name, photo, contact type, date; the first null sets id and breaks out, so
    // with both photo and date absent the message names vm_contact_photo_img.
    missingId: {
      TextView vmCallerName = ViewBindings.findChildViewById(rootView, R.id.vm_caller_name);
      if (vmCallerName == null) {
        id = R.id.vm_caller_name;
        break missingId;
      }
      ImageView vmContactPhotoImg = ViewBindings.findChildViewById(rootView,
          R.id.vm_contact_photo_img);
      if (vmContactPhotoImg == null) {
        id = R.id.vm_contact_photo_img;
        break missingId;
      }
      TextView vmContactType = ViewBindings.findChildViewById(rootView, R.id.vm_contact_type);
      if (vmContactType == null) {
        id = R.id.vm_contact_type;
        break missingId;
      }
      TextView vmDate = ViewBindings.findChildViewById(rootView, R.id.vm_date);
      if (vmDate == null) {
        id = R.id.vm_date;
        break missingId;
      }
      // The cast to LinearLayout throws ClassCastException if the root view is of another type.
      return new LayoutVoicemailListItemBinding((LinearLayout) rootView, vmCallerName,
          vmContactPhotoImg, vmContactType, vmDate);
    }
    // The missing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

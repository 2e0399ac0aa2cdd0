/*
 * Binds the bottomsheet_legal layout: a LinearLayout root holding an accept MaterialButton, a
 * close ImageView, a document ImageView and two TextViews for body and title. inflate creates the
 * tree from the layout, and bind collects the five children into public final fields. A caller can
 * then set the texts and click handlers through those fields. bind either returns a binding with
 * all five children present or throws; it never returns one with a null field.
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

import com.google.android.material.button.MaterialButton;
import com.dortevik.mobile2.R;

public final class BottomsheetLegalBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as MaterialButton, so the view with this id must be one. findChildViewById returns a
   * generic type, so a mismatch shows up as ClassCastException at the assignment in bind.
   */
  @NonNull
  public final MaterialButton legalBottomSheetAcceptButton;

  @NonNull
  public final ImageView legalBottomSheetCloseImageView;

  @NonNull
  public final ImageView legalBottomSheetDocumentImageView;

  @NonNull
  public final TextView legalBottomSheetText;

  @NonNull
  public final TextView legalBottomSheetTitle;

  private BottomsheetLegalBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton legalBottomSheetAcceptButton,
      @NonNull ImageView legalBottomSheetCloseImageView,
      @NonNull ImageView legalBottomSheetDocumentImageView,
      @NonNull TextView legalBottomSheetText, @NonNull TextView legalBottomSheetTitle) {
    this.rootView = rootView;
    this.legalBottomSheetAcceptButton = legalBottomSheetAcceptButton;
    this.legalBottomSheetCloseImageView = legalBottomSheetCloseImageView;
    this.legalBottomSheetDocumentImageView = legalBottomSheetDocumentImageView;
    this.legalBottomSheetText = legalBottomSheetText;
    this.legalBottomSheetTitle = legalBottomSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; addView below attaches, so passing attachToParent true
    // with a null parent fails.
    View root = inflater.inflate(R.layout.bottomsheet_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetLegalBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order, accept button first and title last; the first that returns
      // null decides the id in the error.
      id = R.id.legalBottomSheetAcceptButton;
      MaterialButton legalBottomSheetAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (legalBottomSheetAcceptButton == null) {
        break missingId;
      }

      id = R.id.legalBottomSheetCloseImageView;
      ImageView legalBottomSheetCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (legalBottomSheetCloseImageView == null) {
        break missingId;
      }

      id = R.id.legalBottomSheetDocumentImageView;
      ImageView legalBottomSheetDocumentImageView = ViewBindings.findChildViewById(rootView, id);
      if (legalBottomSheetDocumentImageView == null) {
        break missingId;
      }

      id = R.id.legalBottomSheetText;
      TextView legalBottomSheetText = ViewBindings.findChildViewById(rootView, id);
      if (legalBottomSheetText == null) {
        break missingId;
      }

      id = R.id.legalBottomSheetTitle;
      TextView legalBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (legalBottomSheetTitle == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-LinearLayout root is reported only when
      // every child exists.
      return new BottomsheetLegalBinding((LinearLayout) rootView, legalBottomSheetAcceptButton,
          legalBottomSheetCloseImageView, legalBottomSheetDocumentImageView, legalBottomSheetText,
          legalBottomSheetTitle);
    }
    // For example, a layout lacking only legalBottomSheetText breaks at that check, and the
    // message ends with that id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is itself a RecyclerView, so no child lookup happens: bind checks
 * rootView for null, casts it, and passes the same object as both the root and the list field.
 * Either inflate overload expands fragment_edit_move_voicemail and hands that root to bind.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortevik.mobile2.R;

public final class FragmentEditMoveVoicemailBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView voiceMailEditMoveRecyclerview;

  private FragmentEditMoveVoicemailBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView voiceMailEditMoveRecyclerview) {
    this.rootView = rootView;
    this.voiceMailEditMoveRecyclerview = voiceMailEditMoveRecyclerview;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMoveVoicemailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMoveVoicemailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_move_voicemail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMoveVoicemailBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null argument is rejected here, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referring to the same object; a root that is not a RecyclerView fails
    // this cast.
    RecyclerView voiceMailEditMoveRecyclerview = (RecyclerView) rootView;

    return new FragmentEditMoveVoicemailBinding((RecyclerView) rootView,
        voiceMailEditMoveRecyclerview);
  }
}

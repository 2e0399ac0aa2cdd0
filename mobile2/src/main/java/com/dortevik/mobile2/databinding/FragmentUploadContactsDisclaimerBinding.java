/*
 * Turns the upload-contacts disclaimer layout into typed fields: a RelativeLayout root with an
 * agree MaterialButton, an ImageView and two TextViews. inflate builds the tree and passes its
 * root to bind. bind looks up the four children in a fixed order and builds the binding only if
 * all are present. The first missing one ends bind with a NullPointerException naming its id, so
 * callers never see a partly filled binding.
 */
package com.dortevik.mobile2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.dortevik.mobile2.R;

public final class FragmentUploadContactsDisclaimerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialButton iUnderstandAndAgreeButton;

    @NonNull
    public final ImageView uploadContactsImageview;

    @NonNull
    public final TextView uploadContactsToOomaTextview;

    @NonNull
    public final TextView weNowItsSoImportantTextview;

    /**
     * Private; bind is the only caller and passes it only views it found.
     */
    private FragmentUploadContactsDisclaimerBinding(@NonNull RelativeLayout rootView,
            @NonNull MaterialButton iUnderstandAndAgreeButton,
            @NonNull ImageView uploadContactsImageview,
            @NonNull TextView uploadContactsToOomaTextview,
            @NonNull TextView weNowItsSoImportantTextview) {
        this.rootView = rootView;
        this.iUnderstandAndAgreeButton = iUnderstandAndAgreeButton;
        this.uploadContactsImageview = uploadContactsImageview;
        this.uploadContactsToOomaTextview = uploadContactsToOomaTextview;
        this.weNowItsSoImportantTextview = weNowItsSoImportantTextview;
    }

    /**
     * Returns the root as a RelativeLayout, narrowing ViewBinding's View return type.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUploadContactsDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUploadContactsDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the result is the RelativeLayout root itself; attaching, when
        // asked, is done below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_upload_contacts_disclaimer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUploadContactsDisclaimerBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a failed one names the missing view.
        int id;
        // The button is checked first and the last text view last. For example, if only the two
        // text views are missing, the message names the first of them.
        missingId: {
            id = R.id.i_understand_and_agree_button;
            // A view with this id that is not a MaterialButton makes the assignment throw
            // ClassCastException rather than break out.
            MaterialButton iUnderstandAndAgreeButton = ViewBindings.findChildViewById(rootView, id);
            if (iUnderstandAndAgreeButton == null) {
                break missingId;
            }

            id = R.id.upload_contacts_imageview;
            ImageView uploadContactsImageview = ViewBindings.findChildViewById(rootView, id);
            if (uploadContactsImageview == null) {
                break missingId;
            }

            id = R.id.upload_contacts_to_ooma_textview;
            TextView uploadContactsToOomaTextview = ViewBindings.findChildViewById(rootView, id);
            if (uploadContactsToOomaTextview == null) {
                break missingId;
            }

            id = R.id.we_now_its_so_important_textview;
            TextView weNowItsSoImportantTextview = ViewBindings.findChildViewById(rootView, id);
            if (weNowItsSoImportantTextview == null) {
                break missingId;
            }

            // The cast needs a RelativeLayout root; any other root type throws ClassCastException
            // after all four lookups pass.
            return new FragmentUploadContactsDisclaimerBinding((RelativeLayout) rootView,
                    iUnderstandAndAgreeButton, uploadContactsImageview,
                    uploadContactsToOomaTextview, weNowItsSoImportantTextview);
        }
        // Reached only through a break, with id holding the resource id whose lookup returned
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

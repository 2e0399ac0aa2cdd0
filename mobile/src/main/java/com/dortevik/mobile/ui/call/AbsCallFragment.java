/*
 * Base for the incoming and outgoing call screens: it inflates the subclass's layout, finds the
 * photo view in it, and fills that view with the caller's picture. A contact named "Anonymous"
 * gets a fixed drawable; any other contact's picture is loaded from its lookup key, and
 * onPhotoChange can replace it later.
 */
package com.dortevik.mobile.ui.call;

import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortevik.android.asl.models.ContactModel;
import com.dortevik.mobile.R;
import com.squareup.picasso.Picasso;

import org.parceler.Parcels;

abstract class AbsCallFragment extends Fragment implements UpdatableFragment {
    protected ImageView mCallPhoto;
    /**
     * Kept on the instance, so a later view inflation whose arguments carry no contact reloads the
     * last known key.
     */
    private String mLookupKey;

    abstract int getImageResId();

    abstract int getRootLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(getRootLayoutResId(), container, false);
        mCallPhoto = layout.findViewById(getImageResId());

        Bundle args = getArguments();
        if (args != null) {
            ContactModel contactModel = Parcels.unwrap(args.getParcelable("extra_contact"));
            if (contactModel != null) {
                // Returning here leaves mLookupKey unset, so no contact photo load replaces the
                // anonymous drawable.
                if (loadPredefinedImages(contactModel)) {
                    return layout;
                }
                mLookupKey = contactModel.getLookupKey();
            }
        }

        if (mLookupKey != null) {
            onPhotoChange(mLookupKey);
        }

        return layout;
    }

    /**
     * Returns true only when the drawable was actually requested, so a detached fragment falls
     * through to the lookup-key path.
     */
    protected boolean loadPredefinedImages(@NonNull ContactModel contact) {
        boolean isLoaded = false;
        if ("Anonymous".equals(contact.getName()) && getActivity() != null) {
            Picasso.get().load(R.drawable.ic_anonymous_call).into(mCallPhoto);
            isLoaded = true;
        }

        return isLoaded;
    }

    @Override
    public void onPhotoChange(String lookupKey) {
        mLookupKey = lookupKey;
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
        // The key is remembered even when no activity is attached; the photo is loaded only while
        // one is.
        if (getActivity() != null) {
            Picasso.get().load(uri)
                    .placeholder(R.drawable.ic_no_image)
                    .into(mCallPhoto);
        }
    }
}

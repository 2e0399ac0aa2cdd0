package com.dortevik.mobile.ui.voicemails;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortevik.android.asl.models.voicemails.VoicemailModel;

import java.util.List;

/**
 * Voicemails list adapter
 */
class VoicemailsAdapter extends AbsVoicemailsAdapter {

    /**
     * Passes the context and items unchanged to AbsVoicemailsAdapter. This class adds nothing of
     * its own, so all row behaviour comes from the base class.
     */
    VoicemailsAdapter(@NonNull final Context context, @NonNull final List<VoicemailModel> adapterItems) {
        super(context, adapterItems);
    }
}

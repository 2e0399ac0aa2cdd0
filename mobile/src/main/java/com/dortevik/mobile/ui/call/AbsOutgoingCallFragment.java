/*
 * Base for the outgoing-call screen, giving AbsCallFragment the outgoing layout and its photo
 * view.
 */
package com.dortevik.mobile.ui.call;

import com.dortevik.mobile.R;

public abstract class AbsOutgoingCallFragment extends AbsCallFragment {

    @Override
    int getRootLayoutResId() {
        return R.layout.fragment_call_outgoing;
    }

    @Override
    int getImageResId(){
        return R.id.outgoing_call_photo;
    }
}

/*
 * Maps a tag to a call-screen fragment for an incoming call, an outgoing call or the dialpad. A
 * fragment the manager already holds under the tag is reused; otherwise a new one is built.
 */
package com.dortevik.mobile.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortevik.mobile.ui.call.DialpadFragment;
import com.dortevik.mobile.ui.call.IncomingCallFragment;
import com.dortevik.mobile.ui.call.OutgoingCallFragment;

public abstract class AbsCallFragmentFactory extends AbstractFragmentFactory {
    public static final String INCOMING_TAG = "IncomingCallFragment";
    public static final String OUTGOING_TAG = "OutgoingCallFragment";
    public static final String DIALPAD_TAG = "DialpadFragment";

    @Override
    public Fragment getFragment(FragmentManager fragmentManager, String tag) {
        // Reuse comes before creation. Repeated calls with one tag return the same instance once
        // the caller has added it under that tag, because nothing here adds it to the manager.
        Fragment newFragment = fragmentManager.findFragmentByTag(tag);
        if(newFragment != null) return newFragment;
        if(INCOMING_TAG.equals(tag)) {
            newFragment = new IncomingCallFragment();

        } else if (OUTGOING_TAG.equals(tag)) {
            newFragment = new OutgoingCallFragment();

        } else if (DIALPAD_TAG.equals(tag)) {
            newFragment = new DialpadFragment();
        }
        return newFragment;
    }
}

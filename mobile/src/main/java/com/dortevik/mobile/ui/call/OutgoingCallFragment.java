/*
 * Concrete outgoing-call screen with all behavior from AbsOutgoingCallFragment.
 */
package com.dortevik.mobile.ui.call;

public class OutgoingCallFragment extends AbsOutgoingCallFragment {

}

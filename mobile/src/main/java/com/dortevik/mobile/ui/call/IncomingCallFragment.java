/*
 * Concrete incoming-call screen with all behavior from AbsIncomingCallFragment.
 */
package com.dortevik.mobile.ui.call;

public class IncomingCallFragment extends AbsIncomingCallFragment {

}

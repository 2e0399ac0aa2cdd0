/*
 * Photo-change callback; AbsCallFragment reads its argument as a contact lookup key.
 */
package com.dortevik.mobile.ui.call;

interface IUpdatableFragment {
    void onPhotoChange(String mPhotoUri);
}

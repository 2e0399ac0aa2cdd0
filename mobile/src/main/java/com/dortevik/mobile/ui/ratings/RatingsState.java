/*
 * Common base for rating dialog screens and their close callback.
 */
package com.dortevik.mobile.ui.ratings;

import android.view.View;

public abstract class RatingsState {

    abstract View getView();

    interface StateListener {
        void onCanceled();
    }
}

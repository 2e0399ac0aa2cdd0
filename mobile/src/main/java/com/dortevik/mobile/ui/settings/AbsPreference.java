/*
 * Preference subclass that carries an optional state listener; its four constructors only forward
 * to Preference. setListener stores the callback that subclasses can call through mListener, for
 * example once their view is bound.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class AbsPreference extends Preference {
    /**
     * Null until setListener is called, so subclasses must check it before calling onViewBinded.
     */
    protected OnPreferenceStateListener mListener;

    public AbsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AbsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPreference(Context context) {
        super(context);
    }

    public void setListener(OnPreferenceStateListener listener) {
        mListener = listener;
    }

    public interface OnPreferenceStateListener {
        void onViewBinded();
    }
}

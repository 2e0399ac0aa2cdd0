/*
 * Adds a notification dot to a settings row and reports the first time the row's view is bound.
 * Each constructor sets the dot's widget layout. onBindViewHolder finds the dot and tells the
 * inherited listener once, and callers then toggle the dot through setNotificationDotVisibility.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

import com.dortevik.mobile.R;

public class NotificationPreference extends AbsPreference {

    /**
     * Stays null until the first bind, and is looked up again on each later bind because the row
     * view may be a new one.
     */
    private ImageView mNotifDot;

    public NotificationPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public NotificationPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NotificationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationPreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        setWidgetLayoutResource(R.layout.preference_notif);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Read before the lookup below, so the listener fires only on the first bind of this
        // instance.
        boolean firstBinded = mNotifDot == null;
        mNotifDot = (ImageView) holder.findViewById(R.id.notif_dot);
        if (firstBinded && mListener != null) {
            mListener.onViewBinded();
        }
    }

    /**
     * Takes a View visibility constant; a call made before the first bind is dropped, not
     * remembered for later.
     */
    public void setNotificationDotVisibility(int visible) {
        if (mNotifDot != null) {
            mNotifDot.setVisibility(visible);
        }
    }
}

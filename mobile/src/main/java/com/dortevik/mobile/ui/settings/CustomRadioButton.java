/*
 * A preference row whose radio-button widget is set only from code. The button is made
 * non-clickable, so taps reach the preference's click listener, and getRadioButton exposes the
 * view so that its checked state can be set. On the first bind it tells its AbsPreference listener
 * through onViewBinded.
 */
package com.dortevik.mobile.ui.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.PreferenceViewHolder;

import com.dortevik.mobile.R;

public class CustomRadioButton extends AbsPreference {

    private AppCompatRadioButton mRadioButton;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWidgetLayoutResource(R.layout.custom_pref_radio_button);
    }

    public CustomRadioButton(Context context) {
        super(context);

        setWidgetLayoutResource(R.layout.custom_pref_radio_button);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWidgetLayoutResource(R.layout.custom_pref_radio_button);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // mRadioButton is null only before the first bind, so the listener fires once per instance
        // even though the row may bind again.
        boolean isFirstInit = (mRadioButton == null);

        mRadioButton = (AppCompatRadioButton) holder.findViewById(R.id.custom_pref_radio_btn);
        mRadioButton.setClickable(false);

        if (isFirstInit && mListener != null) {
            mListener.onViewBinded();
        }
    }

    public AppCompatRadioButton getRadioButton() {
        return mRadioButton;
    }
}

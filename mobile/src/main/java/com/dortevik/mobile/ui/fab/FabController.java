/*
 * Shows or hides one floating button by FabType and routes its taps. prepareFab records the
 * current type and sets the icon and description. onClick looks up the listener registered for
 * that recorded type in an EnumMap, so a tap does nothing when no listener is registered for it.
 */
package com.dortevik.mobile.ui.fab;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortevik.mobile.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Drives the home screen's floating button: each type has its icon, and a tap goes to the
 * listener registered for the type shown at that moment.
 */
public class FabController implements IFabController, View.OnClickListener {

    private final FloatingActionButton mFab;
    private final Context mContext;
    /**
     * One listener per type; registering again for a type replaces the earlier one.
     */
    private final Map<FabType, IFabClickListener> mListeners = new EnumMap<>(FabType.class);
    /**
     * Starts as NONE with the button hidden until prepareFab shows a type.
     */
    private FabType mType = FabType.NONE;

    public FabController(FloatingActionButton fab, Context context) {
        mFab = fab;
        mContext = context;
        mFab.setOnClickListener(this);
        mFab.hide();
    }

    @Override
    public void prepareFab(FabType type) {
        // Recorded even for NONE, so a tap can only reach the listener of the type last prepared.
        mType = type;
        if (type == FabType.NONE) {
            mFab.hide();
            return;
        }
        mFab.setImageResource(getIcon(type));
        mFab.setContentDescription(mContext.getString(getDescription(type)));
        mFab.show();
    }

    @Override
    public void registerFabClickListener(FabType type, IFabClickListener listener) {
        mListeners.put(type, listener);
    }

    @Override
    public void unregisterFabClickListener(FabType type) {
        mListeners.remove(type);
    }

    @Override
    public void onClick(View v) {
        IFabClickListener listener = mListeners.get(mType);
        if (listener != null) {
            listener.fabClick();
        }
    }

    @DrawableRes
    private static int getIcon(FabType type) {
        switch (type) {
            case KEYPAD:
                return R.drawable.ic_call_24dp;
            case FAVORITES:
                return R.drawable.ic_star_24dp;
            // CONTACTS falls here and gets the add-contact icon; NONE never reaches it, since
            // prepareFab returns first.
            default:
                return R.drawable.ic_add_contact;
        }
    }

    @StringRes
    private static int getDescription(FabType type) {
        switch (type) {
            case KEYPAD:
                return R.string.call_dialpad;
            case FAVORITES:
                return R.string.favorites_add_contact;
            default:
                return R.string.add_contact;
        }
    }
}

package com.dortevik.android.asl.managers;

import android.content.Context;

/**
 * The media manager this app uses ("audio"): AbsMediaManager as it is.
 */
public class OomaMediaManager extends AbsMediaManager {

    public OomaMediaManager(Context context) {
        super(context);
    }
}

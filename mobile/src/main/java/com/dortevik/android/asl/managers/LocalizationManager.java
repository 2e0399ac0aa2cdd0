/*
 * Maps a name string to a raw dialplan resource id, returning INVALID_RES_ID for any name not
 * listed.
 */
package com.dortevik.android.asl.managers;

import android.content.Context;

import com.dortevik.mobile.sip.R;

class LocalizationManager extends AbsLocalizationManager {

    LocalizationManager(Context context) {
        super(context);
    }

    @Override
    protected int getDialplanResId(String value) {
        int resId = INVALID_RES_ID;

        // Matching is exact and case-sensitive, so "production" falls to the default and returns
        // INVALID_RES_ID; a null value makes the switch throw NullPointerException.
        switch (value) {
            case "Sandbox": {
                resId = R.raw.home_dialplan_sandbox;
                break;
            }
            case "Production": {
                resId = R.raw.home_dialplan;
                break;
            }
            case "Alpha": {
                resId = R.raw.home_dialplan_alpha;
                break;
            }
            case "Birch": {
                resId = R.raw.home_dialplan_chen;
                break;
            }
            case "Cedar": {
                resId = R.raw.home_dialplan_mera;
                break;
            }
            case "Maple": {
                resId = R.raw.home_dialplan_simon;
                break;
            }
            case "Frame": {
                resId = R.raw.home_dialplan_frame;
                break;
            }
            case "Cert": {
                resId = R.raw.home_dialplan_cert;
                break;
            }
            case "Willow": {
                resId = R.raw.home_dialplan_szeto;
                break;
            }
            // "Custom" reuses the same dialplan resource as "Cert" rather than having its own.
            case "Custom": {
                resId = R.raw.home_dialplan_cert;
                break;
            }
            default: {
                break;
            }
        }

        return resId;
    }
}

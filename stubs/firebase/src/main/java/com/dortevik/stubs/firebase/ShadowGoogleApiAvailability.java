package com.dortevik.stubs.firebase;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Play services, where Firebase's token service runs on a device, as the OLD app
 * checks for them before it asks for a token: this stand-in is there (ConnectionResult.SUCCESS).
 */
@Implements(className = "com.google.android.gms.common.GoogleApiAvailability")
public class ShadowGoogleApiAvailability {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}

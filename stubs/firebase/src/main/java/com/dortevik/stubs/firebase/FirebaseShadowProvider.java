package com.dortevik.stubs.firebase;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Stands in for Firebase's token service (on a device, Play services and the cloud behind them):
 * binds the stand-in to the token calls the apps make under Robolectric and forgets the install's
 * token after each test.
 */
public class FirebaseShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowFirebaseMessaging.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.google.firebase.messaging", "com.google.firebase.iid", "com.google.android.gms.common"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.asList(
                new SimpleImmutableEntry<>("com.google.firebase.messaging.FirebaseMessaging", ShadowFirebaseMessaging.class.getName()),
                new SimpleImmutableEntry<>("com.google.firebase.iid.FirebaseInstanceId", ShadowFirebaseInstanceId.class.getName()),
                new SimpleImmutableEntry<>("com.google.android.gms.common.GoogleApiAvailability", ShadowGoogleApiAvailability.class.getName()));
    }
}

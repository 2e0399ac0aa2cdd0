/*
 * Picks the connection helper by platform version: EmptyConnectionServiceHelper below Android Q,
 * ConnectionServiceHelper otherwise.
 */
package com.dortevik.android.asl.sip;

import com.dortevik.android.asl.utils.SystemUtils;

@Deprecated
public class ConnectionServiceHelperFactory {

    public static IConnectionServiceHelper getConnectionServiceHelper() {
        if (SystemUtils.isBelowAndroidQ()) {
            return new EmptyConnectionServiceHelper();
        } else {
            return new ConnectionServiceHelper();
        }
    }

}

/*
 * Holds shared keys and a sentinel value. The private constructor prevents instances, and the
 * nested classes only group constants.
 */
package com.dortevik.mobile.utilities;

public class Constants {

    public static final String CLOSE_NAVIGATION_DRAWER = "close_navigation_drawer";

    private Constants() {
    }

    public class Color {
        public static final int INVALID = -1;
    }

    public class Preferences {
        public static final String DIAL_ACTION_NUMBER_KEY = "dial_action";

        public static final String CHECK_RING_APP_KEY = "check_ring_app";
    }
}

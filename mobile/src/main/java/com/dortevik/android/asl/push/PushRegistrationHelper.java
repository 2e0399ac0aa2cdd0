/*
 * Public concrete subclass that inherits all scheduling helpers without adding anything.
 */
package com.dortevik.android.asl.push;

public class PushRegistrationHelper extends AbsPushRegistrationHelper {
}

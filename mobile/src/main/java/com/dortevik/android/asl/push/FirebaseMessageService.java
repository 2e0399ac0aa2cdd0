/*
 * Public concrete service that inherits all behaviour from AbsFirebaseMessageService unchanged.
 */
package com.dortevik.android.asl.push;

import android.annotation.SuppressLint;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FirebaseMessageService extends AbsFirebaseMessageService {
}

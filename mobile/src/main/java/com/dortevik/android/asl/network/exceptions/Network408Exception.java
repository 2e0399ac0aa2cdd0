/*
 * NetworkException subtype; its two constructors delegate the message and optional code unchanged.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network408Exception extends NetworkException {
    public Network408Exception(String msg) {
        super(msg);
    }

    public Network408Exception(int code, String msg) {
        super(code, msg);
    }
}

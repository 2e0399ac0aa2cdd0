/*
 * NetworkException subtype whose two constructors pass message and optional code straight up.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network503Exception extends NetworkException {
    public Network503Exception(String msg) {
        super(msg);
    }

    public Network503Exception(int code, String msg) {
        super(code, msg);
    }
}

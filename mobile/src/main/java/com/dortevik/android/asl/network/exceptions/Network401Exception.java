/*
 * NetworkException subtype; both constructors pass message and optional code straight to it.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network401Exception extends NetworkException {
    public Network401Exception(String msg) {
        super(msg);
    }

    public Network401Exception(int code, String msg) {
        super(code, msg);
    }
}

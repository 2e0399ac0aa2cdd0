/*
 * Separate NetworkException subtype so callers can catch it; constructors only forward arguments.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network500Exception extends NetworkException {
    public Network500Exception(String msg) {
        super(msg);
    }

    public Network500Exception(int code, String msg) {
        super(code, msg);
    }
}

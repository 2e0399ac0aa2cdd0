/*
 * NetworkException subtype whose constructors forward message and optional code without adding
 * anything.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network404Exception extends NetworkException {
    public Network404Exception(String msg) {
        super(msg);
    }

    public Network404Exception(int code, String msg) {
        super(code, msg);
    }
}

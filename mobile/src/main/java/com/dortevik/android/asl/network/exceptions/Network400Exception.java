/*
 * NetworkException subtype whose two constructors only forward the message and optional code.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network400Exception extends NetworkException {
    public Network400Exception(String msg) {
        super(msg);
    }

    public Network400Exception(int code, String msg) {
        super(code, msg);
    }
}

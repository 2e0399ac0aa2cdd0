/*
 * Distinct NetworkException subtype; both constructors only forward the message and optional code.
 */
package com.dortevik.android.asl.network.exceptions;

public class Network403Exception extends NetworkException {
    public Network403Exception(String msg) {
        super(msg);
    }

    public Network403Exception(int code, String msg) {
        super(code, msg);
    }
}

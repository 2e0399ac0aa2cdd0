package com.dortevik.mobile.exceptions;

/**
 * Thrown on purpose by the debug menu's crash test, so the crash reporting path can be checked.
 */
public class FakeTestException extends RuntimeException {
    public FakeTestException() {
        super("Crash test from the debug menu");
    }
}

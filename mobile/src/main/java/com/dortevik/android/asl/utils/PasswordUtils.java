/*
 * Two independent scans over a password's characters, each stopping at the first match and
 * returning false for null or an empty string.
 */
package com.dortevik.android.asl.utils;

/**
 * Character checks of a new password.
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    public static boolean isContainingAlphabetic(String password) {
        if (password != null) {
            for (int i = 0; i < password.length(); i++) {
                if (Character.isLetter(password.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Digits, punctuation and spaces all count, e.g. "abc1" gives true and "abc" gives false.
     */
    public static boolean isContainingNonAlphabetic(String password) {
        if (password != null) {
            for (int i = 0; i < password.length(); i++) {
                if (!Character.isLetter(password.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

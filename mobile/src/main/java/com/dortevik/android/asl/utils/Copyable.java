/*
 * Contract for types that return a copy of themselves as T.
 */
package com.dortevik.android.asl.utils;

public interface Copyable <T> {
    T copy();
}

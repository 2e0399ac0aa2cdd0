package com.dortevik.android.asl.managers.storage;

/**
 * SQLite keeps booleans as integers: 1 for true, 0 for false.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static int toInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean toBoolean(int value) {
        return value != 0;
    }
}

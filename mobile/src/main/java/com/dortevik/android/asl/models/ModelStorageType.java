package com.dortevik.android.asl.models;

/**
 * Where a model is kept: the SQLite database or the shared preferences.
 */
public enum ModelStorageType {
    SQLITE_DB, SHARED_PREFERENCES
}

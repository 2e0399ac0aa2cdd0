package com.dortevik.mobile2;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dortevik.mobile2";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 1926987308;
    public static final String VERSION_NAME = "9.1.7";
}

package com.dortevik.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortevik.mobile2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobileOoma";
  public static final int VERSION_CODE = 511691;
  public static final String VERSION_NAME = "8.4.3";
  public static final String FLAVOR_brand = "ooma";
  public static final String FLAVOR_product = "mobile";
}

package com.jalbeza.lw.firescreen;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalbeza.lw.explosionscreen";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.0.23";
  // Fields from default config.
  public static final int VERSION_CODE = 11023;
}

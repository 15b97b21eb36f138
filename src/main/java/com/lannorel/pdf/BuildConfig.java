package com.lannorel.pdf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannorel.pdf";
  public static final String BUILD_TYPE = "release";
}

package com.lannorel.amindpdf;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lannorel.amindpdf";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "gp";
  public static final int VERSION_CODE = 173;
  public static final String VERSION_NAME = "1.7.3";
  public static final Integer BUILD_NUMBER = 1;
}

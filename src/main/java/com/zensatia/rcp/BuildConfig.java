package com.zensatia.rcp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zensatia.rcp";
  public static final String BUILD_TYPE = "release";
}

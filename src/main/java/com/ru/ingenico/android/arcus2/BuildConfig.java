package com.ru.ingenico.android.arcus2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ru.ingenico.android.arcus2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20;
  public static final String VERSION_NAME = "2.2.1";
  public static final String GIT_BRANCH = "master";
  public static final String GIT_SHA = "9dc8c0f";
}

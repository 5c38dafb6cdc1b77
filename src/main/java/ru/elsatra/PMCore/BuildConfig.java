package ru.elsatra.PMCore;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ru.elsatra.PMCore";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "ru.elsatra.PMCore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "srvProd";
  public static final int VERSION_CODE = 43;
  public static final String VERSION_NAME = "1.2.1";
}

package com.yd.ydcheckinginsystem;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yd.ydcheckinginsystem";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "releasePro";
  public static final int VERSION_CODE = 77;
  public static final String VERSION_NAME = "2.2.10.104";
  public static final String SERVER_URL = "https://checkin.example/API";
  public static final String SERVER_URL1 = "https://checkin-api.example/rel/";
  public static final String SERVER_URL2 = "https://checkin-api.example/go-rel/api/";
  public static final String SERVER_URL_VISIT = "https://visitor-api.example/xcx-rel/";
  public static final String BUCKET = "logs";
  public static final String APP_VERSION_NAME = "软件版本：v";
  public static final String APP_UPDATE_URL = "https://version.example/";
  public static final String BUCKET_FACE = "yderp";
  public static final String APP_TYPE = "15";
}

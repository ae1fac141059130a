package com.soldanix.msgreader4tasker.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soldanix.msgreader4tasker.hangouts.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hangouts";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final String BUILD_TIME = "2015-01-18T22:23Z";
  public static final String LOG_TAG = "Hangouts-Reader-4-Tasker";
  public static final String GIT_SHA = "f55894f";
  public static final String HOCKEY_APP_ID = "YOUR_HOCKEY_APP_ID";
  @Deprecated
  public static final String PACKAGE_NAME = "com.soldanix.msgreader4tasker.hangouts.android";
  public static final String MESSAGE_READER_CLASS = "com.soldanix.msgreader4tasker.android.HangoutsMsgReader";
  public static final String CONFIG_PREFS_INIT_CLASS = "com.soldanix.msgreader4tasker.android.HangoutsEditConfigHelper";
}

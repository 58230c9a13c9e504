package com.game.xsrdzjsrs.cn.huawei;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.game.xsrdzjsrs.cn.huawei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hw_hs_cn";
  public static final long BUILD_TIMESTAMP = 1778515200000L;
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
  public static final String AUTHOR = "Example Studio Co., Ltd.";
  public static final String COMPANY_NAME = "Sample Publisher Co., Ltd.";
  public static final String COMPANY_EMAIL = "contact@mail.example";
  public static final String NUMBER = "2020SR1062865";
}

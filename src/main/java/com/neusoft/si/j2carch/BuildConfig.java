package com.neusoft.si.j2carch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.neusoft.yb.shandong.linyi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 802;
  public static final String VERSION_NAME = "3.9.6";
  // Field from default config.
  public static final String UMENG_APPKEY_VALUE = "无";
  // Field from default config.
  public static final String UMENG_CHANNEL_VALUE = "无";
  // Field from default config.
  public static final String COMPILENOW = "2484";
  // Field from default config.
  public static final String PRIVACYMSG = "<strong>用户隐私政策</strong><br/>感谢您对示例平台一直以来的信任，我们更新了用户隐私权政策，特向您说明如下：<br/>1、为向您提供交易相关基本功能，我们会收集、使用必要的信息；<br/>2、未经您同意，我们不会从第三方处获取、共享或向其提供您的信息。<br/>3、我们会采取各种预防措施来保护您的个人信息，以保障您的个人信息免遭丢失、盗用和误用，以及被擅自取阅、披露、更改或销毁。<br/>依据最新的监管，更多隐私政策说明请点击链接<a href='http://portal.example:7777/download/privacy/privacypolicy2.html'>查看详情</a>";
}

/*
 * Exception type that carries an integer error code and a message, with constants grouping
 * failures by init, configuration, ad channel and image loading. Callers build it with a code and
 * an optional message, then read them back through errorCode() and errorMsg() or write both to the
 * log with log().
 */
package cn.zallazo.admin.exception;

import cn.zallazo.admin.util.ALog;

/**
 * <br/>功能描述:错误码定义
 */
public class AdError extends Exception {

  /**
   * 初始化错误
   */
  public static final int CODE_INIT_ERROR = 100;
  /**
   * 初始化配置错误
   */
  public static final int CODE_INIT_CONFIG_ERROR = 101;
  /**
   * 初始化网络配置错误
   */
  public static final int CODE_INIT_CONFIG_NET_ERROR = 102;
  /**
   * 配置中心没有配置该广告位
   */
  public static final int CODE_CONFIG_NO_AD_POS_ERROR = 11;
  /**
   * 广点通错误
   */
  public static final int CODE_GDT_ERROR = 201;
  public static final int CODE_BWT_ERROR = 501;
  /**
   * 知客错误
   */
  public static final int CODE_ZHIKE_ERROR = 401;
  /**
   * 第三方广告渠道没有广告
   */
  public static final int CODE_THIRD_NO_AD_ERROR = 10;
  /**
   * 广告渠道错误
   */
  public static final int CODE_CHANNEL_ERROR = 301;
  /**
   * 图片加载错误
   */
  public static final int CODE_LOAD_IMAGE_ERROR = 302;

  public int errorCode;
  public String errorMsg;

  /**
   * Leaves errorCode at 0 and errorMsg null; both fields are public, so callers may fill them in
   * afterwards.
   */
  public AdError() {

  }

  /**
   * Passes an empty message rather than null, so log() prints "errorMsg:" with nothing after it
   * for code-only errors.
   */
  public AdError(int errorCode) {
    this(errorCode, "");
  }

  public AdError(int errorCode, String errorMsg) {
    this.errorCode = errorCode;
    this.errorMsg = errorMsg;
  }

  public int errorCode() {
    return errorCode;
  }

  public String errorMsg() {
    return errorMsg;
  }

  public void log() {
    ALog.i("AdError", "errorCode:" + errorCode + ", errorMsg:" + errorMsg);
  }
}
